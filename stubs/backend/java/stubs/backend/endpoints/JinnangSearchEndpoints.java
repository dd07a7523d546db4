package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the jinnang search calls on the app's API server: /qyer/search/all answers the results of one type
 * (type=fugc: the notes whose title or text holds the keyword, newest first; type=thread: the forum threads whose title, forum or city holds the keyword, of one forum (forum_id) and digest
 * only (thread_digest=1) when asked, with the forum the keyword names; type=user: the users whose name holds it; type=guide: the guides whose name or country holds it; type=country|city and type=poi (of city_id) the places whose name holds it, with
 * the user's want-to-go and been-to marks (/qyer/create/foot_print and /qyer/remove/foot_print set them, /qyer/palnto/top_place names the
 * places to pick from); type=hotel: the hotels whose name or
 * district holds it, or all the hotels of the city it names, with that city when with_city=1), paged by page and count;
 * /qyer/ask/answer_search_list the questions whose title or text holds the keyword, with their asker's name
 * (/qyer/ask/ad_by_city_keyword: no promoted question);
 * /qyer/search/hot_history the hot keywords (type=hot_city: the cities, for the place search);
 * /qyer/config/get with type=keyword answers the search page's hot keywords; /qyer/search/autocomplate the countries
 * (place_type 2) and cities (3) whose name holds the typed keyword; /qyer/ugc/post_hot_tagset the tags that most notes
 * carry (up to seven, with the covers of their three newest notes, active while the tag runs an activity);
 * /qyer/search/ad the search page's own promotion (jinnang-search.json); /qyer/search/tagsearch type=hotel the hotel
 * tags whose name holds the keyword, with the hotel's city and country; /qyer/plan/recommend_hotel the hotels of a city
 * of the asked stars, best graded first.
 */
