package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the remaining jinnang calls (data: jinnang-rest.json): a site link that the app's link rules do not
 * know, translated into the link it stands for (site_links), or handed back as a plain page; the signed-in user's
 * part in a together activity: the notes the user posted under the activity's tag, against the activity's goal.
 */
public class JinnangRestEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::translate, "/qyer/translate/url");
        server.route(this::togetherStatus, "/qyer/together/action_status");
    }

    private Object translate(Request r) {
        JSONObject link = r.store().find("site_links", "url", r.param("url"));
        JSONObject data = new JSONObject(true);
        data.put("url", link == null ? r.param("url") : link.getString("to"));
        data.put("unknowType", link == null);
        return data;
    }

    private Object togetherStatus(Request r) {
        String uid = r.user().getString("uid");
        JSONObject activity = r.store().find("together_activities", "activity_id", r.param("id"));
        JSONObject status = r.store().find("together_activity_status", "activity_id", r.param("id"));
        int count = 0;
        for (JSONObject post : r.store().list("posts")) {
            if (activity != null && uid.equals(post.getString("uid")) && activity.getString("tag_id").equals(post.getString("tag_id"))) {
                count++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("dataEmpty", status == null || count == 0);
        if (status != null && count > 0) {
            int left = status.getIntValue("goal") - count;
            data.put("group_count", count);
            data.put("content", status.getString("content").replace("{count}", String.valueOf(count)));
            data.put("dis_str", left > 0 ? status.getString("dis_str").replace("{left}", String.valueOf(left)) : "");
            data.put("btn1_str", status.getString("btn1_str"));
            data.put("btn1_url", activity.getString("url"));
            data.put("btn2_str", status.getString("btn2_str"));
            data.put("btn2_url", status.getString("btn2_url"));
        }
        return data;
    }
}
