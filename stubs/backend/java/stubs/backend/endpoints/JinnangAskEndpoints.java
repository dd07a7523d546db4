package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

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
 * asker), its title and text (/qyer/ask/question_detail), and an answer by the signed-in user (/qyer/ask/answer_add).
 */
public class JinnangAskEndpoints implements Endpoints {

    private static final Pattern QUESTION_PAGE = Pattern.compile("/ask/question/(\\d+)\\.html");

    @Override
    public void register(BackendServer server) {
        server.routePrefix("/ask/question/", this::questionPage);
        server.route(r -> detail(question(r, r.param("id"))), "/qyer/ask/question_detail");
        server.route(this::addAnswer, "/qyer/ask/answer_add");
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
                html.append("<div class=\"answer\"><b>").append(escape(user == null ? "" : user.getString("username")))
                        .append("</b><p>").append(escape(answer.getString("content"))).append("</p></div>");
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
}
