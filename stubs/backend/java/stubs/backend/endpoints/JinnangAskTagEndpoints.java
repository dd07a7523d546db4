package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the tags of a new question (data: the asks' tags and "ask_tags"): the tags whose name the question's
 * title holds (/qyer/ask/tags_by_title, as {tagname}), and the tag names that hold the typed keyword
 * (/qyer/ask/tags_by_enter_suggest, up to ten).
 */
public class JinnangAskTagEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::byTitle, "/qyer/ask/tags_by_title");
        server.route(this::suggest, "/qyer/ask/tags_by_enter_suggest");
    }

    private static Set<String> tagNames(Request r) {
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject ask : r.store().list("asks")) {
            if (ask.getString("tag") != null && !ask.getString("tag").isEmpty()) {
                names.add(ask.getString("tag"));
            }
        }
        for (JSONObject tag : r.store().list("ask_tags")) {
            names.add(tag.getString("tagname"));
        }
        return names;
    }

    private Object byTitle(Request r) {
        List<JSONObject> tags = new ArrayList<>();
        for (String name : tagNames(r)) {
            if (!r.param("title").isEmpty() && r.param("title").contains(name)) {
                JSONObject tag = new JSONObject(true);
                tag.put("tagname", name);
                tags.add(tag);
            }
        }
        return tags;
    }

    private Object suggest(Request r) {
        List<String> names = new ArrayList<>();
        String keyword = r.param("keyword").trim();
        for (String name : tagNames(r)) {
            if (!keyword.isEmpty() && name.contains(keyword) && names.size() < 10) {
                names.add(name);
            }
        }
        return names;
    }
}
