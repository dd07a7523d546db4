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
 * Stand-in for the jinnang hotel area list (/qyer/city/area_list?city_id=): the whole city first, then each of its
 * business districts, each with its hotel count and the lowest price of each star class among its hotels.
 */
public class JinnangHotelAreaEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::areaList, "/qyer/city/area_list");
    }

    private Object areaList(Request r) {
        String cityId = r.param("city_id");
        JSONObject place = r.store().find("hotel_places", "city_id", cityId);
        if (place == null) {
            throw new ApiException(10001, "city not found");
        }
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject hotel : r.store().list("hotels")) {
            if (cityId.equals(hotel.getString("city_id"))) {
                hotels.add(hotel);
            }
        }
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
}
