package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the lastminute calls that the main screen makes at start besides the home data: the deal filter
 * options (product types, destinations by country, sort orders) and the destination white list.
 */
public class LastminuteFilterEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(r -> filterOptions(r.store()), "/lastminute/conf/filter_option");
        server.route(r -> whiteList(r.store()), "/lastminute/destnation/targetlist");
    }

    /**
     * DealFilterOption: type (one group of the categories), destination (countries with their cities), departure_location
     * (every departure, id "" as the pop-ups' default, then the departure cities), sort.
     */
    private static JSONObject filterOptions(Store store) {
        JSONObject data = new JSONObject(true);
        JSONArray types = new JSONArray();
        for (JSONObject category : store.list("categories")) {
            types.add(item(category.getString("id"), category.getString("name")));
        }
        JSONArray typeGroups = new JSONArray();
        typeGroups.add(new JSONObject(true).fluentPut("name", "类型").fluentPut("list", types));
        data.put("type", typeGroups);
        JSONArray departures = new JSONArray();
        departures.add(item("", "全部"));
        for (JSONObject departure : store.list("departure_cities")) {
            departures.add(item(departure.getString("city"), departure.getString("city")));
        }
        data.put("departure_location", departures);
        JSONArray destinations = new JSONArray();
        for (JSONObject country : store.list("countries")) {
            JSONObject dest = item(country.getString("id"), country.getString("name"));
            dest.put("type", "country");
            JSONArray cities = new JSONArray();
            for (JSONObject city : store.list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))) {
                    JSONObject c = item(city.getString("id"), city.getString("name"));
                    c.put("type", "city");
                    cities.add(c);
                }
            }
            dest.put("list", cities);
            destinations.add(dest);
        }
        data.put("destination", destinations);
        JSONArray sort = new JSONArray();
        sort.add(item("", "综合排序"));
        sort.add(item("priceAsc", "价格从低到高"));
        sort.add(item("priceDesc", "价格从高到低"));
        sort.add(item("saleDesc", "销量从高到低"));
        data.put("sort", sort);
        return data;
    }

    /** DestinationWhiteList: each country and city, keyed by its name. desttype is "1" for a country, whose city_id is "0". */
    private static JSONObject whiteList(Store store) {
        JSONArray list = new JSONArray();
        for (JSONObject country : store.list("countries")) {
            list.add(destination(country.getString("name"), "1", country, null));
        }
        for (JSONObject city : store.list("cities")) {
            list.add(destination(city.getString("name"), "2", store.byId("countries", city.getString("country_id")), city));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    private static JSONObject destination(String name, String type, JSONObject country, JSONObject city) {
        JSONObject d = new JSONObject(true);
        d.put("name", name);
        d.put("desttype", type);
        d.put("country_id", country == null ? "" : country.getString("id"));
        d.put("country_name", country == null ? "" : country.getString("name"));
        d.put("city_id", city == null ? "0" : city.getString("id"));
        d.put("city_name", city == null ? "" : city.getString("name"));
        return d;
    }

    private static JSONObject item(String id, String name) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("name", name);
        return item;
    }
}
