package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the lastminute local play calls: a city's local play page (or the general one), the cities to pick
 * from, and the deals along a POI plan's days, all computed from the places, categories and deals of the data.
 */
public class LastminuteLocalEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::localPage, "/lastminute/page/local_leisure");
        server.route(this::cities, "/lastminute/page/lol_city_list");
        server.route(this::poiPlan, "/lastminute/destnation/poi_plan");
    }

    /** LocalPlayInfo of city_id: the city, its time and weather, its deal categories and best sellers; without a known city the general page. */
    private Object localPage(Request r) {
        Store store = r.store();
        JSONObject city = store.byId("cities", r.param("city_id"));
        List<JSONObject> deals = new ArrayList<>();
        for (JSONObject deal : store.list("deals")) {
            if (city == null || city.getString("id").equals(deal.getString("city_id"))) {
                deals.add(deal);
            }
        }
        deals.sort((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count"));
        JSONObject data = new JSONObject(true);
        JSONArray types = new JSONArray();
        for (JSONObject category : store.list("categories")) {
            for (JSONObject deal : deals) {
                if (category.getString("id").equals(deal.getString("category_id"))) {
                    types.add(new JSONObject(true).fluentPut("id", category.getString("id")).fluentPut("name", category.getString("name"))
                            .fluentPut("catename", category.getString("name")).fluentPut("icon", category.getString("icon"))
                            .fluentPut("img", category.getString("icon")).fluentPut("open_type", "6"));
                    break;
                }
            }
        }
        if (city != null) {
            data.put("city", cityBean(city));
            data.put("cover_pic", city.getString("photo"));
            SimpleDateFormat time = new SimpleDateFormat("HH:mm");
            time.setTimeZone(TimeZone.getTimeZone("GMT" + (city.getIntValue("time_zone") < 0 ? "" : "+") + city.getIntValue("time_zone")));
            data.put("local_time", time.format(new Date()));
            data.put("weather", new JSONObject(true).fluentPut("weatherinfo", city.getString("weather")).fluentPut("temp", city.getString("temp")));
            data.put("product_type", types);
        } else {
            data.put("title", "当地玩乐");
            data.put("sub_title", "全球城市的玩乐好去处");
            data.put("cover_pic", store.list("cities").isEmpty() ? "" : store.list("cities").get(0).getString("photo"));
            data.put("recommend_ptype", types);
            data.put("recommend_lastm", LastminuteStartEndpoints.dealItems(r, deals.subList(0, Math.min(3, deals.size()))));
        }
        data.put("top_sell", LastminuteStartEndpoints.dealItems(r, deals.subList(0, Math.min(10, deals.size()))));
        return data;
    }

    private static JSONObject cityBean(JSONObject city) {
        return new JSONObject(true).fluentPut("city_id", city.getString("id")).fluentPut("city_name", city.getString("name"))
                .fluentPut("city_name_en", city.getString("name_en")).fluentPut("city_name_py", city.getString("name_en"))
                .fluentPut("country_id", city.getString("country_id"));
    }

    /** DestinationSelectCity: every city (none of the data's is at home), the ones with deals as the popular ones, and the city nearest lat/lon. */
    private Object cities(Request r) {
        JSONArray all = new JSONArray();
        JSONArray popular = new JSONArray();
        JSONObject nearest = null;
        double best = 1.0;
        for (JSONObject city : r.store().list("cities")) {
            all.add(cityBean(city));
            for (JSONObject deal : r.store().list("deals")) {
                if (city.getString("id").equals(deal.getString("city_id"))) {
                    popular.add(cityBean(city));
                    break;
                }
            }
            double d = Math.hypot(r.doubleParam("lat", 999) - city.getDoubleValue("lat"), r.doubleParam("lon", 999) - city.getDoubleValue("lng"));
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        JSONObject data = new JSONObject(true);
        if (nearest != null) {
            data.put("city", cityBean(nearest));
        }
        data.put("city_list", new JSONObject(true).fluentPut("motherland_cities", new JSONArray()).fluentPut("abroad_cities", all));
        data.put("pop_city", new JSONObject(true).fluentPut("motherland_cities", new JSONArray()).fluentPut("abroad_cities", popular));
        return data;
    }

    /** DesPoiDetailResult: for each day's route (routes[0], routes[1]...), the deals in the cities that it names. */
    private Object poiPlan(Request r) {
        JSONArray days = new JSONArray();
        for (int i = 0; i < r.intParam("days_num", 0); i++) {
            List<JSONObject> deals = new ArrayList<>();
            for (JSONObject deal : r.store().list("deals")) {
                JSONObject city = r.store().byId("cities", deal.getString("city_id"));
                if (city != null && r.param("routes[" + i + "]").contains(city.getString("name"))) {
                    deals.add(deal);
                }
            }
            days.add(LastminuteStartEndpoints.dealItems(r, deals));
        }
        return new JSONObject(true).fluentPut("lastm_data", days);
    }
}
