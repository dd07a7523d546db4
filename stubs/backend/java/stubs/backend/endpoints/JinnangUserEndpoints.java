package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang user pages' calls: the signed-in user's notifications of one type (newest first, paged),
 * marking them read and deleting one. A follow, a comment or a like of another user stores one for the user concerned
 * (addNotification); the lists show the time as text (Beijing time).
 */
public class JinnangUserEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::notifications, "/qyer/notification/list");
        server.route(this::read, "/qyer/notification/readad");
        server.route(this::delete, "/qyer/notification/delete");
    }

    private List<JSONObject> mine(Request r) {
        String uid = r.user().getString("uid");
        String type = r.param("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : r.store().list("notifications")) {
            if (uid.equals(n.getString("uid")) && (type.isEmpty() || type.equals(n.getString("type")))) {
                list.add(n);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline")));
        return list;
    }

    /** The page of the user's notifications, each from a user carrying how the two follow each other. */
    private Object notifications(Request r) {
        String uid = r.user().getString("uid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : r.page(mine(r), 20)) {
            JSONObject item = n.clone();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            item.put("dateline", format.format(new Date(n.getLongValue("dateline") * 1000)));
            String author = n.getString("author_id");
            if (author != null && !author.isEmpty()) {
                boolean following = false;
                boolean followed = false;
                for (JSONObject follow : r.store().list("follows")) {
                    following |= uid.equals(follow.getString("uid")) && author.equals(follow.getString("follow_uid"));
                    followed |= author.equals(follow.getString("uid")) && uid.equals(follow.getString("follow_uid"));
                }
                JSONObject info = new JSONObject();
                info.put("relationship", following ? (followed ? "both" : "following") : (followed ? "fans" : "none"));
                item.put("author_info", info);
            }
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /**
     * Stores a notification of type (fans, comments, likes) for user uid of what user from did, linking to the page of
     * note postId (null for none); none for one's own acts.
     */
    static void addNotification(Request r, String uid, String type, JSONObject from, String msg, String postId) {
        if (uid == null || uid.equals(from.getString("uid"))) {
            return;
        }
        int id = 0;
        for (JSONObject n : r.store().list("notifications")) {
            id = Math.max(id, n.getIntValue("notification_id"));
        }
        JSONObject n = new JSONObject(true);
        n.put("notification_id", String.valueOf(id + 1));
        n.put("uid", uid);
        n.put("type", type);
        n.put("typeid", type);
        n.put("msg", msg);
        n.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        n.put("url", postId == null ? "" : r.baseUrl() + "/z/post/" + postId);
        n.put("username", from.getString("username"));
        n.put("author_id", from.getString("uid"));
        n.put("read", false);
        r.store().add("notifications", n);
    }

    /** Marks the listed ids (or all of the type) read: {result: true}, also when they were read already. */
    private Object read(Request r) {
        List<String> ids = r.ids("ids");
        for (JSONObject n : mine(r)) {
            if (ids.isEmpty() || ids.contains(n.getString("notification_id"))) {
                n.put("read", true);
            }
        }
        JSONObject data = new JSONObject();
        data.put("result", true);
        return data;
    }

    private Object delete(Request r) {
        String uid = r.user().getString("uid");
        JSONObject n = r.store().find("notifications", "notification_id", r.param("id"));
        if (n == null || !uid.equals(n.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "消息不存在");
        }
        r.store().remove("notifications", n);
        JSONObject data = new JSONObject();
        data.put("result", true);
        return data;
    }
}
