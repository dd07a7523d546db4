package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the calls of the rest of the jinnang app on its API server: a user's travel plans
 * (list, delete one of the own), the newcomer's task of the home feed (how many of the first
 * posts the signed-in user has made), a new question of the signed-in user, likes of posts
 * (a post's likes count the users who like it) and posts a user does not want in the feed.
 */
public class JinnangMoreEndpoints implements Endpoints {

    private static final int NEWER_TASK_STEPS = 3;

    @Override
    public void register(BackendServer server) {
        server.route(this::planList, "/qyer/journey/plan_list");
        server.route(this::deletePlan, "/qyer/journey/del_plan");
        server.route(this::newerTask, "/qyer/ugc/newer_task");
        server.route(this::addAsk, "/qyer/ask/add_ask");
        server.route(this::like, "/qyer/ugc/like");
        server.route(this::dislike, "/qyer/ugc/dislike");
    }

    /** The plans of uid; a user's own list needs the user's token. */
    private Object planList(Request r) {
        String uid = r.param("uid");
        if (!r.param("oauth_token").isEmpty() && !uid.equals(r.user().getString("uid"))) {
            throw new ApiException(20003, "token of another user");
        }
        List<JSONObject> plans = new ArrayList<>();
        for (JSONObject plan : r.store().list("plans")) {
            if (uid.equals(plan.getString("uid"))) {
                plans.add(plan);
            }
        }
        return plans;
    }

    private Object deletePlan(Request r) {
        String uid = r.user().getString("uid");
        JSONObject plan = r.store().byId("plans", r.param("id"));
        if (plan == null || !uid.equals(plan.getString("uid"))) {
            throw new ApiException(40004, "no such plan");
        }
        r.store().remove("plans", plan);
        return null;
    }

    /** Steps done are the user's posts, up to the task's steps; a finished task is no longer shown. */
    private Object newerTask(Request r) {
        String uid = r.user().getString("uid");
        int posts = 0;
        for (JSONObject post : r.store().list("posts")) {
            if (uid.equals(post.getString("uid"))) {
                posts++;
            }
        }
        int done = Math.min(posts, NEWER_TASK_STEPS);
        JSONObject info = new JSONObject(true);
        info.put("title", "发布你的前" + NEWER_TASK_STEPS + "条Biu");
        info.put("curr_step", String.valueOf(done));
        info.put("total_step", String.valueOf(NEWER_TASK_STEPS));
        info.put("url", r.baseUrl() + "/z/newer_task");
        JSONObject data = new JSONObject(true);
        data.put("showMession", done < NEWER_TASK_STEPS);
        data.put("messioninfo", info);
        return data;
    }

    /** A question of the signed-in user, kept with the others (the home's questions list it). */
    private Object addAsk(Request r) {
        JSONObject user = r.user();
        if (r.param("title").trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请输入问题");
        }
        JSONObject ask = new JSONObject(true);
        ask.put("id", String.valueOf(r.store().nextId("asks")));
        ask.put("title", r.param("title").trim());
        ask.put("content", r.param("content"));
        ask.put("answer_num", "0");
        ask.put("uid", user.getString("uid"));
        ask.put("country_id", r.param("country_id"));
        ask.put("city_id", r.param("city_id"));
        if (!r.param("tags").isEmpty()) {
            ask.put("tag", r.param("tags").split(",")[0]);
            ask.put("tags", r.param("tags"));
        }
        r.store().add("asks", ask);
        JSONObject data = new JSONObject(true);
        data.put("id", ask.getString("id"));
        return data;
    }

    /** type 1 adds the signed-in user to the post's likers, 0 removes them; answers the post's likes. */
    private Object like(Request r) {
        String uid = r.user().getString("uid");
        JSONObject post = r.store().byId("posts", r.param("id"));
        if (post == null) {
            throw new ApiException(40004, "no such post");
        }
        com.alibaba.fastjson.JSONArray likers = post.getJSONArray("likers");
        if (likers == null) {
            likers = new com.alibaba.fastjson.JSONArray();
            post.put("likers", likers);
        }
        boolean liked = likers.remove(uid);
        if ("1".equals(r.param("type"))) {
            likers.add(uid);
            if (!liked) {
                JinnangUserEndpoints.addNotification(r, post.getString("uid"), "likes", r.user(), r.user().getString("username") + " 赞了你的笔记「" + post.getString("title") + "」", post.getString("id"));
            }
        }
        post.put("likes", String.valueOf(likers.size()));
        JSONObject data = new JSONObject(true);
        data.put("likes", post.getString("likes"));
        return data;
    }

    /** The post is no longer in the signed-in user's feed. */
    private Object dislike(Request r) {
        JSONObject user = r.user();
        JSONObject post = r.store().byId("posts", r.param("id"));
        if (post == null) {
            throw new ApiException(40004, "no such post");
        }
        com.alibaba.fastjson.JSONArray hidden = user.getJSONArray("disliked_posts");
        if (hidden == null) {
            hidden = new com.alibaba.fastjson.JSONArray();
            user.put("disliked_posts", hidden);
        }
        if (!hidden.contains(post.getString("id"))) {
            hidden.add(post.getString("id"));
        }
        return null;
    }
}
