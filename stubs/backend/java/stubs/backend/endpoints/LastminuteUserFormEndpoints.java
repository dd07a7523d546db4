package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for two lastminute user calls: the registration by phone's code check (is the SMS code the one last sent to
 * the number "countrycode-number"? type 1 when it is; the code stays for the sign-up that follows), and the options
 * that a new deal subscription picks from (DealCategoryAll: types, places by continent, months, departure cities).
 */
public class LastminuteUserFormEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::checkCode, "/app/user/check_active_code");
        server.route(r -> subscriptionOptions(r.store()), "/lastminute/get_category_total");
    }

    private Object checkCode(Request r) {
        String mobile = r.param("mobile");
        String code = r.param("code");
        boolean sent = !code.isEmpty() && code.equals(r.store().sentSmsCode(mobile.substring(mobile.indexOf('-') + 1)));
        JSONObject data = new JSONObject(true);
        data.put("type", sent ? 1 : 0);
        data.put("msg", sent ? "" : "验证码错误");
        return data;
    }

    private static JSONObject subscriptionOptions(Store store) {
        JSONObject data = new JSONObject(true);
        JSONArray types = new JSONArray();
        for (JSONObject category : store.list("categories")) {
            JSONObject type = new JSONObject(true);
            type.put("id", category.getString("id"));
            type.put("name", category.getString("name"));
            type.put("catename", category.getString("name"));
            types.add(type);
        }
        data.put("type", types);
        Map<String, JSONObject> continents = new LinkedHashMap<>();
        for (JSONObject country : store.list("countries")) {
            JSONObject continent = continents.computeIfAbsent(country.getString("continent"), name -> {
                JSONObject c = new JSONObject(true);
                c.put("continent_id", continents.size() + 1);
                c.put("continent_name", name);
                c.put("country", new JSONArray());
                return c;
            });
            JSONArray cities = new JSONArray();
            for (JSONObject city : store.list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))) {
                    JSONObject c = new JSONObject(true);
                    c.put("city_id", city.getString("id"));
                    c.put("city_name", city.getString("name"));
                    cities.add(c);
                }
            }
            JSONObject c = new JSONObject(true);
            c.put("country_id", country.getString("id"));
            c.put("country_name", country.getString("name"));
            c.put("city_list", cities);
            continent.getJSONArray("country").add(c);
        }
        data.put("poi", new JSONArray(new java.util.ArrayList<>(continents.values())));
        JSONArray months = new JSONArray();
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            JSONObject times = new JSONObject(true);
            times.put("times", String.format("%tY-%<tm", month));
            times.put("description", String.format("%tY年%d月", month, month.get(Calendar.MONTH) + 1));
            months.add(times);
            month.add(Calendar.MONTH, 1);
        }
        data.put("times_drange", months);
        data.put("departure", store.list("departure_cities"));
        return data;
    }
}
