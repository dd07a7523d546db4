package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang city page's hotel tab and the older hotel home: a city's hotels in three groups by class
 * (/qyer/city/hotel_group_recommend: type1 budget, below four stars; type2 comfort, four stars; type3 luxury, five;
 * each with the city's booking page for the dates; star and price "0" or empty mean any), the signed-in user's
 * collected hotels in a city (/qyer/hotel/collection, paged by count; none for a guest) and the hot hotel cities
 * (/qyer/hot/city_list: the cities with the most hotels first, count of them); a city's place list
 * (/qyer/poi/list: its places of a category, or of a tag when tag_id is given, in the order asked: 2 the most been-to
 * first, 3 the best graded first, else as listed; paged; with the city's categories as recommended tags and the page
 * where a missing place is added), the categories of a city's places (/qyer/poi/category: each with its one
 * sub-choice, all of it) and the places of a city that user uid wants to go to (/qyer/user/wantgo_poi, of
 * cate_id when given, with their positions).
 */
public class JinnangDestHotelEndpoints implements Endpoints {

    private static final String[] GROUP_TITLES = {"经济型酒店", "舒适型酒店", "高档型酒店"};
    private static final String[] GROUP_DESCS = {"经济实惠，出行之选", "舒适便利，品质之选", "奢华享受，尊贵之选"};

    @Override
    public void register(BackendServer server) {
        server.route(this::groupRecommend, "/qyer/city/hotel_group_recommend");
        server.route(this::collection, "/qyer/hotel/collection");
        server.route(this::hotCities, "/qyer/hot/city_list");
        server.route(this::poiList, "/qyer/poi/list");
        server.route(this::wantGoPois, "/qyer/user/wantgo_poi");
        server.route(this::poiCategories, "/qyer/poi/category");
    }

