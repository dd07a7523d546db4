/*
 * Each handler reads whole collections from the shared Store on every call and filters them in
 * memory. The city is taken from city_id, or else from the hotel_places entry whose hotel_city_id
 * matches. Lists are cut by Request.page, ten per page except the search, which uses twenty. The
 * collection and coupon calls match records on the uid of r.user().
 */
package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the hotel module's channel, list and collection calls: a city's hotel list with its filters (business
 * districts, stars and prices, tags, selection and brand flags, sort), the hotels recommended below a short list, the
 * city's selections and nice rooms; the hotel destination search (places of the tab's kind and hotels by name); the
 * hotel channel's ads, hotels and guests' posts, its pop-up activity; the user's collected hotels (by city, deleting
 * them) and coupon count; the hotels of a place's city, nearest first (a place's page).
 */
public class HotelChannelEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(this::listFilter, "/qyer/hotel/list_filter");
        server.route(this::cityInfo, "/qyer/hotel/city_info");
        server.route(this::cityHotelGuide, "/qyer/hotel/city_hotel_guide");
        server.route(this::selectionTopic, "/qyer/hotel/selection_topic");
        server.route(this::niceRoom, "/qyer/hotel/nice_room");
        server.route(this::hotAutoSearch, "/qyer/hotel/hot_auto_search");
        server.route(this::channelAds, "/qyer/hotel/channel_ads");
        server.route(HotelChannelEndpoints::cityHotels, "/qyer/hotel/channel_hotel");
        server.route(r -> r.page(cityItems(r, "hotel_posts"), PAGE_SIZE), "/qyer/hotel/channel_post");
        server.route(r -> list(r.page(cityItems(r, "hotel_posts"), PAGE_SIZE)), "/qyer/hotel/post");
        server.route(r -> r.store().object("hotel_activity"), "/qyer/hotel/main_activity");
        server.route(this::collectCities, "/qyer/user/collect_hotel_city_list");
        server.route(this::collectHotels, "/qyer/user/collect_hotel_list");
        server.route(this::deleteCollection, "/qyer/user/collection_delete");
        server.route(this::couponNum, "/qyer/user/coupon_num");
        server.route(this::searchListService, "/qyer/hotel/search_list_service");
    }

    private static JSONObject list(Object items) {
        JSONObject data = new JSONObject(true);
        data.put("list", items);
        return data;
    }

    private static String cityId(Request r) {
        if (!r.param("city_id").isEmpty()) {
            return r.param("city_id");
        }
        JSONObject place = r.store().find("hotel_places", "hotel_city_id", r.param("hotel_city_id"));
        return place == null ? "" : place.getString("city_id");
    }

    /** The items (areas, posts, selections...) of the city asked for. */
    private static List<JSONObject> cityItems(Request r, String name) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : r.store().list(name)) {
            if (cityId(r).equals(item.getString("city_id"))) {
                items.add(item);
            }
        }
        return items;
    }

    private static List<JSONObject> cityHotels(Request r) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : r.store().list("hotels")) {
            if (cityId(r).equals(hotel.getString("city_id"))) {
                hotels.add(hotel);
            }
        }
        return hotels;
    }

    /** Business districts of the city (with the share of guests choosing them), stars and prices, sorts, tag groups. */
    private Object listFilter(Request r) {
        JSONObject filters = new JSONObject(true);
        List<JSONObject> districts = new ArrayList<>();
        JSONArray areas = new JSONArray();
        for (JSONObject area : cityItems(r, "hotel_areas")) {
            JSONObject bean = new JSONObject(true);
            bean.put("id", area.getString("id"));
            bean.put("name", area.getString("name"));
            bean.put("enname", area.getString("enname"));
            bean.put("percent", area.getString("percent"));
            bean.put("type", "area");
            bean.put("outter", true);
            areas.add(bean);
        }
        if (!areas.isEmpty()) {
            JSONObject group = new JSONObject(true);
            group.put("name", "商圈");
            group.put("type", "area");
            group.put("list", areas);
            districts.add(group);
        }
        filters.put("district", districts);
        filters.put("star_prices", r.store().list("hotel_star_prices"));
        filters.put("orderby", r.store().list("hotel_orderby"));
        List<JSONObject> tagGroups = new ArrayList<>();
        for (JSONObject tag : r.store().list("hotel_tags")) {
            JSONObject group = null;
            for (JSONObject existing : tagGroups) {
                if (existing.getString("name").equals(tag.getString("group"))) {
                    group = existing;
                }
            }
            if (group == null) {
                group = new JSONObject(true);
                group.put("name", tag.getString("group"));
                JSONObject section = new JSONObject(true);
                section.put("name", tag.getString("group"));
                section.put("tag_list", new JSONArray());
                group.put("data_list", new JSONArray(Arrays.<Object>asList(section)));
                tagGroups.add(group);
            }
            group.getJSONArray("data_list").getJSONObject(0).getJSONArray("tag_list").add(tag);
        }
        filters.put("tag", tagGroups);
        boolean selection = false;
        boolean brand = false;
        for (JSONObject hotel : cityHotels(r)) {
            selection |= hotel.getBooleanValue("in_selection");
            brand |= hotel.getBooleanValue("brand");
        }
        filters.put("hasSelection", selection);
        filters.put("hasBrand", brand);
        return filters;
    }

    private Object cityInfo(Request r) {
        JSONObject place = r.store().find("hotel_places", "city_id", cityId(r));
        JSONObject city = new JSONObject(true);
        city.put("city_id", cityId(r));
        city.put("cityname", place == null ? "" : place.getString("name"));
        city.put("hotelType", place != null && place.getBooleanValue("internal") ? 0 : 1);
        return city;
    }

    /** Whether the hotel passes the list's filters. */
    private static boolean passes(Request r, JSONObject hotel) {
        String name = hotel.getString("cn_name") + " " + hotel.getString("en_name");
        if (!r.param("keyword").isEmpty() && !name.contains(r.param("keyword"))) {
            return false;
        }
        if (!r.ids("star_ids").isEmpty() && !r.ids("star_ids").contains(hotel.getString("star"))) {
            return false;
        }
        String[] range = r.param("price_ranges").split(",");
        if (range.length == 2) {
            double price = hotel.getDoubleValue("price");
            if (price < Double.parseDouble(range[0]) || price > Double.parseDouble(range[1])) {
                return false;
            }
        }
        for (String group : r.param("tag_ids").split(";")) {
            List<String> tags = hotel.getJSONArray("tags") == null ? new ArrayList<String>()
                    : hotel.getJSONArray("tags").toJavaList(String.class);
            boolean any = group.trim().isEmpty();
            for (String tag : group.split(",")) {
                any |= tags.contains(tag.trim());
            }
            if (!any) {
                return false;
            }
        }
        if ("area".equals(r.param("district_type")) && !r.param("district_id").equals(hotel.getString("area_id"))) {
            return false;
        }
        return !("1".equals(r.param("in_selection")) && !hotel.getBooleanValue("in_selection"))
                && !("1".equals(r.param("has_brand")) && !hotel.getBooleanValue("brand"));
    }

    /**
     * A page of the city's hotels that pass the filters, in the order asked for; with recommend, the city's other
     * hotels (those not in duplicate_ids), whatever the filters.
     */
    private Object cityHotelGuide(Request r) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : cityHotels(r)) {
            boolean wanted = "1".equals(r.param("recommend")) ? !Arrays.asList(r.param("duplicate_ids").split(",")).contains(hotel.getString("id"))
                    : passes(r, hotel);
            if (wanted) {
                hotels.add(hotel);
            }
        }
        if ("price_asc".equals(r.param("order"))) {
            hotels.sort(Comparator.comparingDouble(h -> h.getDoubleValue("price")));
        } else if ("grade_desc".equals(r.param("order"))) {
            hotels.sort(Comparator.comparingDouble(h -> -h.getDoubleValue("grade")));
        }
        List<JSONObject> page = r.page(hotels, PAGE_SIZE);
        JSONObject data = new JSONObject(true);
        data.put("total", hotels.size());
        data.put("list", page);
        data.put("entry", page);
        return data;
    }

    private Object selectionTopic(Request r) {
        List<String> names = new ArrayList<>();
        for (JSONObject selection : cityItems(r, "hotel_selections")) {
            names.add(selection.getString("name"));
        }
        JSONObject data = new JSONObject(true);
        data.put("selection_list", names);
        return data;
    }

    /**
     * The nice-room block of a city's list: its hotels of at least 9 points whose price is within start and end (when
     * given), and the price ranges of the filters ("hotel_star_prices" of type price) to pick from, the asked one selected.
     */
    private Object niceRoom(Request r) {
        JSONArray hotels = new JSONArray();
        for (JSONObject hotel : cityHotels(r)) {
            double price = hotel.getDoubleValue("price");
            if (hotel.getDoubleValue("grade") >= 9 && price >= r.doubleParam("start", 0)
                    && price <= r.doubleParam("end", Double.MAX_VALUE)) {
                JSONObject item = hotel.clone();
                item.put("name", hotel.getString("cn_name"));
                hotels.add(item);
            }
        }
        JSONArray filters = new JSONArray();
        for (JSONObject range : r.store().list("hotel_star_prices")) {
            if ("price".equals(range.getString("type"))) {
                String[] ends = range.getString("value").split(",");
                JSONObject filter = new JSONObject(true);
                filter.put("f_start", ends[0]);
                filter.put("f_end", ends[1]);
                filter.put("selected", ends[0].equals(r.param("start")) && ends[1].equals(r.param("end")));
                filters.add(filter);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("filters", filters);
        data.put("hotellist", hotels);
        return data;
    }

    /**
     * The hotels of a place's city (a place's page asks for them by city_id, lat and lon), the nearest to the place
     * first when it has a position, under the name the hotel cards show.
     */
    private Object searchListService(Request r) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : cityHotels(r)) {
            JSONObject item = hotel.clone();
            item.put("name", hotel.getString("cn_name"));
            hotels.add(item);
        }
        double lat = r.doubleParam("lat", Double.NaN);
        double lon = r.doubleParam("lon", Double.NaN);
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            hotels.sort(Comparator.comparingDouble(h -> Math.hypot(h.getDoubleValue("lat") - lat, h.getDoubleValue("lon") - lon)));
        }
        return list(r.page(hotels, PAGE_SIZE));
    }

    /** Places of the tab's kind (type 0 domestic, 1 abroad) and their hotels whose names hold the keyword. */
    private Object hotAutoSearch(Request r) {
        boolean internal = r.intParam("type", 0) == 0;
        List<JSONObject> entry = new ArrayList<>();
        for (JSONObject place : r.store().list("hotel_places")) {
            if (place.getBooleanValue("internal") != internal) {
                continue;
            }
            if (place.getString("name").contains(r.param("keyword"))) {
                entry.add(place);
            }
            for (JSONObject hotel : r.store().list("hotels")) {
                if (place.getString("city_id").equals(hotel.getString("city_id")) && !r.param("keyword").isEmpty()
                        && hotel.getString("cn_name").contains(r.param("keyword"))) {
                    JSONObject item = place.clone();
                    item.put("name", hotel.getString("cn_name"));
                    item.put("hotel", true);
                    item.put("hotel_id", hotel.getString("id"));
                    entry.add(item);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("entry", r.page(entry, 20));
        return data;
    }

    /** The ads of the place's kind (domestic or abroad). */
    private Object channelAds(Request r) {
        JSONObject place = r.store().find("hotel_places", "city_id", cityId(r));
        boolean internal = place != null && place.getBooleanValue("internal");
        List<JSONObject> ads = new ArrayList<>();
        for (JSONObject ad : r.store().list("hotel_channel_ads")) {
            if (ad.getBooleanValue("internal") == internal) {
                ads.add(ad);
            }
        }
        return ads;
    }

    private static List<JSONObject> collections(Request r) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject collection : r.store().list("hotel_collections")) {
            if (collection.getString("uid").equals(r.user().getString("uid"))) {
                mine.add(collection);
            }
        }
        return mine;
    }

    /** The cities of the user's collected hotels, each once. */
    private Object collectCities(Request r) {
        List<JSONObject> cities = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject collection : collections(r)) {
            JSONObject hotel = r.store().byId("hotels", collection.getString("hotel_id"));
            JSONObject place = hotel == null ? null : r.store().find("hotel_places", "city_id", hotel.getString("city_id"));
            if (place != null && !seen.contains(place.getString("city_id"))) {
                seen.add(place.getString("city_id"));
                JSONObject city = new JSONObject(true);
                city.put("city_id", place.getString("city_id"));
                city.put("cityname", place.getString("name"));
                cities.add(city);
            }
        }
        return list(cities);
    }

    /** A page of the user's collected hotels, in one city (city_id) or all. */
    private Object collectHotels(Request r) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject collection : collections(r)) {
            JSONObject hotel = r.store().byId("hotels", collection.getString("hotel_id"));
            if (hotel != null && (r.param("city_id").isEmpty() || r.param("city_id").equals(hotel.getString("city_id")))) {
                JSONObject item = hotel.clone();
                item.put("collection_id", collection.getString("id"));
                hotels.add(item);
            }
        }
        JSONObject data = list(r.page(hotels, PAGE_SIZE));
        data.put("total", hotels.size());
        return data;
    }

    private Object deleteCollection(Request r) {
        for (JSONObject collection : collections(r)) {
            if (collection.getString("id").equals(r.param("collection_id"))) {
                r.store().remove("hotel_collections", collection);
                JSONObject data = new JSONObject(true);
                data.put("collection_id", collection.getString("id"));
                return data;
            }
        }
        throw new stubs.backend.ApiException(stubs.backend.ApiException.FAILED, "收藏不存在");
    }

    /** The user's coupons not used yet. */
    private Object couponNum(Request r) {
        int total = 0;
        for (JSONObject coupon : r.store().list("coupons")) {
            if (r.user().getString("uid").equals(coupon.getString("uid")) && !coupon.getBooleanValue("used")) {
                total++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", total);
        return data;
    }
}
