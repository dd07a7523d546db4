package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the destination calls (country and city pages) on the app's API server, from backend.json's
 * countries, cities, categories, deals, asks, threads and the places and photos of jinnang-dest.json. Most are also sub-calls
 * of /app/api/fetch (the country page: detail, place_ad, guide_list, deal, thread, ask_list; the city guide:
 * place_ad, ask_list, poi_list*, guide_list, deal).
 */
public class JinnangDestEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::countryDetail, "/qyer/footprint/country_detail");
        server.route(r -> placeAd(), "/qyer/footprint/getlocationad");
        server.route(this::dealModel, "/qyer/place/getplacezkmodel");
        server.route(this::searchThreads, "/qyer/search/index");
        server.route(this::asks, "/qyer/ask/question/list_by_place");
        server.route(this::placeAsks, "/qyer/ask/question/search_list");
        server.route(this::cityPois, "/qyer/place/city_poi_list");
        server.route(this::countryCities, "/qyer/country/city_list");
        server.route(r -> photos(r, "country", r.param("country_id")), "/qyer/country/photos");
        server.route(r -> photos(r, "city", r.param("city_id")), "/qyer/city/photos");
        server.route(r -> photos(r, "poi", r.param("objectid")), "/qyer/poi/common_phoyo_list");
        server.route(r -> photoLike(r, true), "/qyer/city/or_country_pic_like_add");
        server.route(r -> photoLike(r, false), "/qyer/city/or_country_pic_like_del");
        server.route(this::poiDetail, "/qyer/poi/detail");
        server.route(this::poiTickets, "/qyer/poi/ticket_list");
        server.route(this::poiComments, "/qyer/poi/comment_get_list");
        server.route(this::cityMapPois, "/qyer/city/map_with_poi");
        server.route(this::countryMapCities, "/qyer/country/map_with_city");
        server.route(this::nearMapPois, "/qyer/near/map_with_poi");
        server.route(this::poiContribSuggest, "/qyer/poi/contrib_suggest");
        server.route(this::poiPhotoPage, "/qyer/poi/pic_load");
        server.route(this::poiUploadPhoto, "/qyer/poi/upload_photo");
        server.route(this::poiCommentUseful, "/qyer/poi/comment_useful");
        server.route(this::commentPoi, "/qyer/comment/poi_detail");
        server.route(this::tagPois, "/qyer/tag/poi_category");
        server.route(this::guidePois, "/qyer/poi/guide_poi_list");
        server.route(this::destDeals, "/qyer/discount/get_dest_deal");
        server.route(r -> planTo(r, true), "/qyer/poi/footprint_create");
        server.route(r -> planTo(r, false), "/qyer/poi/footprint_remove");
        server.route(r -> usefulInfos(r, "city", r.param("city_id")), "/qyer/city/useful_info");
        server.route(r -> usefulInfos(r, "country", r.param("country_id")), "/qyer/countyr/useful_info");
        server.route(r -> new ArrayList<>(), "/qyer/comment/poi_detail_operate");
        server.route(this::publishPoiComment, "/qyer/user/poi_publich_comment");
        server.route(this::updatePoiComment, "/qyer/user/poi_update_comment");
    }

    private static JSONObject hotCity(JSONObject city) {
        JSONObject item = new JSONObject(true);
        item.put("id", city.getString("id"));
        item.put("cnname", city.getString("name"));
        item.put("enname", city.getString("name_en"));
        item.put("photo", city.getString("photo"));
        return item;
    }

    /** A country's page head: names, cover photos, its cities, and whether the signed-in user has been there. */
    private Object countryDetail(Request r) {
        Store store = r.store();
        JSONObject country = store.byId("countries", r.param("country_id"));
        if (country == null) {
            throw new ApiException(ApiException.FAILED, "国家不存在");
        }
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : store.withIds("cities", "country_id", Collections.singletonList(country.getString("id")))) {
            cities.add(hotCity(city));
        }
        JSONObject data = new JSONObject(true);
        data.put("id", country.getString("id"));
        data.put("cnname", country.getString("name"));
        data.put("enname", country.getString("name_en"));
        data.put("tag_id", "country" + country.getString("id"));
        data.put("photos", Collections.singletonList(country.getString("photo")));
        data.put("beento", false);
        data.put("biu_num", "0");
        data.put("biu_avatar_list", new ArrayList<>());
        data.put("hot_city", cities);
        return data;
    }

    /** No place ad is booked for any destination. */
    private Object placeAd() {
        JSONObject data = new JSONObject(true);
        data.put("items", new ArrayList<>());
        return data;
    }

    /** The deals of a city (city_id, "0" or none for the whole country_id), one block per category. */
    private Object dealModel(Request r) {
        Store store = r.store();
        String cityId = r.param("city_id");
        boolean byCity = !cityId.isEmpty() && !"0".equals(cityId);
        List<JSONObject> blocks = new ArrayList<>();
        for (JSONObject category : store.list("categories")) {
            int sold = 0;
            int price = -1;
            for (JSONObject deal : store.list("deals")) {
                boolean here = byCity ? cityId.equals(deal.getString("city_id")) : r.param("country_id").equals(deal.getString("country_id"));
                if (here && category.getString("id").equals(deal.getString("category_id"))) {
                    sold += Integer.parseInt(deal.getString("sale_count"));
                    int dealPrice = Integer.parseInt(deal.getString("price"));
                    price = price < 0 ? dealPrice : Math.min(price, dealPrice);
                }
            }
            if (price >= 0) {
                JSONObject block = new JSONObject(true);
                block.put("stgid", category.getString("id"));
                block.put("title", category.getString("name"));
                block.put("price", String.valueOf(price));
                block.put("sold", String.valueOf(sold));
                block.put("jumpUrl", false);
                blocks.add(block);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("product_city_block", blocks);
        return data;
    }

    /** Threads whose forum or title holds the keyword (the country page sends it URL-encoded), most viewed first, paged by count. */
    private Object searchThreads(Request r) throws Exception {
        if ("place".equals(r.param("type")) || "poi".equals(r.param("type"))) {
            return JinnangSearchEndpoints.placeResults(r); // the place search's sub-call (/app/api/fetch alias place)
        }
        String keyword = URLDecoder.decode(r.param("keyword"), "UTF-8");
        List<JSONObject> entry = new ArrayList<>();
        for (JSONObject thread : r.store().list("threads")) {
            if (thread.getString("forum").contains(keyword) || thread.getString("title").contains(keyword)) {
                JSONObject item = new JSONObject(true);
                item.put("id", thread.getString("id"));
                item.put("title", thread.getString("title"));
                item.put("cover", thread.getString("cover"));
                item.put("views", thread.getString("views"));
                item.put("url", r.baseUrl() + "/bbs/thread-" + thread.getString("id") + "-1.html");
                entry.add(item);
            }
        }
        entry.sort((a, b) -> Integer.parseInt(b.getString("views")) - Integer.parseInt(a.getString("views")));
        JSONObject data = new JSONObject(true);
        data.put("entry", r.page(entry, 7));
        return data;
    }

    /** The names a place goes by: a city's, or a country's and its cities'. */
    private static List<String> placeNames(Store store, String type, String placeId) {
        List<String> names = new ArrayList<>();
        if ("country".equals(type)) {
            JSONObject country = store.byId("countries", placeId);
            if (country != null) {
                names.add(country.getString("name"));
                for (JSONObject city : store.withIds("cities", "country_id", Collections.singletonList(placeId))) {
                    names.add(city.getString("name"));
                }
            }
        } else {
            JSONObject city = store.byId("cities", placeId);
            if (city != null) {
                names.add(city.getString("name"));
            }
        }
        return names;
    }

    /** The questions tagged with the place (place_id of type city or country), paged. */
    private Object asks(Request r) {
        List<String> names = placeNames(r.store(), r.param("type"), r.param("place_id"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ask : r.store().list("asks")) {
            if (names.contains(ask.getString("tag"))) {
                list.add(ask);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(list, 10));
        return data;
    }

    /** The questions about a place (a place's page): those whose title holds its name (keyword) or tagged with its city (city_name), paged. */
    private Object placeAsks(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ask : r.store().list("asks")) {
            if (!r.param("keyword").isEmpty() && ask.getString("title").contains(r.param("keyword"))
                    || ask.getString("tag").equals(r.param("city_name"))) {
                list.add(ask);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(list, 10));
        return data;
    }

    /** A city's places of a category (category_id), paged by count. */
    private Object cityPois(Request r) {
        List<JSONObject> entry = new ArrayList<>();
        for (JSONObject poi : r.store().withIds("pois", "city_id", Collections.singletonList(r.param("city_id")))) {
            if (r.param("category_id").isEmpty() || r.param("category_id").equals(poi.getString("category_id"))) {
                entry.add(poi);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("entry", r.page(entry, 10));
        return data;
    }

    /** A country's cities (countryid), paged. */
    private Object countryCities(Request r) {
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : r.store().withIds("cities", "country_id", Collections.singletonList(r.param("countryid")))) {
            cities.add(hotCity(city));
        }
        return r.page(cities, 20);
    }

    /** The photos of a country, city or place (type and id), paged by count, with their total. */
    private Object photos(Request r, String type, String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject photo : r.store().list("dest_photos")) {
            if (type.equals(photo.getString("type")) && id.equals(photo.getString("object_id"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(photo);
                item.put("url", photo.getString("photourl"));
                item.put("photo_id", photo.getString("photoid"));
                item.put("liked", photoLiked(r, r.userOrNull(), photo.getString("photoid")) == null ? 0 : 1);
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(list.size()));
        data.put("list", r.page(list, 30));
        return data;
    }

    /** The signed-in user's like of a photo, or null. */
    private static JSONObject photoLiked(Request r, JSONObject user, String photoId) {
        for (JSONObject like : r.store().list("dest_photo_likes")) {
            if (user != null && user.getString("uid").equals(like.getString("uid")) && photoId.equals(like.getString("photo_id"))) {
                return like;
            }
        }
        return null;
    }

    /** A signed-in user's like of a photo (photo_id), or its withdrawal; the photo's like count follows. */
    private Object photoLike(Request r, boolean add) {
        JSONObject user = r.user();
        JSONObject photo = r.store().find("dest_photos", "photoid", r.param("photo_id"));
        if (photo == null) {
            throw new ApiException(ApiException.FAILED, "图片不存在");
        }
        JSONObject like = photoLiked(r, user, r.param("photo_id"));
        if (add == (like == null)) {
            if (add) {
                like = new JSONObject(true);
                like.put("uid", user.getString("uid"));
                like.put("photo_id", r.param("photo_id"));
                r.store().add("dest_photo_likes", like);
            } else {
                r.store().remove("dest_photo_likes", like);
            }
            photo.put("like_count", String.valueOf(photo.getIntValue("like_count") + (add ? 1 : -1)));
        }
        JSONObject result = new JSONObject(true);
        result.put("result", true);
        return result;
    }

    /**
     * A place's page head (poi_id): its names, city, photo, introduction, address, opening hours, place on the map, photo and comment counts, and
     * whether the signed-in user keeps it among the favourites (planto).
     */
    private Object poiDetail(Request r) {
        Store store = r.store();
        JSONObject poi = store.byId("pois", r.param("poi_id"));
        if (poi == null) {
            throw new ApiException(ApiException.FAILED, "地点不存在");
        }
        JSONObject city = store.byId("cities", poi.getString("city_id"));
        JSONObject data = new JSONObject(true);
        data.put("id", Integer.parseInt(poi.getString("id")));
        data.put("name", poi.getString("cnname"));
        data.put("chinesename", poi.getString("cnname"));
        data.put("englishname", poi.getString("enname"));
        data.put("city_id", poi.getString("city_id"));
        data.put("city_name", city == null ? "" : city.getString("name"));
        data.put("photo", poi.getString("photo"));
        data.put("introduction", poi.getString("introduction"));
        data.put("address", poi.getString("address"));
        data.put("opentime", poi.getString("opentime"));
        data.put("lat", poi.getString("lat"));
        data.put("lng", poi.getString("lng"));
        data.put("img_count", ((JSONObject) photos(r, "poi", poi.getString("id"))).getIntValue("total"));
        JSONObject user = r.userOrNull();
        boolean collected = false;
        for (JSONObject item : store.list("collects")) {
            collected |= user != null && user.getString("uid").equals(item.getString("uid")) && "poi".equals(item.getString("type"))
                    && poi.getString("id").equals(item.getString("id"));
        }
        data.put("planto", collected);
        JSONObject comments = new JSONObject(true);
        comments.put("total", String.valueOf(store.withIds("poi_comments", "poi_id", Collections.singletonList(poi.getString("id"))).size()));
        data.put("comment_list", comments);
        return data;
    }

    /** A place's tickets (poi_id), count at most, by kind (each a tab: title and its list), with their number and lowest price. */
    private Object poiTickets(Request r) {
        List<JSONObject> tickets = r.store().withIds("poi_tickets", "poi_id", Collections.singletonList(r.param("poi_id")));
        int price = -1;
        for (JSONObject ticket : tickets) {
            int ticketPrice = Integer.parseInt(ticket.getString("price"));
            price = price < 0 ? ticketPrice : Math.min(price, ticketPrice);
        }
        Map<String, JSONObject> kinds = new LinkedHashMap<>();
        for (JSONObject ticket : r.page(tickets, 10)) {
            kinds.computeIfAbsent(ticket.getString("kind"), kind -> new JSONObject(true).fluentPut("title", kind)
                    .fluentPut("list", new JSONArray())).getJSONArray("list").add(ticket);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", tickets.size());
        data.put("min_price", price < 0 ? "" : String.valueOf(price));
        data.put("lists", new ArrayList<>(kinds.values()));
        return data;
    }

    /** A place's comments (poi_id), the signed-in user's apart from the others', which are paged by count. */
    private Object poiComments(Request r) {
        JSONObject user = r.userOrNull();
        List<JSONObject> mine = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject comment : r.store().withIds("poi_comments", "poi_id", Collections.singletonList(r.param("poi_id")))) {
            boolean own = user != null && user.getString("uid").equals(comment.getString("user_id"));
            JSONObject shown = new JSONObject(true);
            shown.putAll(comment);
            markUseful(shown, user);
            (own ? mine : others).add(shown);
        }
        JSONObject data = new JSONObject(true);
        data.put("mycomment", mine);
        data.put("othercomment", r.page(others, 10));
        int count = mine.size() + others.size();
        if (count > 0) {
            double stars = 0;
            for (JSONObject comment : mine) {
                stars += comment.getDoubleValue("star");
            }
            for (JSONObject comment : others) {
                stars += comment.getDoubleValue("star");
            }
            data.put("poi_info", String.format("%.1f 分 · %d 条点评", stars / count / 2, count));
        }
        return data;
    }

    /** A signed-in user's report that a place is closed (type 1) or listed twice (type 2), kept with the place. */
    private Object poiContribSuggest(Request r) {
        JSONObject user = r.user();
        if (r.store().byId("pois", r.param("poi_id")) == null) {
            throw new ApiException(ApiException.FAILED, "地点不存在");
        }
        if (!"1".equals(r.param("type")) && !"2".equals(r.param("type"))) {
            throw new ApiException(ApiException.FAILED, "纠错类型不对");
        }
        JSONObject suggest = new JSONObject(true);
        suggest.put("id", String.valueOf(r.store().nextId("poi_suggests")));
        suggest.put("poi_id", r.param("poi_id"));
        suggest.put("type", r.param("type"));
        suggest.put("user_id", user.getString("uid"));
        r.store().add("poi_suggests", suggest);
        return null;
    }

    /**
     * A city's places on its map (city_id) of the categories (category_id, comma-separated), inside the area from
     * top_left to bottom_right when one is sent, paged.
     */
    private Object cityMapPois(Request r) {
        List<String> categories = r.ids("category_id");
        boolean inArea = !r.param("top_left_lat").isEmpty();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject poi : r.store().withIds("pois", "city_id", Collections.singletonList(r.param("city_id")))) {
            double lat = poi.getDoubleValue("lat");
            double lng = poi.getDoubleValue("lng");
            if (!categories.contains(poi.getString("category_id")) || inArea && (lat > r.doubleParam("top_left_lat", 0)
                    || lat < r.doubleParam("bottom_right_lat", 0) || lng < r.doubleParam("top_left_lng", 0)
                    || lng > r.doubleParam("bottom_right_lng", 0))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", poi.getString("id"));
            item.put("name", poi.getString("cnname"));
            item.put("cnname", poi.getString("cnname"));
            item.put("enname", poi.getString("enname"));
            item.put("des", poi.getString("introduction"));
            item.put("photo", poi.getString("photo"));
            item.put("lat", lat);
            item.put("lng", lng);
            item.put("lon", lng);
            list.add(item);
        }
        return r.page(list, 10);
    }

    /** The cities of a country on its map (country_id): names and position, lon for the longitude. */
    private Object countryMapCities(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject city : r.store().withIds("cities", "country_id", Collections.singletonList(r.param("country_id")))) {
            JSONObject item = new JSONObject(true);
            item.put("id", city.getString("id"));
            item.put("cnname", city.getString("name"));
            item.put("enname", city.getString("name_en"));
            item.put("lat", city.getString("lat"));
            item.put("lon", city.getString("lng"));
            list.add(item);
        }
        return list;
    }

    /**
     * The places around a place (poi_id, at lat/lng) on its map: the other places of its city, of category_id when one
     * is sent, nearest first; each as entry[].poidetail.
     */
    private Object nearMapPois(Request r) {
        JSONObject origin = r.store().byId("pois", r.param("poi_id"));
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        List<JSONObject> pois = new ArrayList<>();
        if (origin != null) {
            for (JSONObject poi : r.store().withIds("pois", "city_id", Collections.singletonList(origin.getString("city_id")))) {
                if (!poi.getString("id").equals(origin.getString("id"))
                        && (r.param("category_id").isEmpty() || r.param("category_id").equals(poi.getString("category_id")))) {
                    pois.add(poi);
                }
            }
        }
        pois.sort(java.util.Comparator.comparingDouble(poi -> Math.hypot(poi.getDoubleValue("lat") - lat, poi.getDoubleValue("lng") - lng)));
        List<JSONObject> entry = new ArrayList<>();
        for (JSONObject poi : pois) {
            JSONObject detail = new JSONObject(true);
            detail.put("id", poi.getIntValue("id"));
            detail.put("chinesename", poi.getString("cnname"));
            detail.put("englishname", poi.getString("enname"));
            detail.put("lat", poi.getString("lat"));
            detail.put("lng", poi.getString("lng"));
            detail.put("photo", poi.getString("photo"));
            entry.add(new JSONObject(true).fluentPut("poidetail", detail));
        }
        return new JSONObject(true).fluentPut("entry", entry);
    }

    /**
     * The place tabs of a city's guide (city_poi_tabs of the city_id, those with places), the first one chosen; each place
     * links to its page, WEB_HOST/place/poi/ID/. None for a city without tabs, which the city home then leaves to its
     * category cards.
     */
    public static List<JSONObject> poiSections(Request r, String cityId) {
        List<JSONObject> sections = new ArrayList<>();
        for (JSONObject tab : r.store().withIds("city_poi_tabs", "city_id", Collections.singletonList(cityId))) {
            List<JSONObject> places = new ArrayList<>();
            for (JSONObject poi : r.store().withIds("pois", "city_id", Collections.singletonList(cityId))) {
                if (tab.getString("category_id").equals(poi.getString("category_id"))) {
                    JSONObject place = new JSONObject(true);
                    place.put("cnname", poi.getString("cnname"));
                    place.put("photo", poi.getString("photo"));
                    place.put("url", r.baseUrl() + "/place/poi/" + poi.getString("id") + "/");
                    places.add(place);
                }
            }
            if (!places.isEmpty()) {
                JSONObject section = new JSONObject(true);
                section.put("tab_name", tab.getString("tab_name"));
                section.put("selected", sections.isEmpty());
                section.put("list", places);
                sections.add(section);
            }
        }
        return sections;
    }

    /** The next page (10) of a place's photos, newest first, those whose id is at most last_id. */
    private Object poiPhotoPage(Request r) {
        int lastId = r.intParam("last_id", Integer.MAX_VALUE);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject photo : r.store().list("dest_photos")) {
            if ("poi".equals(photo.getString("type")) && r.param("poi_id").equals(photo.getString("object_id"))
                    && photo.getIntValue("photoid") <= lastId) {
                JSONObject item = new JSONObject(true);
                item.put("id", photo.getIntValue("photoid"));
                item.put("pic80", photo.getString("photourl"));
                item.put("author_name", photo.getString("username"));
                item.put("avatar", photo.getString("avatar"));
                list.add(item);
            }
        }
        list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        JSONObject data = new JSONObject(true);
        data.put("photo_list", list.subList(0, Math.min(10, list.size())));
        return data;
    }

    /** A signed-in user's uploaded photos (urls, comma-separated) added to a place's photos. */
    private Object poiUploadPhoto(Request r) {
        JSONObject user = r.user();
        if (r.store().byId("pois", r.param("poi_id")) == null) {
            throw new ApiException(ApiException.FAILED, "地点不存在");
        }
        int lastId = 0;
        for (JSONObject photo : r.store().list("dest_photos")) {
            lastId = Math.max(lastId, photo.getIntValue("photoid"));
        }
        List<JSONObject> photos = new ArrayList<>();
        for (String url : r.param("photos").split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JSONObject photo = new JSONObject(true);
            photo.put("photoid", String.valueOf(++lastId));
            photo.put("type", "poi");
            photo.put("object_id", r.param("poi_id"));
            photo.put("photourl", url.trim());
            photo.put("username", user.getString("username"));
            photo.put("avatar", user.getString("avatar"));
            photo.put("like_count", "0");
            r.store().add("dest_photos", photo);
            JSONObject shown = new JSONObject(true);
            shown.put("url", url.trim());
            photos.add(shown);
        }
        if (photos.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "没有照片");
        }
        JSONObject item = new JSONObject(true);
        item.put("user_id", user.getString("uid"));
        item.put("avatar", user.getString("avatar"));
        item.put("photos", photos);
        return item;
    }

    /** Whether the signed-in user has voted the review useful (the voters are kept with the review). */
    private static void markUseful(JSONObject comment, JSONObject user) {
        comment.put("useful", user != null && comment.getJSONArray("useful_uids") != null
                && comment.getJSONArray("useful_uids").contains(user.getString("uid")));
    }

    /** A signed-in user's vote that a review is useful: the review's count goes up once a user. */
    private Object poiCommentUseful(Request r) {
        JSONObject user = r.user();
        JSONObject comment = r.store().find("poi_comments", "comment_id", r.param("comment_id"));
        if (comment == null) {
            throw new ApiException(ApiException.FAILED, "点评不存在");
        }
        if (comment.getJSONArray("useful_uids") == null) {
            comment.put("useful_uids", new ArrayList<String>());
        }
        if (comment.getJSONArray("useful_uids").contains(user.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "已经投过有用");
        }
        comment.getJSONArray("useful_uids").add(user.getString("uid"));
        comment.put("useful_count", String.valueOf(comment.getIntValue("useful_count") + 1));
        return null;
    }

    /** A place's names and picture for its review page. */
    private Object commentPoi(Request r) {
        JSONObject poi = r.store().byId("pois", r.param("poi_id"));
        if (poi == null) {
            throw new ApiException(ApiException.FAILED, "地点不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("cnname", poi.getString("cnname"));
        data.put("enname", poi.getString("enname"));
        data.put("photo", poi.getString("photo"));
        return data;
    }

    private static void checkReview(Request r) {
        if (r.param("comment").trim().length() < 10) {
            throw new ApiException(ApiException.FAILED, "点评至少10个字");
        }
        double star = r.doubleParam("star", 0);
        if (star <= 0 || star > 10) {
            throw new ApiException(ApiException.FAILED, "请打分");
        }
    }

    /** A signed-in user's first review of a place (one each): text, stars out of ten, the photos' urls. */
    private Object publishPoiComment(Request r) {
        JSONObject user = r.user();
        if (r.store().byId("pois", r.param("poi_id")) == null) {
            throw new ApiException(ApiException.FAILED, "地点不存在");
        }
        checkReview(r);
        for (JSONObject comment : r.store().withIds("poi_comments", "poi_id", Collections.singletonList(r.param("poi_id")))) {
            if (user.getString("uid").equals(comment.getString("user_id"))) {
                throw new ApiException(ApiException.FAILED, "已经点评过了");
            }
        }
        int lastId = 0;
        for (JSONObject comment : r.store().list("poi_comments")) {
            lastId = Math.max(lastId, comment.getIntValue("comment_id"));
        }
        JSONObject comment = new JSONObject(true);
        comment.put("comment_id", String.valueOf(lastId + 1));
        comment.put("poi_id", r.param("poi_id"));
        comment.put("user_id", user.getString("uid"));
        comment.put("username", user.getString("username"));
        comment.put("avatar", user.getString("avatar"));
        comment.put("star", (int) r.doubleParam("star", 0));
        comment.put("content", r.param("comment").trim());
        comment.put("useful_count", "0");
        List<JSONObject> photos = new ArrayList<>();
        for (String url : r.param("photos").split(",")) {
            if (!url.trim().isEmpty()) {
                JSONObject photo = new JSONObject(true);
                photo.put("id", String.valueOf(photos.size() + 1));
                photo.put("url", url.trim());
                photos.add(photo);
            }
        }
        comment.put("photos", photos);
        r.store().add("poi_comments", comment);
        return comment;
    }

    /** A signed-in user's change to their review: text, stars, and the photos added and deleted ({"add":[],"del":[]}). */
    private Object updatePoiComment(Request r) {
        JSONObject user = r.user();
        JSONObject comment = r.store().find("poi_comments", "comment_id", r.param("comment_id"));
        if (comment == null || !user.getString("uid").equals(comment.getString("user_id"))) {
            throw new ApiException(ApiException.FAILED, "点评不存在");
        }
        checkReview(r);
        comment.put("star", (int) r.doubleParam("star", 0));
        comment.put("content", r.param("comment").trim());
        if (!r.param("photos").isEmpty()) {
            JSONObject change = JSONObject.parseObject(r.param("photos"));
            com.alibaba.fastjson.JSONArray photos = comment.getJSONArray("photos");
            if (photos == null) {
                photos = new com.alibaba.fastjson.JSONArray();
            }
            if (change.getJSONArray("del") != null) {
                photos.removeIf(photo -> change.getJSONArray("del").contains(((JSONObject) photo).getString("id")));
            }
            if (change.getJSONArray("add") != null) {
                int lastId = 0;
                for (Object photo : photos) {
                    lastId = Math.max(lastId, ((JSONObject) photo).getIntValue("id"));
                }
                for (Object url : change.getJSONArray("add")) {
                    JSONObject photo = new JSONObject(true);
                    photo.put("id", String.valueOf(++lastId));
                    photo.put("url", url);
                    photos.add(photo);
                }
            }
            comment.put("photos", photos);
        }
        return comment;
    }

    /** The useful-info pages (title and text) of a city or a country, in their order. */
    private Object usefulInfos(Request r, String type, String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject info : r.store().list("useful_infos")) {
            if (type.equals(info.getString("type")) && id.equals(info.getString("object_id"))) {
                JSONObject item = new JSONObject(true);
                item.put("title", info.getString("title"));
                item.put("content", info.getString("content"));
                list.add(item);
            }
        }
        return list;
    }

    static JSONObject planned(Request r, JSONObject user, String poiId) {
        for (JSONObject item : r.store().list("collects")) {
            if (user != null && user.getString("uid").equals(item.getString("uid")) && "poi".equals(item.getString("type"))
                    && poiId.equals(item.getString("id"))) {
                return item;
            }
        }
        return null;
    }

    /** A city's places (city_id) of the tags (tag_ids: category ids, comma-separated), paged, with the user's plans. */
    private Object tagPois(Request r) {
        List<String> tags = r.ids("tag_ids");
        JSONObject user = r.userOrNull();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject poi : r.store().withIds("pois", "city_id", Collections.singletonList(r.param("city_id")))) {
            if (!tags.isEmpty() && !tags.contains(poi.getString("category_id"))) {
                continue;
            }
            list.add(poiRow(r, user, poi));
        }
        return r.page(list, 10, 1);
    }

    /** A signed-in user adds a place to (or takes it out of) the places they plan to go to. */
    private Object planTo(Request r, boolean add) {
        JSONObject user = r.user();
        if (r.store().byId("pois", r.param("poi_id")) == null) {
            throw new ApiException(ApiException.FAILED, "地点不存在");
        }
        JSONObject found = planned(r, user, r.param("poi_id"));
        if (add && found == null) {
            found = new JSONObject(true);
            found.put("uid", user.getString("uid"));
            found.put("type", "poi");
            found.put("id", r.param("poi_id"));
            r.store().add("collects", found);
        } else if (!add && found != null) {
            r.store().remove("collects", found);
        }
        return null;
    }

    /** A place as a list row: names, photo, mean stars of its reviews, and whether the user plans to go (1). */
    static JSONObject poiRow(Request r, JSONObject user, JSONObject poi) {
        JSONObject item = new JSONObject(true);
        item.put("id", Integer.parseInt(poi.getString("id")));
        item.put("chinesename", poi.getString("cnname"));
        item.put("englishname", poi.getString("enname"));
        item.put("photo", poi.getString("photo"));
        int count = 0;
        double stars = 0;
        for (JSONObject comment : r.store().withIds("poi_comments", "poi_id", Collections.singletonList(poi.getString("id")))) {
            count++;
            stars += comment.getDoubleValue("star");
        }
        item.put("grade", count == 0 ? "" : String.format("%.1f", stars / count));
        item.put("planto", planned(r, user, poi.getString("id")) == null ? 0 : 1);
        return item;
    }

    /**
     * A guide's places (jn_id: those of the guide's cities, or of its country's cities), of the categories asked
     * (category_ids), paged, and the categories they fall in (with_category=1).
     */
    private Object guidePois(Request r) {
        JSONObject guide = r.store().find("guides", "id", r.param("jn_id"));
        if (guide == null) {
            throw new ApiException(ApiException.FAILED, "锦囊不存在");
        }
        List<String> cityIds = new ArrayList<>();
        for (Object city : guide.getJSONArray("city")) {
            cityIds.add(((JSONObject) city).getString("id"));
        }
        if (cityIds.isEmpty()) {
            for (JSONObject city : r.store().withIds("cities", "country_id", Collections.singletonList(guide.getString("country_id")))) {
                cityIds.add(city.getString("id"));
            }
        }
        List<JSONObject> pois = r.store().withIds("pois", "city_id", cityIds);
        List<String> wanted = r.ids("category_ids");
        JSONObject user = r.userOrNull();
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> categories = new ArrayList<>();
        for (JSONObject category : r.store().list("poi_categories")) {
            boolean used = false;
            for (JSONObject poi : pois) {
                used |= category.getString("id").equals(poi.getString("category_id"));
            }
            if (used) {
                JSONObject item = new JSONObject(true);
                item.put("cate_id", category.getString("id"));
                item.put("cate_name", category.getString("name"));
                categories.add(item);
            }
        }
        for (JSONObject poi : pois) {
            if (wanted.isEmpty() || wanted.contains(poi.getString("category_id"))) {
                list.add(poiRow(r, user, poi));
            }
        }
        JSONObject data = new JSONObject(true);
        if ("1".equals(r.param("with_category"))) {
            data.put("category", categories);
        }
        data.put("poi_list", r.page(list, 10, 1));
        return data;
    }

    /** One page of the deals of a city or a country (type, id). */
    private Object destDeals(Request r) {
        String key = "country".equals(r.param("type")) ? "country_id" : "city_id";
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject deal : r.store().withIds("deals", key, Collections.singletonList(r.param("id")))) {
            JSONObject item = new JSONObject(true);
            item.put("id", deal.getString("id"));
            item.put("title", deal.getString("title"));
            item.put("price", deal.getString("price"));
            item.put("photo", deal.getString("pic"));
            list.add(item);
        }
        return r.page(list, 10, 1);
    }
}
