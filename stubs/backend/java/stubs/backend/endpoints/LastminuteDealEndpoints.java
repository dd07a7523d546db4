package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the lastminute deal pages' calls: a deal's detail, a country's or city's destination page, the visa
 * channel, the hot search words, the subscription options, the countries with deals and the supplier pages, all computed from the deals, places, categories and suppliers
 * (lastminute_suppliers.json) of the data.
 */
public class LastminuteDealEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::detail, "/lastminute/get_detail");
        server.route(this::destinationPage, "/lastminute/destnation/page");
        server.route(this::visa, "/lastminute/page/visa");
        server.route(this::hotWords, "/lastminute/app_hot_searched_words");
        server.route(this::supplier, "/lastminute/supplier/info");
        server.route(this::subscriptionOptions, "/lastminute/get_all_categorys");
        server.route(this::countries, "/lastminute/page/get_country_list");
        server.route(this::supplierDeals, "/lastminute/supplier/hot_deals");
        server.route(this::ads, "/lastminute/get_ads");
    }

    /** DealCategoryAll: what a subscription can name (types, destinations by continent, times, departures). */
    private Object subscriptionOptions(Request r) {
        JSONObject data = new JSONObject(true);
        JSONArray types = new JSONArray();
        for (JSONObject category : r.store().list("categories")) {
            JSONObject type = new JSONObject(true);
            type.put("id", category.getString("id"));
            type.put("name", category.getString("name"));
            type.put("catename", category.getString("name"));
            types.add(type);
        }
        data.put("type", types);
        JSONArray poi = new JSONArray();
        List<String> continents = new ArrayList<>();
        for (JSONObject country : r.store().list("countries")) {
            if (!continents.contains(country.getString("continent"))) {
                continents.add(country.getString("continent"));
            }
        }
        for (int i = 0; i < continents.size(); i++) {
            JSONObject continent = new JSONObject(true);
            continent.put("continent_id", i + 1);
            continent.put("continent_name", continents.get(i));
            JSONArray countries = new JSONArray();
            for (JSONObject country : r.store().list("countries")) {
                if (continents.get(i).equals(country.getString("continent"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("country_id", country.getString("id"));
                    item.put("country_name", country.getString("name"));
                    JSONArray cities = new JSONArray();
                    for (JSONObject city : r.store().list("cities")) {
                        if (country.getString("id").equals(city.getString("country_id"))) {
                            JSONObject c = new JSONObject(true);
                            c.put("city_id", city.getString("id"));
                            c.put("city_name", city.getString("name"));
                            cities.add(c);
                        }
                    }
                    item.put("city_list", cities);
                    countries.add(item);
                }
            }
            continent.put("country", countries);
            poi.add(continent);
        }
        data.put("poi", poi);
        JSONArray times = new JSONArray();
        String[][] ranges = {{"0", "不限"}, {"1", "一个月内"}, {"3", "三个月内"}};
        for (String[] range : ranges) {
            JSONObject time = new JSONObject(true);
            time.put("times", range[0]);
            time.put("description", range[1]);
            times.add(time);
        }
        data.put("times_drange", times);
        JSONArray departures = new JSONArray();
        for (JSONObject city : r.store().list("cities")) {
            JSONObject departure = new JSONObject(true);
            departure.put("city", city.getString("id"));
            departure.put("city_des", city.getString("name"));
            departures.add(departure);
        }
        data.put("departure", departures);
        return data;
    }

    /** CategoryCoutryResult: the countries that have deals of product_type (all types for none). */
    private Object countries(Request r) {
        JSONArray list = new JSONArray();
        for (JSONObject country : r.store().list("countries")) {
            boolean has = false;
            for (JSONObject deal : r.store().list("deals")) {
                has |= country.getString("id").equals(deal.getString("country_id"))
                        && (r.param("product_type").isEmpty() || java.util.Arrays.asList(r.param("product_type").split(",")).contains(deal.getString("category_id")));
            }
            if (has) {
                JSONObject item = new JSONObject(true);
                item.put("country_id", country.getString("id"));
                item.put("country_name", country.getString("name"));
                item.put("country_name_en", country.getString("name_en"));
                item.put("country_name_py", country.getString("name_en"));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("pop", new JSONArray());
        return data;
    }

    private static JSONObject supplierOf(Request r) {
        JSONObject supplier = r.store().byId("suppliers", r.anyParam("id", "supplier_id"));
        if (supplier == null) {
            throw new ApiException(ApiException.FAILED, "商家不存在");
        }
        return supplier;
    }

    /** SupplierInfo: name, logo, whether settled and certified, and its contacts. */
    private Object supplier(Request r) {
        JSONObject info = new JSONObject(true);
        info.putAll(supplierOf(r));
        info.remove("deal_ids");
        return info;
    }

    /** DealList of one page of the supplier's deals, most sold first. */
    private Object supplierDeals(Request r) {
        List<JSONObject> deals = new ArrayList<>(r.store().withIds("deals", "id", supplierOf(r).getJSONArray("deal_ids").toJavaList(String.class)));
        deals.sort((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count"));
        JSONObject data = new JSONObject(true);
        data.put("count", deals.size());
        data.put("lastminutes", LastminuteStartEndpoints.dealItems(r, r.page(deals, 10)));
        return data;
    }

    /**
     * DealDetail of the deal id (on sale from its app_firstpay_start_time, seconds, else always, and how it is booked;
     * app_stock its stock, 1 where the data keeps none, as the order module reads it);
     * favoured when the signed-in user keeps it.
     */
    private Object detail(Request r) {
        JSONObject deal = r.store().byId("deals", r.param("id"));
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "折扣不存在");
        }
        JSONObject category = r.store().byId("categories", deal.getString("category_id"));
        JSONObject city = r.store().byId("cities", deal.getString("city_id"));
        JSONObject user = r.userOrNull();
        boolean favoured = false;
        for (JSONObject favourite : r.store().list("favorites")) {
            favoured |= user != null && user.getString("uid").equals(favourite.getString("uid"))
                    && deal.getString("id").equals(favourite.getString("deal_id"));
        }
        String url = r.baseUrl() + "/lastminute/deal/" + deal.getString("id");
        JSONObject data = new JSONObject(true);
        data.put("id", deal.getString("id"));
        data.put("title", deal.getString("title"));
        data.put("pic", deal.getString("pic"));
        data.put("price", deal.getString("price"));
        data.put("sale_count", deal.getIntValue("sale_count"));
        data.put("product_type", deal.getString("category_id"));
        data.put("product_type_name", category == null ? "" : category.getString("name"));
        data.put("city", city == null ? "" : city.getString("name"));
        data.put("end_date", deal.getString("departure_time"));
        data.put("favored", favoured ? "1" : "0");
        data.put("is_on_sale", true);
        data.put("is_expired", false);
        // the app sells a deal through the order module (booktype 1) unless its data says booktype 0: then it is booked
        // outside the app, by its supplier's phones when its order_type is 1
        int booktype = deal.containsKey("booktype") ? deal.getIntValue("booktype") : 1;
        data.put("booktype", booktype);
        data.put("order_type", deal.getIntValue("order_type"));
        JSONArray phones = new JSONArray();
        JSONArray labels = new JSONArray();
        JSONArray contacts = LastminuteOrderEndpoints.supplier(r, deal.getString("id")).getJSONArray("contacts");
        for (int i = 0; booktype == 0 && deal.getIntValue("order_type") == 1 && contacts != null && i < contacts.size(); i++) {
            phones.add(contacts.getJSONObject(i).getString("tel"));
            labels.add(contacts.getJSONObject(i).getString("name") + " " + contacts.getJSONObject(i).getString("tel"));
        }
        data.put("order_info", phones);
        data.put("order_info_txt", labels);
        data.put("app_stock", deal.containsKey("stock") ? deal.getIntValue("stock") : 1);
        data.put("app_firstpay_start_time", deal.containsKey("app_firstpay_start_time") ? deal.getString("app_firstpay_start_time") : "0");
        data.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("qyer_url", url + "?source=app");
        data.put("app_url", url);
        return data;
    }

    /** DesCountryCityResult of country_id (or of city_id inside it): name, cover and the country's cities. */
    private Object destinationPage(Request r) {
        JSONObject city = r.param("city_id").isEmpty() ? null : r.store().byId("cities", r.param("city_id"));
        JSONObject country = r.store().byId("countries", city != null ? city.getString("country_id") : r.param("country_id"));
        if (country == null) {
            throw new ApiException(ApiException.FAILED, "目的地不存在");
        }
        JSONObject place = city != null ? city : country;
        JSONObject data = new JSONObject(true);
        data.put("name", place.getString("name"));
        data.put("enname", place.getString("name_en"));
        data.put("cover", place.getString("photo"));
        JSONArray cities = new JSONArray();
        for (JSONObject c : r.store().list("cities")) {
            if (country.getString("id").equals(c.getString("country_id"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("name", c.getString("name"));
                item.put("enname", c.getString("name_en"));
                item.put("cover", c.getString("photo"));
                cities.add(item);
            }
        }
        data.put("city_block", cities);
        return data;
    }

    /** VisaChannelBean: the visa banners, the countries that have visa deals (category 1785), and the best-selling visa deals. */
    private Object visa(Request r) {
        JSONObject data = new JSONObject(true);
        JSONArray slides = new JSONArray();
        for (JSONObject banner : r.store().list("banners")) {
            JSONObject slide = new JSONObject(true);
            slide.put("id", banner.getString("id"));
            slide.put("title", banner.getString("title"));
            slide.put("imgUrl", banner.getString("img"));
            slide.put("url", banner.getString("url"));
            slides.add(slide);
        }
        data.put("slide", slides);
        List<JSONObject> deals = new ArrayList<>(r.store().withIds("deals", "category_id", java.util.Collections.singletonList("1785")));
        deals.sort((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count"));
        JSONArray destinations = new JSONArray();
        for (JSONObject country : r.store().list("countries")) {
            for (JSONObject deal : deals) {
                if (country.getString("id").equals(deal.getString("country_id"))) {
                    JSONObject destination = new JSONObject(true);
                    destination.put("country_id", country.getString("id"));
                    destination.put("name", country.getString("name"));
                    destination.put("pic", country.getString("photo"));
                    destination.put("name_en", country.getString("name_en"));
                    destinations.add(destination);
                    break;
                }
            }
        }
        data.put("destination", destinations);
        data.put("top_sell", LastminuteStartEndpoints.dealItems(r, deals.subList(0, Math.min(10, deals.size()))));
        return data;
    }

    /** The titles of the hot deals, most sold first. */
    private Object hotWords(Request r) {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            if (deal.getBooleanValue("hot")) {
                hot.add(deal);
            }
        }
        hot.sort((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count"));
        List<String> words = new ArrayList<>();
        for (JSONObject deal : hot) {
            words.add(deal.getString("title"));
        }
        return words;
    }

    /** DealListAdsBean: the banners whose place is the position asked for, as the list's top ads. */
    private Object ads(Request r) {
        JSONArray banners = new JSONArray();
        for (JSONObject banner : r.store().list("banners")) {
            if (r.param("position").equals(banner.getString("place"))) {
                banners.add(new JSONObject(true).fluentPut("img", banner.getString("img")).fluentPut("link", banner.getString("url")));
            }
        }
        return new JSONObject(true).fluentPut("front_top", new JSONObject(true).fluentPut("banner", banners));
    }
}
