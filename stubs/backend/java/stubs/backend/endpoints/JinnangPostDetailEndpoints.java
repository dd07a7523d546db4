package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang post detail API: collecting a note (or a question, thread or place) into
 * the signed-in user's collection and taking it out; a note's comments (first-level ones with their
 * first replies, or one comment's replies), writing, deleting and liking them; reports of notes and
 * comments; the comments on a topic page's item (the item is the page) and writing one.
 */
public class JinnangPostDetailEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::collect, "/qyer/ugc/collect_update");
        server.route(this::comments, "/qyer/post/comment_list");
        server.route(this::addComment, "/qyer/ugc/comment_add");
        server.route(this::deleteComment, "/qyer/ugc/comment_delete");
        server.route(this::likeComment, "/qyer/ugc/comment_like");
        server.route(this::report, "/qyer/post/comment_report_add");
        server.route(this::subjectConfig, "/qyer/subject/comment_config");
        server.route(this::subjectComments, "/qyer/subject/comment_list");
        server.route(this::addSubjectComment, "/qyer/subject/comment_add");
    }

    /**
     * tag 1 puts the items (type, id; several ids comma separated, as a thread's plan collects its hotels) into
     * folder_id (the default folder when empty), tag 0 takes them out.
     */
    private Object collect(Request r) {
        if (r.param("id").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "参数错误");
        }
        for (String id : r.param("id").split(",")) {
            collect(r, id.trim());
        }
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }

    private static void collect(Request r, String id) {
        String uid = r.user().getString("uid");
        String type = r.param("type").isEmpty() ? "ugc" : r.param("type");
        JSONObject found = null;
        for (JSONObject item : r.store().list("collects")) {
            if (uid.equals(item.getString("uid")) && type.equals(item.getString("type")) && id.equals(item.getString("id"))) {
                found = item;
            }
        }
        if ("0".equals(r.param("tag"))) {
            if (found == null) {
                throw new ApiException(ApiException.FAILED, "没有收藏过");
            }
            r.store().remove("collects", found);
        } else {
            if (found == null) {
                found = new JSONObject(true);
                found.put("uid", uid);
                found.put("type", type);
                found.put("id", id);
                r.store().add("collects", found);
            }
            found.put("folder_id", r.param("folder_id"));
            found.put("cover", r.param("cover"));
        }
    }

    /**
     * The first-level comments of post_id, newest first, each with its first two replies; with comment_id, that
     * comment first and then its replies, oldest first (CommentResult).
     */
    private Object comments(Request r) {
        JSONObject viewer = r.userOrNull();
        String postId = r.anyParam("post_id", "id");
        String commentId = r.param("comment_id");
        List<JSONObject> rows = new ArrayList<>();
        if (commentId.isEmpty()) {
            for (JSONObject comment : r.store().list("comments")) {
                if (postId.equals(comment.getString("post_id")) && root(comment).isEmpty()) {
                    rows.add(0, commentInfo(r, comment, viewer, true));
                }
            }
        } else {
            JSONObject parent = r.store().byId("comments", commentId);
            if (parent == null) {
                throw new ApiException(ApiException.FAILED, "评论不存在");
            }
            rows.add(commentInfo(r, parent, viewer, false));
            for (JSONObject reply : replies(r, commentId)) {
                rows.add(commentInfo(r, reply, viewer, false));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("list", r.page(rows, 10));
        return data;
    }

    /** A comment on post_id, or a reply to reply_id; data.detail is the new comment as the lists show it. */
    private Object addComment(Request r) {
        JSONObject user = r.user();
        String postId = r.anyParam("post_id", "id");
        String content = r.param("content");
        if (r.store().byId("posts", postId) == null) {
            throw new ApiException(ApiException.FAILED, "内容不存在");
        }
        if (content.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "评论内容不能为空");
        }
        String replyId = r.param("reply_id");
        JSONObject replied = replyId.isEmpty() ? null : r.store().byId("comments", replyId);
        if (!replyId.isEmpty() && replied == null) {
            throw new ApiException(ApiException.FAILED, "评论不存在");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(r.store().nextId("comments")));
        comment.put("post_id", postId);
        comment.put("uid", user.getString("uid"));
        comment.put("content", content);
        comment.put("reply_id", replyId);
        comment.put("root_id", replied == null ? "" : (root(replied).isEmpty() ? replyId : root(replied)));
        comment.put("time", System.currentTimeMillis() / 1000);
        r.store().add("comments", comment);
        JinnangUserEndpoints.addNotification(r, (replied == null ? r.store().byId("posts", postId) : replied).getString("uid"), "comments", user,
                user.getString("username") + (replied == null ? " 评论了你：" : " 回复了你：") + content, postId);
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        data.put("detail", commentInfo(r, comment, user, false));
        return data;
    }

    /** Deletes one of the signed-in user's own comments (comment_id) with its replies. */
    private Object deleteComment(Request r) {
        String uid = r.user().getString("uid");
        JSONObject comment = r.store().byId("comments", r.param("comment_id"));
        if (comment == null || !uid.equals(comment.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "评论不存在");
        }
        for (JSONObject reply : replies(r, comment.getString("id"))) {
            r.store().remove("comments", reply);
        }
        r.store().remove("comments", comment);
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }

    /** like 1 adds the signed-in user to the comment's likers, 0 takes them out. */
    private Object likeComment(Request r) {
        String uid = r.user().getString("uid");
        JSONObject comment = r.store().byId("comments", r.param("comment_id"));
        if (comment == null) {
            throw new ApiException(ApiException.FAILED, "评论不存在");
        }
        JSONArray likers = comment.getJSONArray("likers");
        if (likers == null) {
            likers = new JSONArray();
            comment.put("likers", likers);
        }
        boolean liked = likers.remove(uid);
        if ("1".equals(r.param("like"))) {
            likers.add(uid);
            if (!liked) {
                JinnangUserEndpoints.addNotification(r, comment.getString("uid"), "likes", r.user(), r.user().getString("username") + " 赞了你的评论：" + comment.getString("content"),
                        comment.getString("post_id"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }

    /** A report of a note (type 1) or a comment (type 2) by the signed-in user, kept with its reason. */
    private Object report(Request r) {
        String uid = r.user().getString("uid");
        String type = r.param("type");
        String id = r.param("id");
        boolean exists = "1".equals(type) ? r.store().byId("posts", id) != null
                : "2".equals(type) && r.store().byId("comments", id) != null;
        if (!exists) {
            throw new ApiException(ApiException.FAILED, "举报的内容不存在");
        }
        if (r.param("report").isEmpty() && r.param("reason").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请选择举报原因");
        }
        JSONObject report = new JSONObject(true);
        report.put("uid", uid);
        report.put("type", type);
        report.put("id", id);
        report.put("report", r.param("report"));
        report.put("reason", r.param("reason"));
        r.store().add("reports", report);
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        return data;
    }

    /** The first-level comment a reply belongs to, "" for a first-level comment. */
    private static String root(JSONObject comment) {
        String root = comment.getString("root_id");
        return root != null ? root : (comment.getString("reply_id") == null ? "" : comment.getString("reply_id"));
    }

    private static List<JSONObject> replies(Request r, String commentId) {
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject comment : r.store().list("comments")) {
            if (commentId.equals(root(comment))) {
                replies.add(comment);
            }
        }
        return replies;
    }

    /** A comment as CommentInfo reads it: its author, time, likes (and whether the viewer likes it), replies. */
    private static JSONObject commentInfo(Request r, JSONObject comment, JSONObject viewer, boolean withReplies) {
        JSONObject user = r.store().find("users", "uid", comment.getString("uid"));
        JSONArray likers = comment.getJSONArray("likers");
        JSONObject info = new JSONObject(true);
        info.put("comment_id", comment.getString("id"));
        info.put("content", comment.getString("content"));
        info.put("reply_id", comment.getString("reply_id"));
        info.put("user_id", comment.getString("uid"));
        info.put("username", user == null ? "" : user.getString("username"));
        info.put("avatar", user == null ? "" : user.getString("avatar"));
        info.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(comment.getLongValue("time") * 1000)));
        info.put("like_num", likers == null ? 0 : likers.size());
        info.put("is_like", likers != null && viewer != null && likers.contains(viewer.getString("uid")));
        if (withReplies) {
            List<JSONObject> replies = replies(r, comment.getString("id"));
            List<JSONObject> first = new ArrayList<>();
            for (int i = 0; i < replies.size() && i < 2; i++) {
                first.add(commentInfo(r, replies.get(i), viewer, false));
            }
            info.put("reply_num", replies.size());
            info.put("reply_list", first);
        }
        return info;
    }

    private static List<JSONObject> subjectComments(Request r, String itemId) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : r.store().list("subject_comments")) {
            if (itemId.equals(comment.getString("item_id"))) {
                comments.add(0, comment);
            }
        }
        return comments;
    }

    /** A topic page's comment settings: its item (the page itself) and how many comments it has. */
    private Object subjectConfig(Request r) {
        String pageId = r.param("page_id");
        JSONObject data = new JSONObject(true);
        data.put("item_id", pageId);
        data.put("comment_count", pageId.isEmpty() ? "0" : String.valueOf(subjectComments(r, pageId).size()));
        return data;
    }

    /** The comments on item_id, newest first, paged (CommentResult). */
    private Object subjectComments(Request r) {
        JSONObject viewer = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : subjectComments(r, r.param("item_id"))) {
            rows.add(commentInfo(r, comment, viewer, false));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("list", r.page(rows, 10));
        return data;
    }

    /** A comment by the signed-in user on item_id (a reply when reply_id is given). */
    private Object addSubjectComment(Request r) {
        JSONObject user = r.user();
        if (r.param("item_id").isEmpty() || r.param("content").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(r.store().nextId("subject_comments")));
        comment.put("item_id", r.param("item_id"));
        comment.put("uid", user.getString("uid"));
        comment.put("content", r.param("content"));
        comment.put("reply_id", r.param("reply_id"));
        comment.put("time", System.currentTimeMillis() / 1000);
        r.store().add("subject_comments", comment);
        JSONObject data = new JSONObject(true);
        data.put("result", true);
        data.put("detail", commentInfo(r, comment, user, false));
        return data;
    }
}