public class JinnangSearchEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(this::searchAll, "/qyer/search/all");
        server.route(this::suggest, "/qyer/search/autocomplate");
        // A config of another key (the settings' common questions: key=common_question) is the data's config_KEY list.
        server.route(r -> "keyword".equals(r.param("type")) ? r.store().list("search_hot_keywords")
                : !r.param("key").isEmpty() ? r.store().list("config_" + r.param("key")) : null, "/qyer/config/get");
        server.route(this::hotTags, "/qyer/ugc/post_hot_tagset");
        server.route(r -> r.store().object("search_ad"), "/qyer/search/ad");
        server.route(this::tagSearch, "/qyer/search/tagsearch");
        server.route(this::asks, "/qyer/ask/answer_search_list");
        server.route(r -> new ArrayList<>(), "/qyer/ask/ad_by_city_keyword");
        server.route(this::recommendHotels, "/qyer/plan/recommend_hotel");
        server.route(this::topPlaces, "/qyer/palnto/top_place");
        // The hot words of the search (type ""): the keywords of the search page's hot list; type hot_city: the cities.
        server.route(r -> {
            if ("hot_city".equals(r.param("type"))) {
                return hotCities(r);
            }
            List<String> words = new ArrayList<>();
            for (JSONObject hot : r.store().list("search_hot_keywords")) {
                words.add(hot.getString("keyword"));
            }
            return words;
        }, "/qyer/search/hot_history");
        server.route(r -> footPrint(r, true), "/qyer/create/foot_print");
        server.route(r -> footPrint(r, false), "/qyer/remove/foot_print");
    }

    /** The destination search's hot cities ({hot_city: [{city_id, city_name, keyword}]}): the cities of the data. */
    private Object hotCities(Request r) {
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : r.store().list("cities")) {
            JSONObject hot = new JSONObject(true);
            hot.put("city_id", city.getString("id"));
            hot.put("city_name", city.getString("name"));
            hot.put("keyword", city.getString("name"));
            cities.add(hot);
        }
        JSONObject data = new JSONObject(true);
        data.put("hot_city", cities);
        return data;
    }

    /** The names of the hot countries and cities (type country,city) or places (type poi) to mark as wanted or been. */
    private Object topPlaces(Request r) {
        JSONObject data = new JSONObject(true);
        String[][] kinds = {{"country", "countries", "name"}, {"city", "cities", "name"}, {"poi", "pois", "cnname"}};
        for (String[] kind : kinds) {
            if (r.param("type").contains(kind[0])) {
                List<String> names = new ArrayList<>();
                for (JSONObject place : r.store().list(kind[1])) {
                    // The been-to page of a city sends the city's id as poi_id: its places only.
                    if (!"poi".equals(kind[0]) || r.param("poi_id").isEmpty() || r.param("poi_id").equals(place.getString("city_id"))) {
                        names.add(place.getString(kind[2]));
                    }
                }
                data.put(kind[0], names);
            }
        }
        return data;
    }

    /** Marks (create) or unmarks a place (type poi/city/country, id) as wanted (oper=planto) or been (beento) by the user. */
    private Object footPrint(Request r, boolean create) {
        String uid = r.user().getString("uid");
        JSONObject mark = new JSONObject(true);
        mark.put("uid", uid);
        mark.put("type", r.param("type"));
        mark.put("id", r.param("id"));
        mark.put("oper", r.param("oper"));
        r.store().remove("footprints", marked(r, uid, r.param("type"), r.param("id"), r.param("oper")));
        if (create) {
            r.store().add("footprints", mark);
        }
        return null;
    }

    private static JSONObject marked(Request r, String uid, String type, String id, String oper) {
        for (JSONObject mark : r.store().list("footprints")) {
            if (mark.getString("uid").equals(uid) && mark.getString("type").equals(type) && mark.getString("id").equals(id)
                    && mark.getString("oper").equals(oper)) {
                return mark;
            }
        }
        return null;
    }

    /** A place found to be marked: kind (1 a place, 2 a city, 3 a country), names, where it lies, and the user's marks. */
    private static JSONObject markedPlace(Request r, JSONObject place, String kind, String parent) {
        JSONObject user = r.userOrNull();
        String uid = user == null ? "" : user.getString("uid");
        String type = "1".equals(kind) ? "poi" : "2".equals(kind) ? "city" : "country";
        JSONObject item = new JSONObject(true);
        item.put("id", place.getString("id"));
        item.put("type", kind);
        item.put("cnname", place.containsKey("cnname") ? place.getString("cnname") : place.getString("name"));
        item.put("enname", place.containsKey("enname") ? place.getString("enname") : place.getString("name_en"));
        item.put("parentname", parent);
        item.put("photo", place.getString("photo"));
        item.put("planto", marked(r, uid, type, place.getString("id"), "planto") != null ? "1" : "0");
        item.put("beento", marked(r, uid, type, place.getString("id"), "beento") != null ? "1" : "0");
        return item;
    }

    /** The hotels of a city (city_id) whose star is one of the asked ones (star=3,4), best graded first. */
    private Object recommendHotels(Request r) {
        List<String> stars = java.util.Arrays.asList(r.param("star").split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject hotel : r.store().withIds("hotels", "city_id", Collections.singletonList(r.param("city_id")))) {
            if (stars.contains(hotel.getString("star"))) {
                found.add(hotel);
            }
        }
        found.sort((a, b) -> Double.compare(b.getDoubleValue("grade"), a.getDoubleValue("grade")));
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(found.size()));
        data.put("list", r.page(found, PAGE_SIZE));
        return data;
    }

    private Object hotTags(Request r) {
        List<JSONObject> notes = r.store().list("posts");
        notes.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject tag : r.store().list("tags")) {
            List<String> covers = new ArrayList<>();
            int count = 0;
            for (JSONObject note : notes) {
                if (note.getJSONArray("tags") != null && note.getJSONArray("tags").contains(tag.getString("tag_name"))) {
                    count++;
                    if (covers.size() < 3) {
                        covers.add(note.getString("cover"));
                    }
                }
            }
            if (count > 0) {
                JSONObject item = new JSONObject(true);
                item.put("id", tag.getString("tag_id"));
                item.put("tag_name", tag.getString("tag_name"));
                item.put("active", tag.containsKey("activity"));
                item.put("covers", covers);
                item.put("count", count);
                tags.add(item);
            }
        }
        tags.sort((a, b) -> b.getIntValue("count") - a.getIntValue("count"));
        JSONObject data = new JSONObject(true);
        data.put("title", "热门标签");
        data.put("list", tags.subList(0, Math.min(7, tags.size())));
        return data;
    }

    private Object tagSearch(Request r) {
        List<JSONObject> hotels = new ArrayList<>();
        if ("hotel".equals(r.param("type"))) {
            for (JSONObject tag : Store.matching(r.store().list("tags"), r.param("keyword"), "tag_name")) {
                JSONObject hotel = tag.containsKey("hotel_id") ? r.store().byId("hotels", tag.getString("hotel_id")) : null;
                if (hotel != null) {
                    JSONObject city = r.store().byId("cities", hotel.getString("city_id"));
                    JSONObject item = new JSONObject(true);
                    item.put("id", tag.getString("tag_id"));
                    item.put("name", tag.getString("tag_name"));
                    item.put("hotel_id", hotel.getString("id"));
                    item.put("city_id", hotel.getString("city_id"));
                    item.put("country_id", city == null ? "" : city.getString("country_id"));
                    hotels.add(item);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("hotel", hotels);
        return data;
    }

    /** The countries and cities (type place) or a city's places (type poi, city_id) whose name holds the keyword, as place search lists them. */
    static Object placeResults(Request r) {
        List<JSONObject> found = new ArrayList<>();
        if ("poi".equals(r.param("type"))) {
            for (JSONObject poi : Store.matching(r.store().list("pois"), r.param("keyword"), "cnname", "enname")) {
                JSONObject city = r.store().byId("cities", poi.getString("city_id"));
                if (r.param("city_id").isEmpty() || r.param("city_id").equals(poi.getString("city_id"))) {
                    found.add(markedPlace(r, poi, "1", city == null ? "" : city.getString("name")));
                }
            }
        } else {
            for (JSONObject country : Store.matching(r.store().list("countries"), r.param("keyword"), "name", "name_en")) {
                found.add(markedPlace(r, country, "3", country.getString("continent")));
            }
            for (JSONObject city : Store.matching(r.store().list("cities"), r.param("keyword"), "name", "name_en")) {
                JSONObject country = r.store().byId("countries", city.getString("country_id"));
                found.add(markedPlace(r, city, "2", country == null ? "" : country.getString("name")));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(found.size()));
        data.put("entry", r.page(found, PAGE_SIZE));
        return data;
    }

    private Object searchAll(Request r) {
        List<JSONObject> found = new ArrayList<>();
        if ("thread".equals(r.param("type"))) {
            boolean digestOnly = "1".equals(r.param("thread_digest"));
            for (JSONObject thread : Store.matching(r.store().list("threads"), r.param("keyword"), "title", "forum", "city")) {
                boolean inForum = r.param("forum_id").isEmpty() || r.param("forum_id").equals(thread.getString("fid"));
                if (inForum && (!digestOnly || thread.getBooleanValue("digest"))) {
                    found.add(threadItem(r, thread));
                }
            }
        } else if ("fugc".equals(r.param("type"))) {
            List<JSONObject> notes = Store.matching(r.store().list("posts"), r.param("keyword"), "title", "desc");
            notes.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
            for (JSONObject note : notes) {
                found.add(JinnangPostListEndpoints.ugcDetail(r, note));
            }
        } else if ("country|city".equals(r.param("type")) || "poi".equals(r.param("type"))) {
            return placeResults(r);
        } else if ("guide".equals(r.param("type"))) {
            for (JSONObject guide : Store.matching(r.store().list("guides"), r.param("keyword"), "cnname", "enname", "country_name")) {
                JSONObject item = new JSONObject(true);
                item.put("id", guide.getString("id"));
                item.put("name", guide.getString("cnname"));
                item.put("cover260390", guide.getString("cover"));
                item.put("country_name", guide.getString("country_name"));
                item.put("updatetime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(guide.getLongValue("update_time") * 1000)));
                found.add(item);
            }
        } else if ("user".equals(r.param("type"))) {
            for (JSONObject user : Store.matching(r.store().list("users"), r.param("keyword"), "username")) {
                if (!user.getBooleanValue("forbidden")) {
                    found.add(AccountEndpoints.publicUser(user));
                }
            }
        }
        JSONObject data = new JSONObject(true);
        JSONObject forum = null;
        for (JSONObject thread : "thread".equals(r.param("type")) ? r.store().list("threads") : found) {
            forum = forum == null && r.param("keyword").equals(thread.getString("forum")) && thread.containsKey("fid") ? thread : forum;
        }
        if (forum != null) {
            JSONObject named = new JSONObject(true);
            named.put("fid", forum.getString("fid"));
            named.put("name", forum.getString("forum"));
            JSONObject info = new JSONObject(true);
            info.put("forum", named);
            JSONObject keyWord = new JSONObject(true);
            keyWord.put("info", info);
            data.put("keyWord", keyWord);
        }
        if ("hotel".equals(r.param("type"))) {
            JSONObject city = "1".equals(r.param("with_city")) ? r.store().find("hotel_places", "name", r.param("keyword")) : null;
            for (JSONObject hotel : r.store().list("hotels")) {
                boolean inCity = city != null && city.getString("city_id").equals(hotel.getString("city_id"));
                if (inCity || !Store.matching(Collections.singletonList(hotel), r.param("keyword"), "cn_name", "en_name", "area_name").isEmpty()) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(hotel);
                    item.put("name", hotel.getString("cn_name"));
                    found.add(item);
                }
            }
            if (city != null) {
                JSONObject info = new JSONObject(true);
                info.put("place_type", "city");
                info.put("id", city.getString("city_id"));
                info.put("cn_name", city.getString("name"));
                info.put("country_id", city.getString("country_id"));
                info.put("hotel_city_id", city.getString("hotel_city_id"));
                info.put("hotel_country_id", city.getString("hotel_country_id"));
                JSONObject keyword = new JSONObject(true);
                keyword.put("type", "place");
                keyword.put("info", info);
                data.put("keyword", keyword);
            }
        }
        data.put("total", String.valueOf(found.size()));
        data.put("entry", r.page(found, PAGE_SIZE));
        return data;
    }

    private Object asks(Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ask : Store.matching(r.store().list("asks"), r.param("keyword"), "title", "content")) {
            JSONObject asker = r.store().find("users", "uid", ask.getString("uid"));
            JSONObject item = new JSONObject(true);
            item.putAll(ask);
            item.put("authorStr", asker == null ? "" : asker.getString("username"));
            item.put("appview_url", r.baseUrl() + "/ask/question/" + ask.getString("id") + ".html");
            found.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(found, PAGE_SIZE));
        data.put("model_list", keywordProducts(r));
        return data;
    }

    /** The deals whose title or city holds the keyword, as the products shown above its questions. */
    private static JSONObject keywordProducts(Request r) {
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            JSONObject city = r.store().byId("cities", deal.getString("city_id"));
            if (!r.param("keyword").isEmpty() && (deal.getString("title").contains(r.param("keyword"))
                    || city != null && city.getString("name").contains(r.param("keyword")))) {
                JSONObject product = new JSONObject(true);
                product.put("id", deal.getString("id"));
                product.put("title", deal.getString("title"));
                product.put("price", deal.getString("price"));
                product.put("photo", deal.getString("pic"));
                product.put("tags", Collections.singletonList(deal.getString("tag_txt")));
                products.add(product);
            }
        }
        JSONObject list = new JSONObject(true);
        list.put("model_name", "穷游商城");
        list.put("list", products);
        return list;
    }

    private Object suggest(Request r) {
        List<JSONObject> places = new ArrayList<>();
        String[][] kinds = {{"countries", "2"}, {"cities", "3"}};
        for (String[] kind : kinds) {
            for (JSONObject place : Store.matching(r.store().list(kind[0]), r.param("keyword"), "name", "name_en")) {
                JSONObject item = new JSONObject(true);
                item.put("id", place.getString("id"));
                item.put("cnname", place.getString("name"));
                item.put("enname", place.getString("name_en"));
                item.put("place_type", kind[1]);
                places.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("keyword", r.param("keyword"));
        data.put("entry", places);
        return data;
    }

    /** A thread as the result lists show it: its author's name and avatar, its kind (type, 1 for a plain one), its page. */
    private static JSONObject threadItem(Request r, JSONObject thread) {
        JSONObject author = r.store().find("users", "uid", thread.getString("uid"));
        JSONObject item = new JSONObject(true);
        item.putAll(thread);
        item.put("type", thread.containsKey("type") ? thread.getString("type") : "1");
        item.put("username", author == null ? "" : author.getString("username"));
        item.put("avatar", author == null ? "" : author.getString("avatar"));
        item.put("photo", thread.getString("cover"));
        item.put("fname", thread.getString("forum"));
        item.put("city_format", thread.getString("city"));
        item.put("view_url", r.baseUrl() + "/bbs/thread-" + thread.getString("id") + ".html");
        return item;
    }
}
