package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the calls of the jinnang app's start on its API server: the home feed and its tabs (posts, travel notes,
 * questions), the destinations tab (city page, located city), the hotel-package tab, the
 * user tab's profile, the splash's push reset.
 * The first pages of the feed tabs come through /app/api/fetch, whose sub-calls are these paths, e.g.
 * apis=qyer-home-slide:slide,qyer-home-trip_list:allBBS with slide[type]=bbs (see stubs/backend/README.md).
 */
public class JinnangStartEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(r -> slides(r.store(), r.param("type")), "/qyer/home/slide");
        server.route(this::home, "/qyer/home");
        server.route(this::homePost, "/qyer/home/post");
        server.route(r -> list(r.page(threads(r), PAGE_SIZE)), "/qyer/home/trip_more");
        server.route(r -> r.page(threads(r), PAGE_SIZE), "/qyer/home/trip_list");
        server.route(r -> list(r.page(asks(r), PAGE_SIZE)), "/qyer/home/ask_more");
        server.route(this::hotelPackages, "/qyer/hotel/package_list");
        server.route(this::cityHome, "/qyer/city/home");
        server.route(this::profile, "/qyer/user/profile");
        server.route(this::nearestCity, "/qyer/market/flight_search_city");
        server.route(this::biuTips, "/qyer/post/biu_tips");
        server.route(r -> String.valueOf(r.user().getString("uid")), "/qyer/push/rest_num");
    }

    private static JSONObject list(List<JSONObject> items) {
        JSONObject data = new JSONObject(true);
        data.put("list", items);
        return data;
    }

    /** The banner slides of one feed tab (type post, bbs, ask or market); all slides for no type. */
    static List<JSONObject> slides(Store store, String type) {
        List<JSONObject> slides = new ArrayList<>();
        for (JSONObject slide : store.list("slides")) {
            if (type.isEmpty() || type.equals(slide.getString("type"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(slide);
                item.put("cover", slide.getString("photo"));
                item.put("pic", slide.getString("photo"));
                slides.add(item);
            }
        }
        return slides;
    }

    /**
     * The home page (Home): search keyword, slides, feed tags, and the feed of the tags asked for (tag_ids, comma
     * separated; all for none), paged, as HomeFeedItem entries; extra carries the banners as feed ads.
     */
    private Object home(Request r) {
        Store store = r.store();
        List<String> tagIds = r.ids("tag_ids", "tag_id");
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject post : store.list("posts")) {
            if (tagIds.isEmpty() || tagIds.contains(post.getString("tag_id"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", post.getString("id"));
                item.put("type", "post");
                item.put("title", post.getString("title"));
                item.put("cover", post.getString("cover"));
                item.put("desc", post.getString("desc"));
                item.put("update_time", post.getString("time"));
                item.put("author", author(store, post.getString("uid")));
                item.put("url", r.baseUrl() + "/qyer/fugc/post/detail?id=" + post.getString("id"));
                entries.add(item);
            }
        }
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject tag : store.list("feed_tags")) {
            JSONObject item = new JSONObject(true);
            item.putAll(tag);
            item.put("selected", String.join(",", tagIds).equals(tag.getString("tag_ids")));
            tags.add(item);
        }
        JSONObject feed = new JSONObject(true);
        feed.put("entry", r.page(entries, PAGE_SIZE));
        JSONObject data = new JSONObject(true);
        data.put("keyword", "搜索" + (store.list("cities").isEmpty() ? "目的地" : store.list("cities").get(0).getString("name")));
        data.put("slide", slides(store, "post"));
        data.put("feed", feed);
        data.put("feed_tags", tags);
        List<JSONObject> adItems = new ArrayList<>();
        for (JSONObject banner : store.list("banners")) {
            JSONObject entry = new JSONObject(true);
            entry.put("id", banner.getString("id"));
            entry.put("url", banner.getString("url"));
            entry.put("cover", banner.getString("img"));
            entry.put("title", banner.getString("title"));
            JSONObject item = new JSONObject(true);
            item.put("position", 2 + 3 * adItems.size());
            item.put("is_ads", 1);
            item.put("entry", entry);
            adItems.add(item);
        }
        JSONObject ads = new JSONObject(true);
        ads.put("type", "qyer_app_v720_feed_list_subject");
        ads.put("keys", "feed.entry");
        ads.put("items", adItems);
        JSONObject extra = new JSONObject();
        extra.put("ads", Collections.singletonList(ads));
        r.setExtra(extra);
        return data;
    }

    /**
     * The feed (PostItem list) of a tag (tag_id; "-1", "-2" or none for all), newest first, paged, with the post slides,
     * and the together activity of that tag (home_together_act) where there is one; the posts that the signed-in user
     * does not want (disliked_posts) are left out.
     */
    private Object homePost(Request r) {
        String tag = r.anyParam("tag_id", "tagid");
        JSONObject user = r.userOrNull();
        List<Object> disliked = user == null || user.getJSONArray("disliked_posts") == null
                ? Collections.emptyList() : user.getJSONArray("disliked_posts");
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : r.store().list("posts")) {
            if (disliked.contains(post.getString("id"))) {
                continue;
            }
            if (tag.isEmpty() || tag.startsWith("-") || tag.equals(post.getString("tag_id"))) {
                posts.add(postItem(r, post));
            }
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        JSONObject data = list(r.page(posts, PAGE_SIZE));
        data.put("slide", slides(r.store(), "post"));
        List<JSONObject> keywords = new ArrayList<>();
        for (JSONObject city : r.store().list("cities")) {
            JSONObject keyword = new JSONObject(true);
            keyword.put("keyword", city.getString("name"));
            keyword.put("content", "搜索" + city.getString("name"));
            keywords.add(keyword);
        }
        data.put("searchSpecialExtras", keywords);
        JSONObject activity = r.store().find("together_activities", "tag_id", tag);
        if (activity != null) {
            data.put("home_together_act", activity);
        }
        return data;
    }

    private static JSONObject postItem(Request r, JSONObject post) {
        JSONObject item = new JSONObject(true);
        item.putAll(post);
        item.put("photo", post.getString("cover"));
        item.put("url", r.baseUrl() + "/qyer/fugc/post/detail?id=" + post.getString("id"));
        item.put("link", item.getString("url"));
        item.put("user_info", author(r.store(), post.getString("uid")));
        return item;
    }

    private static JSONObject author(Store store, String uid) {
        JSONObject user = store.find("users", "uid", uid);
        return user == null ? new JSONObject() : AccountEndpoints.publicUser(user);
    }

    private static List<JSONObject> threads(Request r) {
        List<JSONObject> threads = new ArrayList<>();
        for (JSONObject thread : r.store().list("threads")) {
            JSONObject item = new JSONObject(true);
            item.putAll(thread);
            item.put("type", thread.containsKey("type") ? thread.getString("type") : "1");
            item.put("photo", thread.getString("cover"));
            item.put("url", r.baseUrl() + "/bbs/thread-" + thread.getString("id") + "-1.html");
            item.put("view_url", item.getString("url"));
            item.put("user_info", author(r.store(), thread.getString("uid")));
            item.put("username", item.getJSONObject("user_info").getString("username"));
            item.put("avatar", item.getJSONObject("user_info").getString("avatar"));
            threads.add(item);
        }
        return threads;
    }

    private static List<JSONObject> asks(Request r) {
        List<JSONObject> asks = new ArrayList<>();
        for (JSONObject ask : r.store().list("asks")) {
            JSONObject item = new JSONObject(true);
            item.putAll(ask);
            item.put("url", r.baseUrl() + "/ask/question/" + ask.getString("id") + ".html");
            item.put("appview_url", item.getString("url"));
            item.put("user_info", author(r.store(), ask.getString("uid")));
            asks.add(item);
        }
        return asks;
    }

    /**
     * The destinations tab's city page (CityHomeBean) of city_id: names, photo, the people looking for company there
     * (together posts), its hotel packages, the tabs over its notes and the deal categories as icons (with 锦囊 where guides cover the city).
     */
    private Object cityHome(Request r) {
        Store store = r.store();
        JSONObject city = store.byId("cities", r.param("city_id"));
        if (city == null) {
            throw new ApiException(ApiException.FAILED, "城市不存在");
        }
        List<JSONObject> posts = store.withIds("posts", "city_id", Collections.singletonList(city.getString("id")));
        List<String> avatars = new ArrayList<>();
        for (JSONObject post : posts) {
            JSONObject author = author(store, post.getString("uid"));
            if (post.getJSONArray("tags").contains("结伴") && !avatars.contains(author.getString("avatar"))) {
                avatars.add(author.getString("avatar"));
            }
        }
        List<JSONObject> icons = new ArrayList<>();
        for (JSONObject category : store.list("categories")) {
            JSONObject icon = new JSONObject(true);
            icon.put("id", category.getString("id"));
            icon.put("icon", category.getString("name"));
            icon.put("icon_pic", category.getString("icon"));
            icon.put("link_url", JinnangDealEndpoints.dealListLink(category.getString("id"), city.getString("id")));
            icons.add(icon);
        }
        for (JSONObject guide : store.list("guides")) { // a city with guides offers them as its third icon, as the page reads it
            if (guide.getJSONArray("city").toJavaList(JSONObject.class).stream().anyMatch(c -> city.getString("id").equals(c.getString("id")))) {
                JSONObject icon = new JSONObject(true);
                icon.put("id", "guide");
                icon.put("icon", "锦囊");
                icon.put("icon_pic", r.baseUrl() + "/img/icon-guide.png");
                icon.put("link_url", "qyer://city/guidelist?city_id=" + city.getString("id"));
                icons.add(Math.min(2, icons.size()), icon);
                break;
            }
        }
        JSONObject feiyan = new JSONObject();
        feiyan.put("open", false);
        String tagId = "city" + city.getString("id");
        JSONObject data = new JSONObject(true);
        data.put("city_id", city.getString("id"));
        data.put("country_id", city.getString("country_id"));
        data.put("cnname", city.getString("name"));
        data.put("enname", city.getString("name_en"));
        data.put("city_tag_id", tagId);
        data.put("city_pic", Collections.singletonList(city.getString("photo")));
        data.put("hasPost", !posts.isEmpty());
        data.put("inWhiteList", true);
        data.put("biu_num", String.valueOf(avatars.size()));
        data.put("biu_avatar_list", avatars);
        data.put("hp_list", store.withIds("hotel_packages", "city_id", Collections.singletonList(city.getString("id"))));
        // The tabs over the city's notes (DestBiuTabData.Tab), by its own tag: hot (type 0), then newest (1), as tvRealTimePost picks it.
        data.put("tag_list", Arrays.asList(new JSONObject(true).fluentPut("id", tagId).fluentPut("name", "热门").fluentPut("type", 0),
                new JSONObject(true).fluentPut("id", tagId).fluentPut("name", "最新").fluentPut("type", 1)));
        data.put("icon_list", icons);
        data.put("feiyan", feiyan);
        // The topics that the city's posts carry, as its post groups (a group opens the topic's posts).
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject tag : store.list("tags")) {
            boolean carried = false;
            for (JSONObject post : posts) {
                carried |= tag.getString("tag_id").equals(post.getString("tag_id"));
            }
            if (carried && "0".equals(tag.getString("type"))) {
                JSONObject group = new JSONObject(true);
                group.put("id", tag.getString("tag_id"));
                group.put("name", tag.getString("tag_name"));
                group.put("cover", tag.getString("cover"));
                groups.add(group);
            }
        }
        data.put("postgroup", groups);
        List<JSONObject> poiSections = JinnangDestEndpoints.poiSections(r, city.getString("id"));
        data.put("showNewPoiList", !poiSections.isEmpty());
        data.put("poi_list_v2", poiSections);
        return data;
    }

    /** The hotel packages of a tag (tag_id; none for all), paged, with the tags there are. */
    private Object hotelPackages(Request r) {
        String tag = r.param("tag_id");
        List<JSONObject> packages = new ArrayList<>();
        List<JSONObject> tags = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject pack : r.store().list("hotel_packages")) {
            if (tag.isEmpty() || tag.equals(pack.getString("tag_id"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(pack);
                item.put("url", r.baseUrl() + "/qyer/hotel/package_detail?id=" + pack.getString("id"));
                packages.add(item);
            }
            if (!seen.contains(pack.getString("tag_id"))) {
                seen.add(pack.getString("tag_id"));
                JSONObject item = new JSONObject(true);
                item.put("id", pack.getString("tag_id"));
                item.put("name", pack.getString("tag_name"));
                tags.add(item);
            }
        }
        JSONObject data = list(r.page(packages, PAGE_SIZE));
        data.put("tag_list", tags);
        return data;
    }

    /**
     * The profile (UserProfile) of user_id or uid, else of the signed-in user: counts computed from follows and posts,
     * follow_status telling whether the signed-in user follows them.
     */
    Object profile(Request r) {
        JSONObject me = r.userOrNull();
        String uid = r.anyParam("user_id", "uid");
        if (uid.isEmpty()) {
            uid = me == null ? r.user().getString("uid") : me.getString("uid");
        }
        JSONObject user = r.store().find("users", "uid", uid);
        if (user == null) {
            throw new ApiException(ApiException.FAILED, "用户不存在");
        }
        int fans = 0;
        int follows = 0;
        boolean followed = false;
        boolean followsMe = false;
        for (JSONObject follow : r.store().list("follows")) {
            fans += uid.equals(follow.getString("follow_uid")) ? 1 : 0;
            follows += uid.equals(follow.getString("uid")) ? 1 : 0;
            followed |= me != null && me.getString("uid").equals(follow.getString("uid")) && uid.equals(follow.getString("follow_uid"));
            followsMe |= me != null && uid.equals(follow.getString("uid")) && me.getString("uid").equals(follow.getString("follow_uid"));
        }
        List<String> cities = new ArrayList<>();
        List<String> countries = new ArrayList<>();
        for (JSONObject post : r.store().withIds("posts", "uid", Collections.singletonList(uid))) {
            if (!cities.contains(post.getString("city_id"))) {
                cities.add(post.getString("city_id"));
            }
            if (!countries.contains(post.getString("country_id"))) {
                countries.add(post.getString("country_id"));
            }
        }
        JSONObject data = AccountEndpoints.publicUser(user);
        data.put("user_id", uid);
        data.put("gender", user.getString("gender"));
        data.put("fans", String.valueOf(fans));
        data.put("follow", String.valueOf(follows));
        // The label the profile reads its follow button from.
        data.put("follow_status", followed ? (followsMe ? "相互关注" : "已关注") : (followsMe ? "回粉" : "关注 TA"));
        data.put("cities", String.valueOf(cities.size()));
        data.put("countries", String.valueOf(countries.size()));
        data.put("countries_all", String.valueOf(countries.size()));
        data.put("trips", String.valueOf(r.store().withIds("threads", "uid", Collections.singletonList(uid)).size()));
        data.put("bio", user.getString("title"));
        // the user's certification (member, company or qyer; none unless the user holds one), which a chat with the user carries
        data.put("author_info", new JSONObject(true).fluentPut("type", user.getString("certification")).fluentPut("text", user.getString("title")));
        return data;
    }

    /** The city nearest to lat/lng (MarketSearchCity). */
    private Object nearestCity(Request r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam(r.param("lng").isEmpty() ? "lon" : "lng", 0);
        JSONObject nearest = nearestCity(r.store(), lat, lng);
        JSONObject data = new JSONObject(true);
        data.put("id", nearest == null ? "" : nearest.getString("id"));
        data.put("name", nearest == null ? "" : nearest.getString("name"));
        return data;
    }

    /** The city of the store nearest to lat/lng (the first of equals), or null when there is none. */
    static JSONObject nearestCity(Store store, double lat, double lng) {
        JSONObject nearest = null;
        for (JSONObject city : store.list("cities")) {
            if (nearest == null || distance(city, lat, lng) < distance(nearest, lat, lng)) {
                nearest = city;
            }
        }
        return nearest;
    }

    private static double distance(JSONObject city, double lat, double lng) {
        return Math.pow(city.getDoubleValue("lat") - lat, 2) + Math.pow(city.getDoubleValue("lng") - lng, 2);
    }

    /** The bubble over the post button: how many people look for company at the place (poi_name). */
    private Object biuTips(Request r) {
        String place = r.param("poi_name");
        int together = 0;
        for (JSONObject post : r.store().list("posts")) {
            JSONObject city = r.store().byId("cities", post.getString("city_id"));
            together += post.getJSONArray("tags").contains("结伴") && (place.isEmpty() || city != null && place.equals(city.getString("name"))) ? 1 : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("bubble", together > 0 ? together + "人正在" + (place.isEmpty() ? "" : place) + "找旅伴" : "");
        return data;
    }
}
