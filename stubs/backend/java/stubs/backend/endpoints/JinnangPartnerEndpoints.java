package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Raw;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the forum's partner (travel together) posts (data: partners in jinnang-profile.json and
 * jinnang-partner.json, partner_time_ranges, countries, cities): the partner home's posts, newest first, of a
 * country or city (country_id, city_id) and, for the search list, whose trip overlaps start_time..end_time
 * (seconds) and that hold the keyword; the home's filters (the countries and their cities by continent, the time
 * ranges); the countries and cities to pick as destinations; publishing a post (kept with the others); a post's web
 * page (/bbs/partner.html?tid=, marked as a partner post, with its replies and a link to answer it or each reply) and
 * replies to it (kept as partner_replies).
 */
public class JinnangPartnerEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(r -> r.page(posts(r, false), 15), "/qyer/company/default_list");
        server.route(r -> r.page(posts(r, true), 15), "/qyer/company/search_list");
        server.route(this::filters, "/qyer/bbs/partner_filter_list");
        server.route(this::cities, "/qyer/bbs/partner_city_list");
        server.route(this::publish, "/qyer/bbs/partner_send_message");
        server.route(this::page, "/bbs/partner.html");
        server.route(this::reply, "/qyer/bbs/partner_replay");
    }

    private List<JSONObject> posts(Request r, boolean search) {
        long start = search ? parseLong(r.param("start_time")) : 0;
        long end = search ? parseLong(r.param("end_time")) : 0;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject partner : Store.matching(r.store().list("partners"), search ? r.param("keyword") : "",
                "title", "content", "citys_str")) {
            if (!r.param("country_id").isEmpty() && !ids(partner, "country_ids").contains(r.param("country_id"))
                    || !r.param("city_id").isEmpty() && !ids(partner, "city_ids").contains(r.param("city_id"))
                    || start > 0 && (partner.getLongValue("end_time") < start || partner.getLongValue("start_time") > end)) {
                continue;
            }
            JSONObject user = r.store().find("users", "uid", partner.getString("uid"));
            JSONObject item = new JSONObject(true);
            item.putAll(partner);
            item.put("username", user == null ? "" : user.getString("username"));
            item.put("avatar", user == null ? "" : user.getString("avatar"));
            item.put("appview_url", r.baseUrl() + "/bbs/partner.html?tid=" + partner.getString("id"));
            list.add(item);
        }
        list.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("publish_time")).reversed());
        return list;
    }

    private static List<String> ids(JSONObject partner, String key) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(partner.getString(key)).split(",")) {
            ids.add(id.trim());
        }
        return ids;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Each continent with its countries (place type 1), each followed by its cities (type 2); the time ranges. */
    private Object filters(Request r) {
        Map<String, List<JSONObject>> continents = new LinkedHashMap<>();
        for (JSONObject country : r.store().list("countries")) {
            List<JSONObject> places = continents.computeIfAbsent(country.getString("continent"), k -> new ArrayList<>());
            places.add(place(country, "1"));
            for (JSONObject city : r.store().list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))) {
                    places.add(place(city, "2"));
                }
            }
        }
        List<JSONObject> destination = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> continent : continents.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("continent", continent.getKey());
            item.put("place", continent.getValue());
            destination.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("destination", destination);
        data.put("times_range", r.store().list("partner_time_ranges"));
        return data;
    }

    private static JSONObject place(JSONObject place, String type) {
        JSONObject item = new JSONObject(true);
        item.put("place_id", place.getString("id"));
        item.put("place_name", place.getString("name"));
        item.put("place_type", type);
        return item;
    }

    /** The cities of country_id; without one, every country and then every city. */
    private Object cities(Request r) {
        List<JSONObject> citys = new ArrayList<>();
        if (r.param("country_id").isEmpty()) {
            for (JSONObject country : r.store().list("countries")) {
                citys.add(cityDetail(country, true));
            }
        }
        for (JSONObject city : r.store().list("cities")) {
            if (r.param("country_id").isEmpty() || r.param("country_id").equals(city.getString("country_id"))) {
                citys.add(cityDetail(city, false));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("citys", r.page(citys, 20));
        return data;
    }

    private static JSONObject cityDetail(JSONObject place, boolean country) {
        JSONObject item = new JSONObject(true);
        item.put("id", place.getString("id"));
        item.put("cnname", place.getString("name"));
        item.put("enname", place.getString("name_en"));
        item.put("country", country);
        return item;
    }

    /**
     * A new post of the signed-in user: title and text are needed, and a destination and dates (milliseconds,
     * kept in seconds as the lists give them); the places' names make its citys_str.
     */
    private Object publish(Request r) {
        JSONObject user = r.user();
        if (r.param("title").isEmpty() || r.param("content").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请填写标题和内容");
        }
        List<String> names = new ArrayList<>();
        for (String kind : new String[]{"countries", "cities"}) {
            List<String> ids = r.ids(kind.equals("countries") ? "country_ids" : "city_ids");
            for (JSONObject place : ids.isEmpty() ? new ArrayList<JSONObject>() : r.store().withIds(kind, "id", ids)) {
                names.add(place.getString("name"));
            }
        }
        long start = parseLong(r.param("start_time")) / 1000;
        long end = parseLong(r.param("end_time")) / 1000;
        if (names.isEmpty() || start <= 0 || end < start) {
            throw new ApiException(ApiException.FAILED, "请选择目的地和出发时间");
        }
        JSONObject partner = new JSONObject(true);
        partner.put("id", String.valueOf(r.store().nextId("partners")));
        partner.put("uid", user.getString("uid"));
        partner.put("title", r.param("title"));
        partner.put("content", r.param("content"));
        partner.put("contact", r.param("contact"));
        partner.put("photos", r.param("photos"));
        partner.put("country_ids", r.param("country_ids"));
        partner.put("city_ids", r.param("city_ids"));
        partner.put("citys_str", String.join(" ", names));
        partner.put("start_time", start);
        partner.put("end_time", end);
        partner.put("publish_time", System.currentTimeMillis() / 1000);
        partner.put("views", "0");
        partner.put("replys", "0");
        r.store().add("partners", partner);
        JSONObject data = new JSONObject(true);
        data.put("id", partner.getString("id"));
        return data;
    }

    private static JSONObject partner(Request r) {
        JSONObject partner = r.store().byId("partners", r.param("tid"));
        if (partner == null) {
            throw new ApiException(ApiException.FAILED, "帖子不存在");
        }
        return partner;
    }

    private static String username(Request r, String uid) {
        JSONObject user = r.store().find("users", "uid", uid);
        return user == null ? "" : escape(user.getString("username"));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object page(Request r) {
        JSONObject partner = partner(r);
        String tid = partner.getString("id");
        String link = r.baseUrl() + "/bbs/reply?tid=" + tid;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(partner.getString("title"))).append("</title></head><body>")
                .append("<author>").append(username(r, partner.getString("uid"))).append("</author>")
                .append("<iscompany id=\"together\"></iscompany>")
                .append("<h1>").append(escape(partner.getString("title"))).append("</h1>")
                .append("<p class=\"place\">").append(escape(partner.getString("citys_str"))).append("</p>")
                .append("<p class=\"post\">").append(escape(partner.getString("content"))).append("</p>")
                .append("<a href=\"").append(link).append("&amp;uid=").append(partner.getString("uid")).append("\">回复楼主</a>");
        int floor = 1;
        for (JSONObject reply : r.store().list("partner_replies")) {
            if (tid.equals(reply.getString("tid"))) {
                floor++;
                String name = username(r, reply.getString("uid"));
                html.append("<div class=\"floor\" id=\"post-").append(reply.getString("id")).append("\"><b>").append(name)
                        .append("</b><p>").append(escape(reply.getString("message"))).append("</p><a href=\"").append(link)
                        .append("&amp;pid=").append(reply.getString("id")).append("&amp;uid=").append(reply.getString("uid"))
                        .append("&amp;username=").append(name).append("&amp;floor=").append(floor).append("\">回复</a></div>");
            }
        }
        return Raw.html(html.append("</body></html>").toString());
    }

    /** A reply of the signed-in user to post tid (to its floor reply_to, answering to_uid); the post counts it. */
    private Object reply(Request r) {
        JSONObject user = r.user();
        JSONObject partner = partner(r);
        if (r.param("content").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "回复内容不能为空");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("id", String.valueOf(r.store().nextId("partner_replies")));
        reply.put("tid", partner.getString("id"));
        reply.put("uid", user.getString("uid"));
        reply.put("to_uid", r.param("to_uid"));
        reply.put("reply_to", r.param("reply_to"));
        reply.put("floor", r.param("floor"));
        reply.put("message", r.param("content"));
        r.store().add("partner_replies", reply);
        partner.put("replys", String.valueOf(partner.getIntValue("replys") + 1));
        JSONObject data = new JSONObject(true);
        data.put("id", reply.getString("id"));
        return data;
    }
}
