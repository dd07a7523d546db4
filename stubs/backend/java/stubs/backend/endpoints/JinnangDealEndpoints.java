package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang deal calls: the deal search list (/qyer/deal/get_search_list): the deals of a category
 * (tag), destination (city_id, country_id) and keyword, in the order asked, with the filters the list offers
 * (categories, continents with their countries and cities, orders, departures); the deal tab (market home, mini
 * programs) and its product lists (/qyer/deal/get_search_list_new, with their filters); the destinations of the
 * filters and the suggestions of a typed place; the flight partner's airports and lowest prices of each day.
 */
public class JinnangDealEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;
    /** The orders of the deal filters: id (which the list sends back as its order), title and the sort it stands for. */
    private static final String[][] ORDERS = {{"1", "默认排序", ""}, {"2", "销量最高", "salesDesc"}, {"3", "价格最低", "priceAsc"}, {"4", "价格最高", "priceDesc"}};

    @Override
    public void register(BackendServer server) {
        server.route(this::searchList, "/qyer/deal/get_search_list");
        server.route(this::marketHome, "/qyer/market/home");
        server.route(this::miniPrograms, "/qyer/market/mini_program");
        server.route(this::products, "/qyer/deal/get_search_list_new");
        server.route(JinnangDealEndpoints::continents, "/qyer/filter/all_places");
        server.route(this::autoComplete, "/qyer/deal/get_auto_complete");
        server.route(this::airports, "/restapi/flight/airports");
        server.route(this::cityOfLocation, "/qyer/poi/get_city_code_info");
        server.route(this::chinaPrices, "/restapi/flight/domestic/lowprices");
        server.route(this::internationalPrices, "/restapi/flight/international/lowprices");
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
        for (String[] order : ORDERS) {
            if (order[0].equals(r.param("order"))) {
                sort(deals, order[2]);
            }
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
        for (String[] name : ORDERS) {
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

    /** The app's link to its deal list of a category (tag), in one city where cityId is not empty. */
    static String dealListLink(String category, String cityId) {
        return "qyer://deal/list?tag=" + category + (cityId.isEmpty() ? "" : "&city_id=" + cityId);
    }

    /**
     * The deal tab (MarketHomeModelV2): banner pictures, category icons, hot places, welfare ads and the tabs of the
     * recommended products (all, then each category).
     */
    private Object marketHome(Request r) {
        JSONObject nav = new JSONObject(true);
        List<String> pictures = new ArrayList<>();
        for (JSONObject slide : JinnangStartEndpoints.slides(r.store(), "market")) {
            pictures.add(slide.getString("photo"));
        }
        nav.put("slide_data", pictures);
        List<JSONObject> icons = new ArrayList<>();
        List<JSONObject> tabs = new ArrayList<>();
        tabs.add(tab("0", "推荐"));
        for (JSONObject category : r.store().list("categories")) {
            JSONObject icon = new JSONObject(true);
            icon.put("name", category.getString("name"));
            icon.put("icon", category.getString("icon"));
            icon.put("url", dealListLink(category.getString("id"), ""));
            icons.add(icon);
            tabs.add(tab(category.getString("id"), category.getString("name")));
        }
        List<JSONObject> places = new ArrayList<>();
        for (JSONObject city : r.store().list("cities")) {
            JSONObject place = new JSONObject(true);
            place.put("name", city.getString("name"));
            place.put("photo", city.getString("photo"));
            place.put("url", "qyer://deal/list?city_id=" + city.getString("id"));
            places.add(place);
        }
        JSONObject iconList = new JSONObject(true);
        iconList.put("list", icons);
        JSONObject appRec = new JSONObject(true);
        appRec.put("tab_list", tabs);
        JSONObject data = new JSONObject(true);
        data.put("nav", nav);
        data.put("icon_list", iconList);
        data.put("hot_place", places);
        data.put("fun_ad", JinnangStartEndpoints.slides(r.store(), "post"));
        data.put("app_rec", appRec);
        return data;
    }

    private static JSONObject tab(String id, String name) {
        JSONObject tab = new JSONObject(true);
        tab.put("id", id);
        tab.put("name", name);
        return tab;
    }

    /** The mini-program entries (ImageLinkBean): picture, web link and the path inside the messenger. */
    private Object miniPrograms(Request r) {
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject program : r.store().list("mini_programs")) {
            JSONObject entry = new JSONObject(true);
            entry.put("pic", program.getString("pic"));
            entry.put("link", program.getString("url"));
            entry.put("path", program.getString("url"));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * A product list (ProductList) of a tab or type (id, 0 for all), keyword, departure day (time), in the order
     * asked, paged; with its filters: the types, the orders and the departure days of the type's deals.
     */
    private Object products(Request r) {
        String id = r.param("id").isEmpty() || "0".equals(r.param("id")) ? r.param("type") : r.param("id");
        String keyword = r.anyParam("keyword", "kw");
        List<JSONObject> ofType = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            JSONObject city = r.store().byId("cities", deal.getString("city_id"));
            if ((id.isEmpty() || id.equals(deal.getString("category_id")))
                    && (deal.getString("title").contains(keyword) || city != null && city.getString("name").contains(keyword))) {
                ofType.add(deal);
            }
        }
        List<JSONObject> deals = new ArrayList<>();
        for (JSONObject deal : ofType) {
            if (r.param("time").isEmpty() || r.param("time").equals(deal.getString("departure_time"))) {
                deals.add(deal);
            }
        }
        sort(deals, r.param("order"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject deal : r.page(deals, PAGE_SIZE)) {
            JSONObject city = r.store().byId("cities", deal.getString("city_id"));
            JSONObject item = new JSONObject(true);
            item.put("id", deal.getString("id"));
            item.put("title", deal.getString("title"));
            item.put("tag", deal.getString("tag_txt"));
            item.put("price", deal.getString("price"));
            item.put("sold", deal.getString("sale_count"));
            item.put("photo", deal.getString("pic"));
            item.put("poi", city == null ? "" : city.getString("name"));
            item.put("url", LastminuteStartEndpoints.dealUrl(r, deal));
            list.add(item);
        }
        JSONObject filters = new JSONObject(true);
        List<JSONObject> tabs = new ArrayList<>();
        tabs.add(tab("0", "全部"));
        for (JSONObject category : r.store().list("categories")) {
            tabs.add(tab(category.getString("id"), category.getString("name")));
        }
        filters.put("tab_list", tabs);
        List<JSONObject> orders = new ArrayList<>();
        String[][] names = {{"", "综合排序"}, {"salesDesc", "销量最高"}, {"priceAsc", "价格最低"}, {"priceDesc", "价格最高"}};
        for (String[] name : names) {
            orders.add(tab(name[0], name[1]));
        }
        filters.put("order", orders);
        List<JSONObject> times = new ArrayList<>();
        for (JSONObject deal : ofType) {
            JSONObject time = tab(deal.getString("departure_time"), deal.getString("departure_time"));
            if (deal.getString("departure_time") != null && !times.contains(time)) {
                times.add(time);
            }
        }
        filters.put("time", times);
        JSONObject data = new JSONObject(true);
        data.put("total", deals.size());
        data.put("list", list);
        data.put("filters", filters);
        return data;
    }

    private static void sort(List<JSONObject> deals, String order) {
        if ("priceAsc".equals(order) || "priceDesc".equals(order)) {
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(d -> d.getDoubleValue("price"));
            deals.sort("priceAsc".equals(order) ? byPrice : byPrice.reversed());
        } else if ("salesDesc".equals(order)) {
            deals.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("sale_count")).reversed());
        }
    }

    /** Countries and cities whose name holds the keyword (DealDestAutoComplete), each with its deal list address. */
    private Object autoComplete(Request r) {
        String keyword = r.param("keyword");
        List<JSONObject> groups = new ArrayList<>();
        for (String kind : new String[]{"countries", "cities"}) {
            for (JSONObject place : r.store().list(kind)) {
                if (!keyword.isEmpty() && place.getString("name").contains(keyword)) {
                    JSONObject group = new JSONObject(true);
                    group.put("group_name", place.getString("name"));
                    group.put("group_url", r.baseUrl() + "/qyer/deal/get_search_list?" + ("countries".equals(kind) ? "country_id=" : "city_id=")
                            + place.getString("id"));
                    group.put("tag_list", new ArrayList<>());
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /** Airports (CtripAirport) of a city or country by name (by=city|country, keyword), or of China or not (by=china|international). */
    private Object airports(Request r) {
        String by = r.param("by");
        String keyword = r.param("keyword");
        List<JSONObject> airports = new ArrayList<>();
        for (JSONObject airport : r.store().list("airports")) {
            JSONObject dinfo = airport.getJSONObject("dinfo");
            boolean china = dinfo.getIntValue("cid") == 1;
            if ("china".equals(by) && china || "international".equals(by) && !china
                    || "city".equals(by) && !keyword.isEmpty() && airport.getString("name").contains(keyword)
                    || "country".equals(by) && !keyword.isEmpty() && dinfo.getString("cname").contains(keyword)) {
                airports.add(airport);
            }
        }
        return airports;
    }

    /** The city nearest to a location (lat, lon) by its name (QyerCityCodeBean), for the flight search's departure. */
    private Object cityOfLocation(Request r) {
        JSONObject nearest = JinnangStartEndpoints.nearestCity(r.store(), r.doubleParam("lat", 0), r.doubleParam("lon", 0));
        JSONObject data = new JSONObject(true);
        data.put("cityname", nearest == null ? "" : nearest.getString("name"));
        return data;
    }

    /** The fare of the route (flight_fares), or -1 when none flies it. */
    private static int fare(Request r, String from, String to) {
        for (JSONObject fare : r.store().list("flight_fares")) {
            if (fare.getString("dcity").equals(from) && fare.getString("acity").equals(to)) {
                return fare.getIntValue("price");
            }
        }
        return -1;
    }

    /** Each day from start to end (yyyy-MM-dd) with the lowest fare of the domestic route (CtripChinaPricesResponseBean). */
    private Object chinaPrices(Request r) {
        int fare = fare(r, r.param("dcity"), r.param("acity"));
        List<JSONObject> prices = new ArrayList<>();
        if (fare > 0) {
            for (LocalDate day = LocalDate.parse(r.param("start")); !day.isAfter(LocalDate.parse(r.param("end"))); day = day.plusDays(1)) {
                JSONObject price = new JSONObject(true);
                price.put("DDate", day + " 00:00:00");
                price.put("flag", 1);
                price.put("price", fare);
                prices.add(price);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("prices", prices);
        return data;
    }

    /** Each day of the range (yyyy/MM/dd-yyyy/MM/dd) with the lowest fare of the route (CtripInternationalFlightPricesResponseBean). */
    private Object internationalPrices(Request r) {
        int fare = fare(r, r.param("dcity"), r.param("acity"));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        String[] range = r.param("dates").split("-");
        List<JSONObject> results = new ArrayList<>();
        if (fare > 0 && range.length == 2) {
            for (LocalDate day = LocalDate.parse(range[0], format); !day.isAfter(LocalDate.parse(range[1], format)); day = day.plusDays(1)) {
                JSONObject result = new JSONObject(true);
                result.put("outboundDate", day.format(format));
                result.put("totalPrice", fare);
                results.add(result);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("searchResult", results);
        return data;
    }
}
