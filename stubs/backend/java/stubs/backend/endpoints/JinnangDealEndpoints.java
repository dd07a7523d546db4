package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang deal search list (/qyer/deal/get_search_list): the deals of a category
 * (tag), destination (city_id, country_id) and keyword, in the order asked, with the filters the
 * list offers (categories, continents with their countries and cities, orders, departures).
 */
public class JinnangDealEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(this::searchList, "/qyer/deal/get_search_list");
    }

    private Object searchList(Request r) {
        List<JSONObject> deals = new ArrayList<>();
        String keyword = r.param("keyword");
        for (JSONObject deal : r.store().list("deals")) {
            JSONObject city = r.store().byId("cities", deal.getString("city_id"));
            if ((r.param("tag").isEmpty() || r.param("tag").equals(deal.getString("category_id")))
                    && (r.param("city_id").isEmpty() || r.param("city_id").equals(deal.getString("city_id")))
                    && (r.param("country_id").isEmpty() || r.param("country_id").equals(deal.getString("country_id")))
                    && (r.param("departure").isEmpty() || r.param("departure").equals(deal.getString("departure_time")))
                    && (deal.getString("title").contains(keyword) || city != null && city.getString("name").contains(keyword))) {
                deals.add(deal);
            }
        }
        String order = r.param("order");
        if ("priceAsc".equals(order) || "priceDesc".equals(order)) {
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(d -> d.getDoubleValue("price"));
            deals.sort("priceAsc".equals(order) ? byPrice : byPrice.reversed());
        } else if ("salesDesc".equals(order)) {
            deals.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("sale_count")).reversed());
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject deal : r.page(deals, PAGE_SIZE)) {
            JSONObject item = new JSONObject(true);
            item.put("id", deal.getString("id"));
            item.put("title", deal.getString("title"));
            item.put("photo", deal.getString("pic"));
            item.put("price", "<em>" + deal.getString("price") + "</em>元起");
            item.put("sold", deal.getString("sale_count"));
            item.put("url", LastminuteStartEndpoints.dealUrl(r, deal));
            item.put("tags", deal.getString("tag_txt") == null ? new ArrayList<>() : java.util.Collections.singletonList(deal.getString("tag_txt")));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("filters", filters(r));
        data.put("filter_out", departures(r));
        return data;
    }

    private static JSONObject filters(Request r) {
        JSONObject filters = new JSONObject(true);
        List<JSONObject> types = new ArrayList<>();
        JSONObject all = new JSONObject(true);
        all.put("id", "0");
        all.put("name", "全部商品");
        List<JSONObject> categories = new ArrayList<>();
        for (JSONObject category : r.store().list("categories")) {
            JSONObject type = new JSONObject(true);
            type.put("id", category.getString("id"));
            type.put("catename", category.getString("name"));
            categories.add(type);
        }
        all.put("types", categories);
        types.add(all);
        filters.put("type", types);
        filters.put("poi", continents(r));
        List<JSONObject> orders = new ArrayList<>();
        String[][] names = {{"1", "默认排序", ""}, {"2", "销量最高", "salesDesc"}, {"3", "价格最低", "priceAsc"}, {"4", "价格最高", "priceDesc"}};
        for (String[] name : names) {
            JSONObject order = new JSONObject(true);
            order.put("id", Integer.parseInt(name[0]));
            order.put("title", name[1]);
            order.put("order_name", name[2]);
            orders.add(order);
        }
        filters.put("order", orders);
        List<JSONObject> extra = new ArrayList<>();
        extra.add(departures(r));
        filters.put("extra", extra);
        return filters;
    }

    /** "All" first, then each continent with "all of it" and its countries, each with "all of it" and its cities. */
    private static List<JSONObject> continents(Request r) {
        Map<String, List<JSONObject>> byContinent = new LinkedHashMap<>();
        for (JSONObject country : r.store().list("countries")) {
            List<JSONObject> cities = new ArrayList<>();
            cities.add(poi("country_id", country.getString("id"), "全" + country.getString("name")));
            for (JSONObject city : r.store().list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))) {
                    cities.add(poi("city_id", city.getString("id"), city.getString("name")));
                }
            }
            JSONObject item = poi("country_id", country.getString("id"), country.getString("name"));
            item.put("city_list", cities);
            byContinent.computeIfAbsent(country.getString("continent"), k -> new ArrayList<>()).add(item);
        }
        List<JSONObject> continents = new ArrayList<>();
        continents.add(poi("", "0", "全部目的地"));
        for (Map.Entry<String, List<JSONObject>> entry : byContinent.entrySet()) {
            JSONObject continent = poi("continent", entry.getKey(), entry.getKey());
            List<JSONObject> countries = new ArrayList<>();
            countries.add(poi("", "0", "全部"));
            countries.addAll(entry.getValue());
            continent.put("country", countries);
            continents.add(continent);
        }
        return continents;
    }

    private static JSONObject poi(String key, String value, String name) {
        JSONObject poi = new JSONObject(true);
        poi.put("key", key);
        poi.put("value", value);
        poi.put("name", name);
        return poi;
    }

    /** The departure dates of the deals, as a filter. */
    private static JSONObject departures(Request r) {
        List<JSONObject> values = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            String date = deal.getString("departure_time");
            boolean known = date == null;
            for (JSONObject value : values) {
                known |= value.getString("value").equals(date);
            }
            if (!known) {
                JSONObject value = new JSONObject(true);
                value.put("label", date + "出发");
                value.put("value", date);
                values.add(value);
            }
        }
        JSONObject extra = new JSONObject(true);
        extra.put("key", "departure");
        extra.put("name", "出发日期");
        extra.put("list", values);
        return extra;
    }
}
