package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the hotel detail's calls on the API server: a hotel with its detail (hotel_detail.json), the selection
 * it is in, the suppliers whose rooms the app lists itself (those with rooms in the data); each supplier's nightly
 * price for the hotel (none where it is full), a supplier's rooms with their plans (nightly price: the hotel's price
 * times the supplier's, room's and plan's factors; a room's price is its cheapest plan); the hotels of a city
 * nearest a point; confirming a plan before booking (signed-in users); the hotel's tag (the tag of jinnang-tag.json
 * that names it) and the titles of its guests' posts.
 */
public class HotelDetailEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::basic, "/qyer/hotel/detail_basic");
        server.route(this::selection, "/qyer/hotel/detail_selection");
        server.route(r -> roomChannels(r, hotel(r)), "/qyer/hotel/room_channels");
        server.route(this::supplierPrice, "/qyer/hotel/supplier_price");
        server.route(this::roomPrice, "/qyer/hotel/room_price");
        server.route(this::nearby, "/qyer/near/map_with_hotle");
        server.route(this::orderConfirm, "/qyer/hotel/order_confirm");
        server.route(this::posts, "/qyer/hotel/detail_post");
    }

    private static JSONObject hotel(Request r) {
        JSONObject hotel = r.store().byId("hotels", r.param("hotel_id"));
        if (hotel == null) {
            throw new ApiException(ApiException.FAILED, "酒店不存在");
        }
        return hotel;
    }

    private Object basic(Request r) {
        JSONObject hotel = hotel(r);
        JSONObject info = new JSONObject(true);
        info.putAll(hotel);
        info.put("name", hotel.getString("cn_name"));
        info.put("cover", hotel.getString("pic"));
        JSONObject detail = r.store().find("hotel_details", "hotel_id", hotel.getString("id"));
        if (detail != null) {
            info.putAll(detail);
        }
        JSONObject tag = r.store().find("tags", "hotel_id", hotel.getString("id"));
        info.put("biu_tagid", tag == null ? "" : tag.getString("tag_id"));
        return info;
    }

    /** The titles of the guests' posts about the hotel (those of its city), the first three, and their count. */
    private Object posts(Request r) {
        JSONObject hotel = hotel(r);
        List<String> titles = new ArrayList<>();
        for (JSONObject post : r.store().list("hotel_posts")) {
            if (post.getString("city_id").equals(hotel.getString("city_id"))) {
                titles.add(post.getString("title"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", titles.subList(0, Math.min(3, titles.size())));
        data.put("total", String.valueOf(titles.size()));
        return data;
    }

    /** The city's selection, for a hotel in it (an empty one otherwise). */
    private Object selection(Request r) {
        JSONObject hotel = hotel(r);
        JSONObject info = new JSONObject(true);
        info.put("selection_id", hotel.getBooleanValue("in_selection") ? hotel.getString("city_id") : "");
        info.put("city_id", hotel.getString("city_id"));
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        return data;
    }

    private static List<String> roomChannels(Request r, JSONObject hotel) {
        Set<String> channels = new LinkedHashSet<>();
        for (JSONObject room : r.store().list("hotel_rooms")) {
            if (room.getString("hotel_id").equals(hotel.getString("id"))) {
                channels.add(room.getString("supplier"));
            }
        }
        return new ArrayList<>(channels);
    }

    private Object supplierPrice(Request r) {
        JSONObject hotel = hotel(r);
        List<String> channels = roomChannels(r, hotel);
        List<?> full = hotel.getJSONArray("full_suppliers") == null ? new JSONArray() : hotel.getJSONArray("full_suppliers");
        List<JSONObject> suppliers = new ArrayList<>();
        for (JSONObject s : r.store().list("hotel_suppliers")) {
            JSONObject supplier = new JSONObject(true);
            supplier.put("supplier", s.getString("supplier"));
            supplier.put("supplierName", s.getString("supplierName"));
            supplier.put("icon", s.getString("icon"));
            supplier.put("price", full.contains(s.getString("supplier")) ? "0"
                    : String.valueOf(Math.round(hotel.getDoubleValue("price") * s.getDoubleValue("factor"))));
            supplier.put("url", hotel.getString("url") + "?supplier=" + s.getString("supplier") + "&checkin="
                    + r.param("checkin") + "&checkout=" + r.param("checkout"));
            supplier.put("fetch_room", channels.contains(s.getString("supplier")));
            suppliers.add(supplier);
        }
        JSONObject data = new JSONObject(true);
        data.put("firstHotelSuppliers", suppliers);
        return data;
    }

    /** The rooms of the hotel that the supplier offers, with their plans at its nightly prices. */
    private Object roomPrice(Request r) {
        JSONObject hotel = hotel(r);
        JSONObject supplier = r.store().find("hotel_suppliers", "supplier", r.param("supplier"));
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject data : r.store().list("hotel_rooms")) {
            if (supplier == null || !data.getString("hotel_id").equals(hotel.getString("id"))
                    || !data.getString("supplier").equals(supplier.getString("supplier"))) {
                continue;
            }
            List<JSONObject> plans = new ArrayList<>();
            long min = Long.MAX_VALUE;
            for (Object p : data.getJSONArray("plans")) {
                JSONObject plan = (JSONObject) p;
                long price = Math.round(hotel.getDoubleValue("price") * supplier.getDoubleValue("factor")
                        * data.getDoubleValue("factor") * plan.getDoubleValue("factor"));
                min = Math.min(min, price);
                JSONObject ratePlan = new JSONObject(true);
                ratePlan.put("name", plan.getString("name"));
                ratePlan.put("price", String.valueOf(price));
                ratePlan.put("filter", plan.getJSONArray("filter"));
                ratePlan.put("url", hotel.getString("url") + "/book?supplier=" + supplier.getString("supplier")
                        + "&rateplanid=" + plan.getString("id") + "&checkin=" + r.param("checkin") + "&checkout="
                        + r.param("checkout"));
                plans.add(ratePlan);
            }
            JSONObject room = new JSONObject(true);
            room.put("itemIType", plans.size() == 1 ? 16 : 15);
            room.put("name", data.getString("name"));
            room.put("min_price", String.valueOf(min));
            room.put("ratePlan", plans);
            rooms.add(room);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("price_list", rooms);
        return answer;
    }

    /** The hotels of the city (city_id or hotel_city_id), nearest the point (lat, lon) first. */
    private Object nearby(Request r) {
        double lat = r.doubleParam("lat", 0);
        double lon = r.doubleParam("lon", 0);
        List<JSONObject> hotels = new ArrayList<>(HotelEndpoints.cityHotels(r));
        hotels.sort(Comparator.comparingDouble(h -> Math.hypot(h.getDoubleValue("lat") - lat, h.getDoubleValue("lon") - lon)));
        JSONObject data = new JSONObject(true);
        data.put("list", r.page(hotels, 10));
        return data;
    }

    /** Confirms a plan for the signed-in user before booking; of a group ("a,b") the first, named in the answer. */
    private Object orderConfirm(Request r) {
        r.user();
        String[] ratePlanIds = r.param("rateplanid").split(",");
        if (ratePlanIds[0].isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请选择房型");
        }
        JSONObject data = new JSONObject(true);
        data.put("rateplanid", ratePlanIds.length > 1 ? ratePlanIds[0] : "");
        data.put("confirmid", String.valueOf(r.store().nextId("hotel_confirms")));
        return data;
    }
}
