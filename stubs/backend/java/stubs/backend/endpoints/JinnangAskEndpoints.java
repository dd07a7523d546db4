package stubs.backend.endpoints;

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
 * Stand-in for the jinnang questions' page and answers (data: the asks; answers kept as "answers"): a question's web
 * page (/ask/question/ID.html: its text, its answers, and the link to answer it, /ask/answer?id=&uid= with the
 * asker), its title and text (/qyer/ask/question_detail), and an answer by the signed-in user (/qyer/ask/answer_add);
 * an answer's comments (data: "answer_comments"; each answer links them by the comment link the question screen
 * opens in the app, .../ask/comment/AID?aid=&user_id=&user_name= with the answer's author) and a comment on it.
 */
public class JinnangAskEndpoints implements Endpoints {

    private static final Pattern QUESTION_PAGE = Pattern.compile("/ask/question/(\\d+)\\.html");
    /** The answer comments' link that AskDetailActivity opens in the app (a web view would load it from this server). */
    private static final String COMMENT_LINK = "http://m.travelsite.example/ask/comment/";

    @Override
    public void register(BackendServer server) {
        server.routePrefix("/ask/question/", this::questionPage);
        server.route(r -> detail(question(r, r.param("id"))), "/qyer/ask/question_detail");
        server.route(this::addAnswer, "/qyer/ask/answer_add");
        server.route(this::comments, "/qyer/ask/answer_comment_list");
        server.route(this::addComment, "/qyer/ask/answer_add_comment");
    }

    private static JSONObject question(Request r, String id) {
        JSONObject ask = r.store().find("asks", "id", id);
        if (ask == null) {
            throw new ApiException(ApiException.FAILED, "问题不存在");
        }
        return ask;
    }

    private static JSONObject detail(JSONObject ask) {
        JSONObject data = new JSONObject(true);
        data.put("title", ask.getString("title"));
        data.put("content", ask.getString("content") == null ? "" : ask.getString("content"));
        return data;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object questionPage(Request r) {
        Matcher matcher = QUESTION_PAGE.matcher(r.path);
        if (!matcher.matches()) {
            throw new ApiException(ApiException.FAILED, "页面不存在");
        }
        JSONObject ask = question(r, matcher.group(1));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(ask.getString("title")))
                .append("</title></head><body><h1>").append(escape(ask.getString("title"))).append("</h1><p>")
                .append(escape(ask.getString("content"))).append("</p><a href=\"").append(r.baseUrl()).append("/ask/answer?id=")
                .append(ask.getString("id")).append("&amp;uid=").append(ask.getString("uid")).append("\">写回答</a>");
        for (JSONObject answer : r.store().list("answers")) {
            if (ask.getString("id").equals(answer.getString("question_id"))) {
                JSONObject user = r.store().find("users", "uid", answer.getString("uid"));
                String name = user == null ? "" : user.getString("username");
                html.append("<div class=\"answer\"><b>").append(escape(name))
                        .append("</b><p>").append(escape(answer.getString("content"))).append("</p><a href=\"")
                        .append(COMMENT_LINK).append(answer.getString("id")).append("?aid=").append(answer.getString("id"))
                        .append("&amp;user_id=").append(answer.getString("uid")).append("&amp;user_name=")
                        .append(escape(encode(name))).append("\">评论</a></div>");
            }
        }
        return Raw.html(html.append("</body></html>").toString());
    }

    /** The signed-in user's answer (content, photos: online links) to question_id. */
    private Object addAnswer(Request r) {
        JSONObject user = r.user();
        question(r, r.param("question_id"));
        if (r.param("content").trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "回答内容不能为空");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("id", String.valueOf(r.store().nextId("answers")));
        answer.put("question_id", r.param("question_id"));
        answer.put("uid", user.getString("uid"));
        answer.put("content", r.param("content"));
        answer.put("photos", r.param("photos"));
        r.store().add("answers", answer);
        JSONObject data = new JSONObject(true);
        data.put("id", answer.getString("id"));
        return data;
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The comments on the answer aid, oldest first, by page (AskComment). */
    private Object comments(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : r.store().list("answer_comments")) {
            if (r.param("aid").equals(comment.getString("aid"))) {
                JSONObject user = r.store().find("users", "uid", comment.getString("uid"));
                JSONObject item = new JSONObject(true);
                item.put("user_id", comment.getString("uid"));
                item.put("user_name", user == null ? "" : user.getString("username"));
                item.put("avatar", user == null ? "" : user.getString("avatar"));
                item.put("content", comment.getString("content"));
                item.put("add_timeStr", comment.getString("add_time"));
                list.add(item);
            }
        }
        return r.page(list, 10);
    }

    /** The signed-in user's comment on the answer aid, to the user reply_uid. */
    private Object addComment(Request r) {
        JSONObject user = r.user();
        if (r.store().find("answers", "id", r.param("aid")) == null) {
            throw new ApiException(ApiException.FAILED, "回答不存在");
        }
        if (r.param("content").trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(r.store().nextId("answer_comments")));
        comment.put("aid", r.param("aid"));
        comment.put("uid", user.getString("uid"));
        comment.put("reply_uid", r.param("reply_uid"));
        comment.put("content", r.param("content"));
        comment.put("add_time", "刚刚");
        r.store().add("answer_comments", comment);
        JSONObject data = new JSONObject(true);
        data.put("id", comment.getString("id"));
        return data;
    }
}
