package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the guide (jinnang) calls on the app's API server: /qyer/guide/list answers the guides of a city
 * (type=city, objectid=city id: the guides whose cities hold it) or of a country (type=country: the guides of the
 * country that cover no single city); every guide without a type. Also a sub-call of /app/api/fetch
 * (qyer-guide-list:cityJnList,...). /qyer/guide/detail (= /qyer/jn/detail_new) answers one guide (id) with its intro,
 * authors and related guides (the others of its country). /qyer/jn/channel_list answers the guides of a category
 * (category_id) by country.
 */
public class JinnangGuideEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::guides, "/qyer/guide/list");
        server.route(this::detail, "/qyer/guide/detail", "/qyer/jn/detail_new");
        server.route(this::categoryByCountry, "/qyer/jn/channel_list");
    }

    private Object categoryByCountry(Request r) {
        Map<String, JSONObject> countries = new LinkedHashMap<>();
        for (JSONObject guide : r.store().list("guides")) {
            if (!guide.getString("category_id").equals(r.param("category_id"))) {
                continue;
            }
            JSONObject country = countries.get(guide.getString("country_id"));
            if (country == null) {
                country = new JSONObject();
                country.put("country_id", guide.getString("country_id"));
                country.put("cnname", guide.getString("country_name"));
                country.put("guides", new JSONArray());
                countries.put(guide.getString("country_id"), country);
            }
            country.getJSONArray("guides").add(guide);
        }
        return new ArrayList<>(countries.values());
    }

    private Object detail(Request r) {
        JSONObject guide = r.store().find("guides", "id", r.anyParam("id", "jn_id"));
        if (guide == null) {
            throw new ApiException(ApiException.FAILED, "guide not found");
        }
        JSONObject detail = new JSONObject(guide);
        List<JSONObject> related = new ArrayList<>();
        for (JSONObject other : r.store().list("guides")) {
            if (other != guide && other.getString("country_id").equals(guide.getString("country_id"))) {
                related.add(other);
            }
        }
        detail.put("related_guides", related);
        return detail;
    }

    private Object guides(Request r) {
        String type = r.param("type");
        String id = r.param("objectid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject guide : r.store().list("guides")) {
            List<JSONObject> cities = guide.getJSONArray("city").toJavaList(JSONObject.class);
            boolean match = type.isEmpty();
            if ("city".equals(type)) {
                for (JSONObject city : cities) {
                    match |= id.equals(city.getString("id"));
                }
            } else if ("country".equals(type)) {
                match = id.equals(guide.getString("country_id")) && cities.isEmpty();
            }
            if (match) {
                found.add(guide);
            }
        }
        return found;
    }
}
