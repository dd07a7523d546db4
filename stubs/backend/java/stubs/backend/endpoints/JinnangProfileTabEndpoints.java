package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.Endpoints;
import stubs.backend.BackendServer;
import stubs.backend.Request;

/**
 * Stand-in for the list tabs of a user's profile (data: threads, asks, answers, same_asks, partners in
 * jinnang-profile.json): the threads user uid wrote, the questions uid answered or asked too, and uid's partner posts;
 * the signed-in user drops an "I ask too" (type 2) from the list.
 */
public class JinnangProfileTabEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(r -> r.page(threads(r), 10), "/qyer/user/tripbbs");
        server.route(r -> asksLinked(r, "answers"), "/qyer/ask/question_person_answer_list");
        server.route(r -> asksLinked(r, "same_asks"), "/qyer/ask/question_person_ask_list");
        server.route(r -> r.page(partners(r), 10), "/qyer/company/person_list");
        server.route(this::dropSameAsk, "/qyer/ask/question/same_ask_count");
    }

    private List<JSONObject> threads(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject thread : r.store().list("threads")) {
            if (r.param("uid").equals(thread.getString("uid"))) {
                JSONObject item = new JSONObject(true);
                item.put("title", thread.getString("title"));
                item.put("photo", thread.getString("cover"));
                item.put("fname", thread.getString("forum"));
                item.put("views", thread.getString("views"));
                item.put("replys", thread.getString("replys"));
                item.put("likes", thread.getString("likes"));
                item.put("digest", thread.getBooleanValue("digest"));
                item.put("publish_time", thread.getLongValue("publish_time"));
                item.put("view_url", r.baseUrl() + "/bbs/thread-" + thread.getString("id") + ".html");
                list.add(item);
            }
        }
        return list;
    }

    /** The questions that a record of the given kind (an answer, an "I ask too") ties to user uid, once each. */
    private Object asksLinked(Request r, String kind) {
        List<JSONObject> asks = new ArrayList<>();
        for (JSONObject link : r.store().list(kind)) {
            JSONObject ask = r.store().find("asks", "id", link.getString("question_id"));
            if (r.param("uid").equals(link.getString("uid")) && ask != null
                    && asks.stream().noneMatch(a -> a.getString("id").equals(ask.getString("id")))) {
                JSONObject item = new JSONObject(true);
                item.putAll(ask);
                item.put("appview_url", r.baseUrl() + "/ask/question/" + ask.getString("id") + ".html");
                asks.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(asks, 10));
        return data;
    }

    private Object dropSameAsk(Request r) {
        String uid = r.user().getString("uid");
        if (!"2".equals(r.param("type"))) {
            throw new ApiException(ApiException.FAILED, "unknown type");
        }
        for (JSONObject link : r.store().list("same_asks")) {
            if (uid.equals(link.getString("uid")) && r.param("id").equals(link.getString("question_id"))) {
                r.store().remove("same_asks", link);
            }
        }
        return null;
    }

    private List<JSONObject> partners(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject partner : r.store().list("partners")) {
            if (r.param("uid").equals(partner.getString("uid"))) {
                JSONObject user = r.store().find("users", "uid", partner.getString("uid"));
                JSONObject item = new JSONObject(true);
                item.putAll(partner);
                item.put("username", user == null ? "" : user.getString("username"));
                item.put("avatar", user == null ? "" : user.getString("avatar"));
                item.put("appview_url", r.baseUrl() + "/bbs/partner.html?tid=" + partner.getString("id"));
                list.add(item);
            }
        }
        return list;
    }
}
