package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the hotel module's calls on the API server: the hotels of a city whose name holds what the user
 * types (hotel-name search); the suppliers' prices of hotels for the dates asked for (nights from checkin to checkout,
 * one when either is missing), none where a supplier is full.
 */
public class HotelEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 20;

    @Override
    public void register(BackendServer server) {
        server.route(this::hotelAutoComplete, "/qyer/search/hotel_autocomplate");
        server.route(this::multiPrice, "/qyer/hotel/multi_price_list");
    }

    /** The hotels of city_id (or hotel_city_id; all for neither) whose Chinese or original name holds keyword. */
    static List<JSONObject> cityHotels(Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject hotel : Store.matching(r.store().list("hotels"), r.param("keyword"), "cn_name", "en_name")) {
            boolean inCity = r.param("city_id").isEmpty() && r.param("hotel_city_id").isEmpty()
                    || r.param("city_id").equals(hotel.getString("city_id"))
                    || r.param("hotel_city_id").equals(hotel.getString("hotel_city_id"));
            if (inCity) {
                found.add(hotel);
            }
        }
        return found;
    }

    private Object hotelAutoComplete(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("entry", r.page(cityHotels(r), PAGE_SIZE));
        return data;
    }

    /** Nights between checkin and checkout (yyyy-MM-dd); one when either is missing or they are out of order. */
    static long nights(Request r) {
        try {
            long nights = ChronoUnit.DAYS.between(LocalDate.parse(r.param("checkin")), LocalDate.parse(r.param("checkout")));
            return Math.max(nights, 1);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** Each supplier's price of one hotel for the stay: the nightly price times its factor times the nights. */
    static List<JSONObject> suppliers(Request r, JSONObject hotel) {
        List<JSONObject> suppliers = new ArrayList<>();
        List<?> full = hotel.getJSONArray("full_suppliers") == null ? new ArrayList<>() : hotel.getJSONArray("full_suppliers");
        for (JSONObject s : r.store().list("hotel_suppliers")) {
            JSONObject supplier = new JSONObject(true);
            supplier.put("supplier", s.getString("supplier"));
            supplier.put("supplierName", s.getString("supplierName"));
            supplier.put("icon", s.getString("icon"));
            long price = full.contains(s.getString("supplier")) ? 0
                    : Math.round(hotel.getDoubleValue("price") * s.getDoubleValue("factor") * nights(r));
            supplier.put("price", String.valueOf(price));
            supplier.put("url", hotel.getString("url") + "?supplier=" + s.getString("supplier") + "&checkin="
                    + r.param("checkin") + "&checkout=" + r.param("checkout"));
            suppliers.add(supplier);
        }
        return suppliers;
    }

    private Object multiPrice(Request r) {
        List<JSONObject> prices = new ArrayList<>();
        for (JSONObject hotel : r.store().withIds("hotels", "id", r.ids("hotel_ids"))) {
            JSONObject item = new JSONObject(true);
            item.put("hotel_id", hotel.getString("id"));
            item.put("list", suppliers(r, hotel));
            prices.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("price_list", prices);
        return data;
    }
}
