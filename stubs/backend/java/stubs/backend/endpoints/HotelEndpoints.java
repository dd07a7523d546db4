package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the hotel module's calls on the API server: the hotels of a city whose name holds what the user
 * types (hotel-name search).
 */
public class HotelEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 20;

    @Override
    public void register(BackendServer server) {
        server.route(this::hotelAutoComplete, "/qyer/search/hotel_autocomplate");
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
}