    private static List<JSONObject> cityHotels(Request r, String cityId) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : r.store().list("hotels")) {
            if (cityId.equals(hotel.getString("city_id"))) {
                hotels.add(hotel);
            }
        }
        return hotels;
    }

    private static boolean any(String value) {
        return value.isEmpty() || "0".equals(value);
    }

    private Object groupRecommend(Request r) {
        String cityId = r.param("city_id");
        if (r.store().find("hotel_places", "city_id", cityId) == null) {
            throw new ApiException(10001, "city not found");
        }
        String bookingUrl = r.baseUrl() + "/z/hotel/city-" + cityId + "?checkin=" + r.param("checkin")
                + "&checkout=" + r.param("checkout");
        JSONObject data = new JSONObject(true);
        for (int type = 1; type <= 3; type++) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject hotel : cityHotels(r, cityId)) {
                int star = hotel.getIntValue("star");
                int group = star >= 5 ? 3 : star == 4 ? 2 : 1;
                if (group == type && (any(r.param("star")) || r.param("star").equals(hotel.getString("star")))
                        && (any(r.param("price")) || hotel.getIntValue("price") <= r.intParam("price", 0))) {
                    JSONObject item = hotel.clone();
                    item.put("url", hotel.getString("url") + "?checkin=" + r.param("checkin") + "&checkout=" + r.param("checkout"));
                    list.add(item);
                }
            }
            JSONObject group = new JSONObject(true);
            group.put("title", GROUP_TITLES[type - 1]);
            group.put("desc", GROUP_DESCS[type - 1]);
            group.put("city_booking_url", bookingUrl + "&star_type=" + type);
            group.put("list", list);
            data.put("type" + type, group);
        }
        return data;
    }

    private Object collection(Request r) {
        JSONObject user = r.param("oauth_token").isEmpty() ? null : r.user();
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject collection : r.store().list("hotel_collections")) {
            JSONObject hotel = r.store().byId("hotels", collection.getString("hotel_id"));
            if (user != null && collection.getString("uid").equals(user.getString("uid")) && hotel != null
                    && r.param("city_id").equals(hotel.getString("city_id"))) {
                hotels.add(hotel);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(hotels, 10));
        data.put("total", String.valueOf(hotels.size()));
        return data;
    }

    private Object hotCities(Request r) {
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject place : r.store().list("hotel_places")) {
            JSONObject city = r.store().byId("cities", place.getString("city_id"));
            JSONObject item = new JSONObject(true);
            item.put("id", place.getString("city_id"));
            item.put("cnname", place.getString("name"));
            item.put("photo", city == null ? r.baseUrl() + "/img/city-" + place.getString("city_id") + ".png" : city.getString("photo"));
            item.put("hotels", cityHotels(r, place.getString("city_id")).size());
            cities.add(item);
        }
        cities.sort((a, b) -> b.getIntValue("hotels") - a.getIntValue("hotels"));
        for (JSONObject city : cities) {
            city.remove("hotels");
        }
        return cities.subList(0, Math.min(cities.size(), r.intParam("count", cities.size())));
    }

    private static List<JSONObject> cityPois(Request r, String categoryId) {
        List<JSONObject> pois = new ArrayList<>();
        for (JSONObject poi : r.store().list("pois")) {
            if (r.param("city_id").equals(poi.getString("city_id"))
                    && (categoryId.isEmpty() || categoryId.equals(poi.getString("category_id")))) {
                pois.add(poi);
            }
        }
        return pois;
    }

    private static long beenCount(Request r, JSONObject poi) {
        return r.store().list("footprints").stream().filter(m -> "poi".equals(m.getString("type"))
                && poi.getString("id").equals(m.getString("id")) && "beento".equals(m.getString("oper"))).count();
    }

    private Object poiList(Request r) {
        JSONObject user = r.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject poi : cityPois(r, r.param("tag_id").isEmpty() ? r.param("category_id") : r.param("tag_id"))) {
            JSONObject row = JinnangDestEndpoints.poiRow(r, user, poi);
            row.put("beennumber", String.valueOf(beenCount(r, poi)));
            rows.add(row);
        }
        if ("2".equals(r.param("orderby"))) {
            rows.sort((a, b) -> Long.compare(Long.parseLong(b.getString("beennumber")), Long.parseLong(a.getString("beennumber"))));
        } else if ("3".equals(r.param("orderby"))) {
            rows.sort((a, b) -> b.getString("grade").compareTo(a.getString("grade")));
        }
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject category : r.store().list("poi_categories")) {
            List<JSONObject> pois = cityPois(r, category.getString("id"));
            if (!pois.isEmpty()) {
                JSONObject tag = new JSONObject(true);
                tag.put("type", 1);
                tag.put("title", category.getString("name"));
                tag.put("link", category.getString("id"));
                tag.put("photo", pois.get(0).getString("photo"));
                tags.add(tag);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("entry", r.page(rows, 10));
        data.put("tags", tags);
        data.put("poi_contrib_link", r.baseUrl() + "/m/place/city/" + r.param("city_id") + "/contrib/add_poi");
        return data;
    }

    private Object wantGoPois(Request r) {
        JSONObject user = r.store().find("users", "uid", r.param("uid"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject poi : cityPois(r, r.param("cate_id"))) {
            if (JinnangDestEndpoints.planned(r, user, poi.getString("id")) != null) {
                JSONObject item = new JSONObject(true);
                item.put("id", Integer.parseInt(poi.getString("id")));
                item.put("cnname", poi.getString("cnname"));
                item.put("enname", poi.getString("enname"));
                item.put("photo", poi.getString("photo"));
                item.put("lat", poi.getDoubleValue("lat"));
                item.put("lng", poi.getDoubleValue("lng"));
                item.put("beenstr", String.valueOf(beenCount(r, poi)));
                item.put("discount", new ArrayList<JSONObject>());
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("poi_list", list);
        return data;
    }

    private Object poiCategories(Request r) {
        List<JSONObject> categories = new ArrayList<>();
        for (JSONObject category : r.store().list("poi_categories")) {
            if (!cityPois(r, category.getString("id")).isEmpty()) {
                JSONObject all = new JSONObject(true);
                all.put("id", category.getString("id"));
                all.put("name", "全部" + category.getString("name"));
                JSONObject item = new JSONObject(true);
                item.put("id", category.getString("id"));
                item.put("category", category.getString("name"));
                item.put("children", java.util.Collections.singletonList(all));
                categories.add(item);
            }
        }
        return categories;
    }
}
