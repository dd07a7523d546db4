package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Raw;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang forum's thread pages and their calls (data: the threads, jinnang-bbs.json's thread_pages,
 * the replies that /post/add_post keeps): a thread's web page by page (/bbs/thread-TID-PAGE.html, the post and ten
 * replies a page, with the tags the app reads: authoronly, author, photo, timeago, elevator, endpage, prevurl,
 * nexturl; the post's photos link to themselves), its counts, floors, likes, favourite state, photos, the hotels of its plan, and deleting it.
 */
public class JinnangBbsEndpoints implements Endpoints {

    private static final int REPLIES_PER_PAGE = 10;
    private static final Pattern THREAD_PAGE = Pattern.compile("/bbs/thread-(\\d+)(?:-(\\d+))?\\.html");

    @Override
    public void register(BackendServer server) {
        server.routePrefix("/bbs/", this::threadPage);
        server.route(this::info, "/qyer/user/tripbbs_info");
        server.route(r -> pageOf(r).getJSONArray("floors"), "/qyer/user/tripbbs_elevator");
        server.route(r -> result(liked(r) != null), "/qyer/user/tripbbs_is_like");
        server.route(this::like, "/qyer/user/tripbbs_do_like");
        server.route(this::unlike, "/qyer/user/tripbbs_do_like_cancel");
        server.route(this::favStatus, "/qyer/user/tripbbs_fav_status");
        server.route(this::photos, "/qyer/bbs/pic_list");
        server.route(this::hotels, "/qyer/bbs/thread_plan_hotels_by_day");
        server.route(this::delete, "/qyer/bbs/thread_delete");
    }

    private static JSONObject result(boolean value) {
        JSONObject data = new JSONObject();
        data.put("result", value);
        return data;
    }

    private static JSONObject thread(Request r, String tid) {
        JSONObject thread = r.store().find("threads", "id", tid);
        if (thread == null) {
            throw new ApiException(ApiException.FAILED, "帖子不存在");
        }
        return thread;
    }

    /** The page data of the thread tid (its text, floors, photos, hotels); an empty one for a thread without. */
    private static JSONObject pageOf(Request r, String tid) {
        thread(r, tid);
        JSONObject page = r.store().find("thread_pages", "tid", tid);
        if (page == null) {
            page = new JSONObject();
            page.put("floors", new JSONArray());
            page.put("photos", new JSONArray());
            page.put("hotel_days", new JSONArray());
        }
        return page;
    }

    private static JSONObject pageOf(Request r) {
        return pageOf(r, r.param("tid"));
    }

