package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the lastminute channel pages' calls (the cruise, WIFI/phone card, hotel, city fun and flight and hotel channels), computed from the
 * banners, categories, countries, cities, suppliers and deals of the data.
 */
public class LastminuteChannelEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::cruisePage, "/lastminute/page/cruise_page");
        server.route(this::wifiPage, "/lastminute/page/wifi_page");
        server.route(this::hotelPage, "/lastminute/page/hotel_page");
        server.route(this::cityFun, "/lastminute/cityfun/info");
        server.route(this::diyTour, "/lastminute/page/diy_tour");
    }

    /** CruiseChannelBean: the banners, the categories and countries with deals, the suppliers, the topics and the best sellers. */
    private Object cruisePage(Request r) {
        JSONObject data = new JSONObject(true);
        data.put("head_slide", slides(r));
        JSONArray categories = new JSONArray();
        for (JSONObject category : r.store().list("categories")) {
            categories.add(adver(category.getString("icon"), category.getString("name"),
                    r.baseUrl() + "/lastminute/list?product_type=" + category.getString("id")));
        }
        data.put("ball_bar", categories);
        JSONArray countries = new JSONArray();
        for (JSONObject country : r.store().list("countries")) {
            for (JSONObject deal : r.store().list("deals")) {
                if (country.getString("id").equals(deal.getString("country_id"))) {
                    countries.add(adver(country.getString("photo"), country.getString("name"),
                            r.baseUrl() + "/lastminute/list?country_id=" + country.getString("id")));
                    break;
                }
            }
        }
        data.put("square_subcate", countries);
        JSONArray suppliers = new JSONArray();
        for (JSONObject supplier : r.store().list("suppliers")) {
            suppliers.add(adver(supplier.getString("image"), supplier.getString("name"), "lastminute://sup?id=" + supplier.getString("id") + "&sku=hot"));
        }
        data.put("gears", suppliers);
        data.put("hot_topic", topics(r));
        data.put("top_sell", LastminuteStartEndpoints.dealItems(r, bestSellers(r)));
        return data;
    }

    /** CategoryWifiCardResult: the categories, the countries with deals, each city's deals (poi) and the suppliers. */
    private Object wifiPage(Request r) {
        JSONObject cruise = (JSONObject) cruisePage(r);
        JSONObject data = new JSONObject(true);
        data.put("ball_bar", cruise.get("ball_bar"));
        data.put("square_subcate", cruise.get("square_subcate"));
        data.put("poi", cityDeals(r, r.store().list("deals"), null));
        data.put("gears", cruise.get("gears"));
        return data;
    }

    /** HotelPageResult: the banners, the countries with deals, the topics, and each country's hotel deals by city. */
    private Object hotelPage(Request r) {
        JSONObject cruise = (JSONObject) cruisePage(r);
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject category : r.store().list("categories")) {
            if ("酒店".equals(category.getString("name"))) {
                hotels.addAll(r.store().withIds("deals", "category_id", java.util.Collections.singletonList(category.getString("id"))));
            }
        }
        JSONArray recommend = new JSONArray();
        for (JSONObject country : r.store().list("countries")) {
            JSONArray cities = cityDeals(r, hotels, country.getString("id"));
            if (!cities.isEmpty()) {
                recommend.add(new JSONObject(true).fluentPut("name", country.getString("name"))
                        .fluentPut("url", r.baseUrl() + "/lastminute/list?country_id=" + country.getString("id")).fluentPut("list", cities));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("head_slide", cruise.get("head_slide"));
        data.put("square_subcate", cruise.get("square_subcate"));
        data.put("hot_topic", cruise.get("hot_topic"));
        data.put("recommend", recommend);
        return data;
    }

    /**
     * CityFunResult: the banners, one destination tab a country (its cities with deals), the categories, one block a
     * category with its deals (title, city, link, picture) and the topics.
     */
    private Object cityFun(Request r) {
        JSONObject cruise = (JSONObject) cruisePage(r);
        JSONArray bars = new JSONArray();
        for (JSONObject country : r.store().list("countries")) {
            JSONArray places = new JSONArray();
            for (JSONObject city : r.store().list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))
                        && !r.store().withIds("deals", "city_id", java.util.Collections.singletonList(city.getString("id"))).isEmpty()) {
                    places.add(new JSONObject(true).fluentPut("city_id", city.getString("id")).fluentPut("country_id", country.getString("id"))
                            .fluentPut("name", city.getString("name")));
                }
            }
            if (!places.isEmpty()) {
                bars.add(new JSONObject(true).fluentPut("tab_name", country.getString("name")).fluentPut("blocks", places));
            }
        }
        JSONArray blocks = new JSONArray();
        for (JSONObject category : r.store().list("categories")) {
            JSONArray items = new JSONArray();
            for (JSONObject deal : r.store().withIds("deals", "category_id", java.util.Collections.singletonList(category.getString("id")))) {
                JSONObject city = r.store().byId("cities", deal.getString("city_id"));
                items.add(new JSONObject(true).fluentPut("title", deal.getString("title")).fluentPut("subtitle", city == null ? "" : city.getString("name"))
                        .fluentPut("url", r.baseUrl() + "/lastminute/deal/" + deal.getString("id")).fluentPut("img", deal.getString("pic")));
            }
            if (!items.isEmpty()) {
                blocks.add(new JSONObject(true).fluentPut("title", category.getString("name")).fluentPut("img_url", category.getString("icon"))
                        .fluentPut("color", category.getString("bgc")).fluentPut("blocks_info_poi", items));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("head_slide", cruise.get("head_slide"));
        data.put("bar", bars);
        data.put("gears", cruise.get("ball_bar"));
        data.put("blocks", blocks);
        data.put("hot_topic", cruise.get("hot_topic"));
        return data;
    }

    /** FlightHotelHeaderResult: the city fun header (banners, destination tabs, categories, topics) and one sales block a category with its deals. */
    private Object diyTour(Request r) {
        JSONObject data = (JSONObject) cityFun(r);
        JSONArray blocks = new JSONArray();
        for (JSONObject category : r.store().list("categories")) {
            List<JSONObject> deals = r.store().withIds("deals", "category_id", java.util.Collections.singletonList(category.getString("id")));
            if (!deals.isEmpty()) {
                blocks.add(new JSONObject(true).fluentPut("title", category.getString("name")).fluentPut("subheading", deals.size() + "个产品")
                        .fluentPut("url", r.baseUrl() + "/lastminute/list?product_type=" + category.getString("id"))
                        .fluentPut("lastm_data", LastminuteStartEndpoints.dealItems(r, deals)));
            }
        }
        data.put("blocks", blocks);
        return data;
    }

    /** DesCityPoiDeals of each city (of countryId, when given) that has some of the deals: its name and those deals. */
    private static JSONArray cityDeals(Request r, List<JSONObject> deals, String countryId) {
        JSONArray cities = new JSONArray();
        for (JSONObject city : r.store().list("cities")) {
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject deal : deals) {
                if (city.getString("id").equals(deal.getString("city_id")) && (countryId == null || countryId.equals(city.getString("country_id")))) {
                    own.add(deal);
                }
            }
            if (!own.isEmpty()) {
                cities.add(new JSONObject(true).fluentPut("name", city.getString("name")).fluentPut("lastm_data", LastminuteStartEndpoints.dealItems(r, own)));
            }
        }
        return cities;
    }

    private static List<JSONObject> bestSellers(Request r) {
        List<JSONObject> deals = new ArrayList<>(r.store().list("deals"));
        deals.sort((a, b) -> b.getIntValue("sale_count") - a.getIntValue("sale_count"));
        return deals.subList(0, Math.min(10, deals.size()));
    }

    /** CategoryHeaderSilde: the banners as pictures with their links. */
    private static JSONObject slides(Request r) {
        JSONArray slides = new JSONArray();
        for (JSONObject banner : r.store().list("banners")) {
            slides.add(adver(banner.getString("img"), banner.getString("title"), banner.getString("url")));
        }
        return new JSONObject(true).fluentPut("count", slides.size()).fluentPut("slide_data", slides);
    }

    /** HomeViewPagerBean topics from the banners, opened as web pages (open type 3). */
    private static JSONArray topics(Request r) {
        JSONArray topics = new JSONArray();
        for (JSONObject banner : r.store().list("banners")) {
            topics.add(new JSONObject(true).fluentPut("id", banner.getString("id")).fluentPut("title", banner.getString("title"))
                    .fluentPut("imgUrl", banner.getString("img")).fluentPut("url", banner.getString("url")).fluentPut("openType", "3"));
        }
        return topics;
    }

    private static JSONObject adver(String cover, String name, String url) {
        return new JSONObject(true).fluentPut("cover", cover).fluentPut("name", name).fluentPut("url", url).fluentPut("ra_n_model", "");
    }
}
