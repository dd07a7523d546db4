package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang deal channels (data: jinnang-deal-category.json): a destination's local deals page
 * (/qyer/local: its tabs, its coupons, its local deals) and its coupons alone (/qyer/coupons/list), and the cruise
 * channel (/qyer/category/cruise: the routes and the best-selling cruises).
 */
public class JinnangDealCategoryEndpoints implements Endpoints {

    private static final String[] LOCAL_TABS = {"当地玩乐", "日游小团", "深度体验", "当地参团", "门票票券"};

    @Override
    public void register(BackendServer server) {
        server.route(this::local, "/qyer/local");
        server.route(r -> list(coupons(r)), "/qyer/coupons/list");
        server.route(this::cruise, "/qyer/category/cruise");
    }

    private static JSONObject list(List<JSONObject> items) {
        JSONObject data = new JSONObject(true);
        data.put("list", items);
        return data;
    }

    /** The coupons of the city (city_id) or, without one, of the country (country_id). */
    private List<JSONObject> coupons(Request r) {
        List<JSONObject> coupons = new ArrayList<>();
        for (JSONObject coupon : r.store().list("local_coupons")) {
            if (inDestination(r, coupon.getString("city_id"), coupon.getString("country_id"))) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    private static boolean inDestination(Request r, String cityId, String countryId) {
        return !r.param("city_id").isEmpty() ? r.param("city_id").equals(cityId) : r.param("country_id").equals(countryId);
    }

    private Object local(Request r) {
        List<JSONObject> tabs = new ArrayList<>();
        for (String name : LOCAL_TABS) {
            JSONObject tab = new JSONObject(true);
            tab.put("tag_name", name);
            tab.put("selected", name.equals(r.param("tag_name")));
            tab.put("web_url", r.baseUrl() + "/qyer/deal/get_search_list?tag=4&city_id=" + r.param("city_id")
                    + "&country_id=" + r.param("country_id"));
            tabs.add(tab);
        }
        List<JSONObject> deals = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            JSONObject category = r.store().byId("categories", deal.getString("category_id"));
            if (category != null && category.getBooleanValue("local")
                    && inDestination(r, deal.getString("city_id"), deal.getString("country_id"))) {
                deals.add(row(r, deal));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("tag_list", tabs);
        data.put("coupons_list", coupons(r));
        data.put("daytour_list", deals);
        data.put("tickets_list", deals);
        return data;
    }

    private Object cruise(Request r) {
        List<JSONObject> deals = new ArrayList<>(r.store().list("cruise_deals"));
        deals.sort((a, b) -> Integer.compare(b.getIntValue("sale_count"), a.getIntValue("sale_count")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject deal : deals) {
            rows.add(row(r, deal));
        }
        JSONObject data = new JSONObject(true);
        data.put("routes", r.store().list("cruise_routes"));
        data.put("top_sell", rows);
        return data;
    }

    /** A deal as the deal lists show it. */
    private static JSONObject row(Request r, JSONObject deal) {
        JSONObject item = new JSONObject(true);
        item.put("id", deal.getString("id"));
        item.put("title", deal.getString("title"));
        item.put("photo", deal.getString("pic"));
        item.put("price", "<em>" + deal.getString("price") + "</em>元起");
        item.put("sold", deal.getString("sale_count"));
        item.put("url", LastminuteStartEndpoints.dealUrl(r, deal));
        return item;
    }
}