    private static List<JSONObject> replies(Request r, String tid) {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject reply : r.store().list("replies")) {
            if (tid.equals(reply.getString("tid"))) {
                replies.add(reply);
            }
        }
        return replies;
    }

    private static int pageCount(int replies) {
        return Math.max(1, (replies + REPLIES_PER_PAGE - 1) / REPLIES_PER_PAGE);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String username(Request r, String uid) {
        JSONObject user = r.store().find("users", "uid", uid);
        return user == null ? "" : user.getString("username");
    }

    /** A page of a thread: page 1 holds the post; each page ten replies with a link to answer each. */
    private Object threadPage(Request r) {
        Matcher matcher = THREAD_PAGE.matcher(r.path);
        if (!matcher.matches()) {
            throw new ApiException(ApiException.FAILED, "页面不存在");
        }
        String tid = matcher.group(1);
        JSONObject thread = thread(r, tid);
        JSONObject page = pageOf(r, tid);
        List<JSONObject> replies = replies(r, tid);
        int total = pageCount(replies.size());
        int number = Math.min(Math.max(matcher.group(2) == null ? 1 : Integer.parseInt(matcher.group(2)), 1), total);
        String base = r.baseUrl() + "/bbs/thread-" + tid + "-";
        JSONArray photos = page.getJSONArray("photos");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(thread.getString("title"))).append("</title><meta name=\"description\" content=\"")
                .append(escape(page.getString("description"))).append("\"></head><body>")
                .append("<authoronly>").append(base).append("1.html?tid=").append(tid).append("&amp;authorid=").append(thread.getString("uid"))
                .append("</authoronly>")
                .append("<author>").append(escape(username(r, thread.getString("uid")))).append("</author>")
                .append("<photo>").append(photos == null || photos.isEmpty() ? "" : escape(photos.getString(0))).append("</photo>")
                .append("<timeago>").append(escape(page.getString("dateline"))).append("</timeago>")
                .append("<elevator>").append(page.getJSONArray("floors").isEmpty() ? "0" : "1").append("</elevator>")
                .append("<endpage>").append(total).append("</endpage>")
                .append("<prevurl>").append(number > 1 ? base + (number - 1) + ".html" : "").append("</prevurl>")
                .append("<nexturl>").append(number < total ? base + (number + 1) + ".html" : "").append("</nexturl>");
        if (thread.getBooleanValue("together")) {
            html.append("<iscompany id=\"together\"></iscompany>");
        }
        if (number == 1) {
            html.append("<h1>").append(escape(thread.getString("title"))).append("</h1><p class=\"post\">")
                    .append(escape(page.getString("content"))).append("</p>");
            for (int i = 0; photos != null && i < photos.size(); i++) {
                html.append("<a href=\"").append(escape(photos.getString(i))).append("\"><img src=\"")
                        .append(escape(photos.getString(i))).append("\"></a>");
            }
        }
        for (int i = (number - 1) * REPLIES_PER_PAGE; i < Math.min(replies.size(), number * REPLIES_PER_PAGE); i++) {
            JSONObject reply = replies.get(i);
            String name = username(r, reply.getString("uid"));
            html.append("<div class=\"floor\" id=\"post-").append(reply.getString("id")).append("\"><b>").append(escape(name))
                    .append("</b><p>").append(escape(reply.getString("message"))).append("</p><a href=\"")
                    .append(r.baseUrl()).append("/bbs/reply?tid=").append(tid).append("&amp;pid=").append(reply.getString("id"))
                    .append("&amp;uid=").append(reply.getString("uid")).append("&amp;username=").append(escape(name))
                    .append("&amp;floor=").append(i + 2).append("\">回复</a></div>");
        }
        return Raw.html(html.append("</body></html>").toString());
    }

    /** A thread's likes, replies and favourites. */
    private Object info(Request r) {
        String tid = r.param("tid");
        int likes = pageOf(r).getIntValue("likes");
        for (JSONObject like : r.store().list("thread_likes")) {
            if (tid.equals(like.getString("tid"))) {
                likes++;
            }
        }
        int favourites = 0;
        for (JSONObject collect : r.store().list("collects")) {
            if ("bbs".equals(collect.getString("type")) && tid.equals(collect.getString("id"))) {
                favourites++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("ntotal_likes", likes);
        data.put("ntotal_replies", replies(r, tid).size());
        data.put("ntotal_favorites", favourites);
        return data;
    }

    /** The like of the asking user (track_user_id) on the thread, null when there is none. */
    private static JSONObject liked(Request r) {
        thread(r, r.param("tid"));
        for (JSONObject like : r.store().list("thread_likes")) {
            if (r.param("tid").equals(like.getString("tid")) && r.param("track_user_id").equals(like.getString("uid"))) {
                return like;
            }
        }
        return null;
    }

    private Object like(Request r) {
        if (r.param("track_user_id").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请先登录");
        }
        if (liked(r) == null) {
            JSONObject like = new JSONObject();
            like.put("tid", r.param("tid"));
            like.put("uid", r.param("track_user_id"));
            r.store().add("thread_likes", like);
        }
        return result(true);
    }

    private Object unlike(Request r) {
        JSONObject like = liked(r);
        if (like != null) {
            r.store().remove("thread_likes", like);
        }
        return result(true);
    }

    /** Whether the signed-in user has the thread among the favourites. */
    private Object favStatus(Request r) {
        String uid = r.user().getString("uid");
        for (JSONObject collect : r.store().list("collects")) {
            if ("bbs".equals(collect.getString("type")) && r.param("tid").equals(collect.getString("id"))
                    && uid.equals(collect.getString("uid"))) {
                return result(true);
            }
        }
        return result(false);
    }

    /**
     * The thread's photos by page (ArticlePicture): the asked page (direction 0), the page before it (1) or after
     * it (2); the post's photos are on page 1.
     */
    private Object photos(Request r) {
        JSONObject page = pageOf(r);
        int total = pageCount(replies(r, r.param("tid")).size());
        int number = r.intParam("page", 1);
        int direction = r.intParam("direction", 0);
        number = direction == 1 ? number - 1 : direction == 2 ? number + 1 : number;
        JSONArray list = new JSONArray();
        JSONArray photos = page.getJSONArray("photos");
        if (number == 1 && photos != null && !photos.isEmpty()) {
            JSONObject entity = new JSONObject(true);
            entity.put("page", 1);
            entity.put("pics", photos);
            list.add(entity);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("total_page", total);
        return data;
    }

    /** The hotels of the author's plan day by day, with their number and the thread's cover. */
    private Object hotels(Request r) {
        JSONArray days = pageOf(r).getJSONArray("hotel_days");
        int count = 0;
        JSONArray list = new JSONArray();
        for (int i = 0; days != null && i < days.size(); i++) {
            count += days.getJSONObject(i).getJSONArray("hotels").size();
            list.add(days.getJSONObject(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("hotel_count", count);
        data.put("cover", thread(r, r.param("tid")).getString("cover"));
        data.put("list", list);
        return data;
    }

    /** The signed-in user's own thread is taken out with its replies. */
    private Object delete(Request r) {
        JSONObject thread = thread(r, r.param("tid"));
        if (!r.user().getString("uid").equals(thread.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "只能删除自己的帖子");
        }
        r.store().remove("threads", thread);
        for (JSONObject reply : replies(r, r.param("tid"))) {
            r.store().remove("replies", reply);
        }
        return result(true);
    }
}
