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
 * the hotels' lowest nightly prices for the dates among the suppliers with rooms (/qyer/hotel/price?ids=).
 */
public class JinnangHotelEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::areaList, "/qyer/city/area_list");
        server.route(this::chinaHotCities, "/qyer/hotel/china_hot_city");
        server.route(this::recommend, "/qyer/hotel/recommend");
        server.route(this::cityBooking, "/qyer/hotel/list");
        server.route(this::lowestPrices, "/qyer/hotel/price");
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
                JSONObject item = (JSONObject) hotel.clone();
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
