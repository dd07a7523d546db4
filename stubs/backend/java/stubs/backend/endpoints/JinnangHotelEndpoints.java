package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang hotel pages' calls: a city's hotel areas (/qyer/city/area_list?city_id=: the whole city first,
 * then each of its business districts, each with its hotel count and the lowest price of each star class among its
 * hotels); the domestic hot cities (/qyer/hotel/china_hot_city), a city's recommended hotels (/qyer/hotel/recommend, of
 * a star when asked, paged, the prices only with_price=1), a city's booking page for the dates (/qyer/hotel/list) and
 * the hotels' lowest nightly prices for the dates among the suppliers with rooms (/qyer/hotel/price?ids=); the older
 * hotel page's calls: a hotel (/qyer/hotel/detail?hotel_id=, its photos and the text of its details), its room plans
 * for the dates (/qyer/hotel/room_list: each plan of each supplier's room at its nightly price, the price before the
 * supplier's discount, and the rooms left, none for a supplier that is full) and its guests' comments, newest first,
 * paged (/qyer/hotel/comment_list?count=&page=).
 */
public class JinnangHotelEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::areaList, "/qyer/city/area_list");
        server.route(this::chinaHotCities, "/qyer/hotel/china_hot_city");
        server.route(this::recommend, "/qyer/hotel/recommend");
        server.route(this::cityBooking, "/qyer/hotel/list");
        server.route(this::lowestPrices, "/qyer/hotel/price");
        server.route(this::hotelDetail, "/qyer/hotel/detail");
        server.route(this::roomList, "/qyer/hotel/room_list");
        server.route(this::commentList, "/qyer/hotel/comment_list");
    }

    private static JSONObject hotel(Request r) {
        JSONObject hotel = r.store().byId("hotels", r.param("hotel_id"));
        if (hotel == null) {
            throw new ApiException(10001, "酒店不存在");
        }
        return hotel;
    }

    private Object hotelDetail(Request r) {
        JSONObject hotel = hotel(r);
        JSONObject detail = r.store().find("hotel_details", "hotel_id", hotel.getString("id"));
        List<String> photos = new ArrayList<>();
        photos.add(hotel.getString("pic"));
        for (JSONObject comment : comments(r, hotel)) {
            photos.addAll(comment.getJSONArray("photos").toJavaList(String.class));
        }
        JSONObject data = new JSONObject(true);
        data.put("cnname", hotel.getString("cn_name"));
        data.put("enname", hotel.getString("en_name"));
        data.put("city_id", hotel.getString("city_id"));
        data.put("address", hotel.getString("address"));
        data.put("star", hotel.getIntValue("star"));
        data.put("grade", hotel.getString("grade"));
        data.put("grade_text", hotel.getString("grade_text"));
        data.put("lat", hotel.getString("lat"));
        data.put("lon", hotel.getString("lon"));
        data.put("price", hotel.getString("price"));
        data.put("photo", hotel.getString("pic"));
        data.put("all_photos", photos);
        data.put("photo_count", String.valueOf(photos.size()));
        data.put("booking_url", hotel.getString("booking_url"));
        data.put("editor_recommend", hotel.getBooleanValue("in_selection"));
        data.put("description", detail == null ? "" : detail.getString("position_desc") + "。入住" + detail.getString("check_in")
                + "，退房" + detail.getString("check_out") + "。");
        return data;
    }

    private Object roomList(Request r) {
        JSONObject hotel = hotel(r);
        List<?> full = hotel.getJSONArray("full_suppliers") == null ? new ArrayList<>() : hotel.getJSONArray("full_suppliers");
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : r.store().list("hotel_rooms")) {
            JSONObject supplier = r.store().find("hotel_suppliers", "supplier", room.getString("supplier"));
            if (!room.getString("hotel_id").equals(hotel.getString("id")) || supplier == null) {
                continue;
            }
            for (Object p : room.getJSONArray("plans")) {
                JSONObject plan = (JSONObject) p;
                long listed = Math.round(hotel.getDoubleValue("price") * room.getDoubleValue("factor") * plan.getDoubleValue("factor"));
                JSONObject item = new JSONObject(true);
                item.put("block_id", plan.getString("id"));
                item.put("cnname", room.getString("name"));
                item.put("summary_terms", plan.getString("name"));
                item.put("detail_terms", supplier.getString("supplierName") + "：" + plan.getString("name"));
                item.put("price", Math.round(listed * supplier.getDoubleValue("factor")));
                item.put("org_price", listed);
                item.put("quantity", full.contains(supplier.getString("supplier")) ? 0 : 5);
                item.put("roomnum", 1);
                item.put("num_people", plan.getJSONArray("filter").contains("twin_bed") ? 2 : 1);
                item.put("photo", hotel.getString("pic"));
                item.put("all_photos", java.util.Collections.singletonList(hotel.getString("pic")));
                item.put("photo_count", "1");
                item.put("room_size", room.getDoubleValue("factor") > 1 ? "32" : "20");
                item.put("show", true);
                item.put("hotelLink", hotel.getString("booking_url") + "?supplier=" + supplier.getString("supplier")
                        + "&checkout=" + r.param("checkout"));
                item.put("hotel_url", hotel.getString("url") + "/book?rateplanid=" + plan.getString("id"));
                rooms.add(item);
            }
        }
        return rooms;
    }

    private static List<JSONObject> comments(Request r, JSONObject hotel) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : r.store().list("hotel_comments")) {
            if (comment.getString("hotel_id").equals(hotel.getString("id"))) {
                comments.add(comment);
            }
        }
        comments.sort((a, b) -> Long.compare(b.getLongValue("comment_time"), a.getLongValue("comment_time")));
        return comments;
    }

    private Object commentList(Request r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : r.page(comments(r, hotel(r)), r.intParam("count", 10))) {
            JSONObject user = r.store().find("users", "uid", comment.getString("uid"));
            JSONObject item = new JSONObject(true);
            item.put("id", comment.getIntValue("id"));
            item.put("uid", comment.getIntValue("uid"));
            item.put("grade", comment.getIntValue("grade"));
            item.put("comment_time", comment.getLongValue("comment_time"));
            item.put("avatar", user == null ? "" : user.getString("avatar"));
            item.put("user_name", user == null ? "" : user.getString("username"));
            item.put("comment_content", comment.getString("content"));
            item.put("comment_photos", comment.getJSONArray("photos"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    private static JSONObject place(Request r) {
        JSONObject place = r.store().find("hotel_places", "city_id", r.param("city_id"));
        if (place == null) {
            throw new ApiException(10001, "city not found");
        }
        return place;
    }

    private static List<JSONObject> cityHotels(Request r) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : r.store().list("hotels")) {
            if (r.param("city_id").equals(hotel.getString("city_id"))) {
                hotels.add(hotel);
            }
        }
        return hotels;
    }

    private static String bookingUrl(Request r, String cityId) {
        return r.baseUrl() + "/z/hotel/city-" + cityId + "?checkin=" + r.param("checkin") + "&checkout=" + r.param("checkout");
    }

    private Object chinaHotCities(Request r) {
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject place : r.store().list("hotel_places")) {
            if (place.getBooleanValue("internal")) {
                JSONObject city = new JSONObject(true);
                city.put("city_id", place.getString("city_id"));
                city.put("cityname", place.getString("name"));
                city.put("booking_url", r.baseUrl() + "/z/hotel/city-" + place.getString("city_id"));
                cities.add(city);
            }
        }
        return cities;
    }

    private Object recommend(Request r) {
        place(r);
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : cityHotels(r)) {
            if (r.param("star").isEmpty() || r.param("star").equals(hotel.getString("star"))) {
                JSONObject item = hotel.clone();
                if (!"1".equals(r.param("with_price"))) {
                    item.remove("price");
                }
                hotels.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(hotels, 10));
        data.put("total", String.valueOf(hotels.size()));
        return data;
    }

    private Object cityBooking(Request r) {
        JSONObject place = place(r);
        JSONObject data = new JSONObject(true);
        data.put("city_id", place.getString("city_id"));
        data.put("city_name", place.getString("name"));
        data.put("city_booking_url", bookingUrl(r, place.getString("city_id")));
        return data;
    }

    private Object areaList(Request r) {
        String cityId = r.param("city_id");
        JSONObject place = place(r);
        List<JSONObject> hotels = cityHotels(r);
        List<JSONObject> areas = new ArrayList<>();
        areas.add(area(r, cityId, place.getString("name"), "100%", hotels));
        for (JSONObject district : r.store().list("hotel_areas")) {
            if (!cityId.equals(district.getString("city_id"))) {
                continue;
            }
            List<JSONObject> inArea = new ArrayList<>();
            for (JSONObject hotel : hotels) {
                if (district.getString("id").equals(hotel.getString("area_id"))) {
                    inArea.add(hotel);
                }
            }
            JSONObject area = area(r, district.getString("id"), district.getString("name"), district.getString("percent"), inArea);
            area.put("intro", district.getString("name") + "（" + district.getString("enname") + "）");
            areas.add(area);
        }
        return areas;
    }

    private static JSONObject area(Request r, String id, String name, String percent, List<JSONObject> hotels) {
        JSONObject area = new JSONObject(true);
        area.put("id", id);
        area.put("name", name);
        area.put("intro", name);
        area.put("lived_stats", percent + "的旅行者住在这里");
        area.put("map", r.baseUrl() + "/img/area-" + id + ".png");
        area.put("big_map", r.baseUrl() + "/img/area-" + id + "-big.png");
        area.put("hotel_total", String.valueOf(hotels.size()));
        Map<String, Integer> lowest = new TreeMap<>();
        for (JSONObject hotel : hotels) {
            String level = hotel.getIntValue("star") >= 5 ? "五星/豪华" : hotel.getIntValue("star") == 4 ? "四星/高档" : "经济型";
            int price = hotel.getIntValue("price");
            if (!lowest.containsKey(level) || lowest.get(level) > price) {
                lowest.put(level, price);
            }
        }
        List<JSONObject> prices = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : lowest.entrySet()) {
            JSONObject price = new JSONObject(true);
            price.put("name", entry.getKey());
            price.put("price", String.valueOf(entry.getValue()));
            prices.add(price);
        }
        area.put("prices", prices);
        return area;
    }

    private Object lowestPrices(Request r) {
        List<JSONObject> prices = new ArrayList<>();
        for (JSONObject hotel : r.store().withIds("hotels", "id", r.ids("ids"))) {
            long lowest = 0;
            for (JSONObject supplier : HotelEndpoints.suppliers(r, hotel)) {
                long price = supplier.getLongValue("price");
                if (price > 0 && (lowest == 0 || price < lowest)) {
                    lowest = price;
                }
            }
            JSONObject price = new JSONObject(true);
            price.put("idStr", hotel.getString("id"));
            price.put("price", lowest / HotelEndpoints.nights(r));
            price.put("priceStr", String.valueOf(lowest / HotelEndpoints.nights(r)));
            prices.add(price);
        }
        JSONObject data = new JSONObject(true);
        data.put("hotel", prices);
        return data;
    }
}
