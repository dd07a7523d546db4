/*
 * Answers the app's start-up and browsing calls by registering one handler per path on the
 * BackendServer. Each handler reads request parameters and records from the request's Store
 * (deals, cities, countries, categories, orders and others) and builds a fastjson answer, mostly
 * as insertion-ordered JSONObjects. The shared helpers products and dealItems turn deal records
 * into list items, and dealList, discover and the selected-product path cut their results into
 * pages of PAGE_SIZE. dealList filters deals by the sent parameters, sorts them by the requested
 * sequence and builds its filter groups from three separately matched lists. Before reading an
 * order's status, the order counts pass each order to LastminuteOrderEndpoints.expireIfLate.
 */
package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the calls of the lastminute app's start on its API server: server time, start image, version check,
 * home, more products, categories, destinations, location, my page counts, new-message and unpaid-order counts, the
 * discover and play-and-fun tabs, the related apps.
 */
public class LastminuteStartEndpoints implements Endpoints {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(BackendServer server) {
        server.route(this::time, "/app/time");
        server.route(this::startImage, "/lastminute/app_start_image");
        server.route(this::version, "/qyer/startpage/check_version");
        server.route(this::home, "/lastminute/home/major");
        // The home shows no products of its own answer: its first load-more asks page 1 (its page 2, less one).
        server.route(r -> r.page(products(r, selectedDeals(r.store())), PAGE_SIZE), "/lastminute/app_selected_product");
        server.route(r -> categories(r.store()), "/lastminute/app_category", "/lastminute/conf/category");
        // The destination tab's list, or, asked on the app's API host, the price alert's place picker.
        server.route(r -> "open.app-backend.example".equals(r.headers.get("x-named-host")) ? alertPlaces(r) : destinations(r),
                "/lastminute/conf/destination");
        server.route(this::location, "/lastminute/page/location_info");
        server.route(this::myCounts, "/lastminute/user/userinfo_count");
        server.route(this::newMessages, "/lastminute/msg/checkmsg");
        server.route(this::newUnpaidOrders, "/lastminute/order/unpaycount");
        server.route(this::discover, "/lastminute/home/extra_topic", "/lastminute/app_discover");
        server.route(this::playAndFun, "/lastminute/get_play_and_fun");
        server.route(this::outRelations, "/app/out_relations");
        server.route(this::dealList, "/lastminute/goods/lastm_list", "/lastminute/get_lastminute_list");
        server.route(r -> dealItems(r, r.store().withIds("deals", "id", r.ids("ids", "id"))), "/lastminute/get_list_byid");
        // A topic's deals by id, as the DealList that the topic page reads.
        server.route(r -> new JSONObject(true).fluentPut("lastminutes", dealItems(r, r.store().withIds("deals", "id", r.ids("ids")))),
                "/lastminute/get_list_by_id_vtwo");
    }

    /** The related apps (lastminute_apps.json) made for the asking device's system (track_os, such as Android14). */
    private Object outRelations(Request r) {
        String os = r.param("track_os").toLowerCase();
        JSONArray apps = new JSONArray();
        for (JSONObject app : r.store().list("recommend_apps")) {
            for (Object platform : app.getJSONArray("platforms")) {
                if (os.startsWith(platform.toString())) {
                    apps.add(app);
                    break;
                }
            }
        }
        return apps;
    }

    /**
     * The deal list (DealList): deals of the category (product_type, tag), country, city, supplier, departure city, departure
     * days (times) and keyword (kw) sent, sorted by the sequence asked for, paged; count is the number of matches.
     */
    private Object dealList(Request r) {
        List<JSONObject> deals = new ArrayList<>();
        List<JSONObject> anyPlace = new ArrayList<>();
        List<JSONObject> anyType = new ArrayList<>();
        for (JSONObject deal : r.store().list("deals")) {
            JSONObject city = r.store().byId("cities", deal.getString("city_id"));
            boolean place = matches(r, "country_id", deal.getString("country_id")) && matches(r, "city_id", deal.getString("city_id"));
            boolean tagged = ofTag(r, deal);
            boolean type = matches(r, "product_type", deal.getString("category_id")) && tagged;
            if (ofSupplier(r, deal.getString("id")) && matches(r, "filter1", month(deal)) && matches(r, "departure", deal.getString("departure"))
                    && inTimes(r, deal)
                    && (deal.getString("title").contains(r.param("kw")) || city != null && city.getString("name").contains(r.param("kw")))) {
                if (type) {
                    anyPlace.add(deal);
                }
                if (place && tagged) {
                    anyType.add(deal);
                }
                if (type && place) {
                    deals.add(deal);
                }
            }
        }
        String sequence = r.param("sequence");
        if (!sequence.isEmpty()) {
            String key = sequence.startsWith("price") ? "price" : "sale_count";
            deals.sort((a, b) -> Double.compare(a.getDoubleValue(key), b.getDoubleValue(key)) * (sequence.endsWith("Desc") ? -1 : 1));
        }
        JSONObject data = new JSONObject(true);
        data.put("count", deals.size());
        data.put("orderName", r.param("orderName"));
        data.put("orderValue", r.param("orderValue"));
        data.put("lastminutes", dealItems(r, r.page(deals, PAGE_SIZE)));
        data.put("filter", monthFilter(deals));
        data.put("filter_out", typeFilter(r, anyType));
        data.put("destination", dealDestinations(r, anyPlace));
        return data;
    }

    /** The departure month (yyyy-MM) of a deal, which the filter "1" (出发月份) picks. */
    private static String month(JSONObject deal) {
        String time = deal.getString("departure_time");
        return time == null || time.length() < 7 ? "" : time.substring(0, 7);
    }

    /** DealFilterNameList groups: the departure months of the deals listed (filter_type "1"). */
    private static JSONArray monthFilter(List<JSONObject> deals) {
        JSONArray months = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject deal : deals) {
            if (!month(deal).isEmpty() && !seen.contains(month(deal))) {
                seen.add(month(deal));
                months.add(new JSONObject(true).fluentPut("id", month(deal)).fluentPut("name", month(deal)));
            }
        }
        JSONArray groups = new JSONArray();
        groups.add(new JSONObject(true).fluentPut("name", "出发月份").fluentPut("filter_type", "1").fluentPut("list", months));
        return groups;
    }

    /** The type group (filter_out): the categories that have deals in the place, tag and keyword sent. */
    private static JSONObject typeFilter(Request r, List<JSONObject> deals) {
        JSONArray types = new JSONArray();
        for (JSONObject category : r.store().list("categories")) {
            for (JSONObject deal : deals) {
                if (category.getString("id").equals(deal.getString("category_id"))) {
                    types.add(new JSONObject(true).fluentPut("id", category.getString("id")).fluentPut("name", category.getString("name")));
                    break;
                }
            }
        }
        return new JSONObject(true).fluentPut("name", "类型").fluentPut("filter_type", "product_type").fluentPut("list", types);
    }

    /** DealFilterDestnation: the countries, each with its cities, that have deals of the category and keyword sent. */
    private static JSONArray dealDestinations(Request r, List<JSONObject> deals) {
        JSONArray countries = new JSONArray();
        for (JSONObject country : r.store().list("countries")) {
            JSONArray cities = new JSONArray();
            boolean has = false;
            for (JSONObject city : r.store().list("cities")) {
                boolean cityHas = false;
                for (JSONObject deal : deals) {
                    cityHas |= city.getString("id").equals(deal.getString("city_id"));
                    has |= country.getString("id").equals(deal.getString("country_id"));
                }
                if (cityHas && country.getString("id").equals(city.getString("country_id"))) {
                    cities.add(new JSONObject(true).fluentPut("id", city.getString("id")).fluentPut("name", city.getString("name")).fluentPut("type", "city"));
                }
            }
            if (has) {
                countries.add(new JSONObject(true).fluentPut("id", country.getString("id")).fluentPut("name", country.getString("name"))
                        .fluentPut("type", "country").fluentPut("list", cities));
            }
        }
        return countries;
    }

    /** Whether the deal is of the tag sent, if any: ids, comma separated (the visa channel's "149,149"), one of them the deal's category or tag_id. */
    private static boolean ofTag(Request r, JSONObject deal) {
        List<String> tags = r.ids("tag");
        return tags.isEmpty() || tags.contains(deal.getString("category_id")) || tags.contains(deal.getString("tag_id"));
    }

    /** Whether the deal departs within the days sent (times: yyyyMMdd-yyyyMMdd, or yyyyMMdd- for that day on), if any. */
    private static boolean inTimes(Request r, JSONObject deal) {
        String day = String.valueOf(deal.getString("departure_time")).replace("-", "");
        String[] range = (r.param("times") + "-").split("-");
        return r.param("times").isEmpty() || day.length() == 8 && day.compareTo(range[0]) >= 0 && (range.length < 2 || day.compareTo(range[1]) <= 0);
    }

    /** Whether the supplier sent (supplier_id), if any, sells the deal. */
    private static boolean ofSupplier(Request r, String dealId) {
        JSONObject supplier = r.param("supplier_id").isEmpty() ? null : r.store().byId("suppliers", r.param("supplier_id"));
        return r.param("supplier_id").isEmpty() || supplier != null && supplier.getJSONArray("deal_ids").contains(dealId);
    }

    private static boolean matches(Request r, String param, String value) {
        return r.param(param).isEmpty() || r.param(param).equals(value);
    }

    /** Deals as the deal list items (DealItem) name them. */
    public static List<JSONObject> dealItems(Request r, List<JSONObject> deals) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject product : products(r, deals)) {
            JSONObject deal = r.store().byId("deals", product.getString("id"));
            JSONObject city = r.store().byId("cities", deal.getString("city_id"));
            JSONObject item = new JSONObject(true);
            item.putAll(product);
            item.put("id", product.getString("id"));
            item.put("imgUrl", product.getString("pic"));
            item.put("city_name", city == null ? "" : city.getString("name"));
            item.put("is_on_sale", true);
            item.put("server_time", System.currentTimeMillis() / 1000);
            items.add(item);
        }
        return items;
    }

    private static JSONObject count(String name, long value) {
        JSONObject data = new JSONObject();
        data.put(name, value);
        return data;
    }

    /** The server time in seconds, as text (time) and as a number (timeLong, which the lastminute start keeps as seconds). */
    private Object time(Request r) {
        long now = System.currentTimeMillis();
        JSONObject data = count("time", now / 1000);
        data.put("timeLong", now / 1000);
        return data;
    }

    /** How many of the user's orders are unpaid and newer than time (seconds or milliseconds; all for none). */
    private Object newUnpaidOrders(Request r) {
        long since = (long) r.doubleParam("time", 0);
        since = since > 100000000000L ? since / 1000 : since;
        int count = 0;
        for (JSONObject order : r.store().withIds("orders", "uid", list(r.user().getString("uid")))) {
            LastminuteOrderEndpoints.expireIfLate(order);
            count += "unpaid".equals(order.getString("status")) && order.getLongValue("time") > since ? 1 : 0;
        }
        return count("count", count);
    }

    /** The start image for the screen size asked for, else the first one. */
    private Object startImage(Request r) {
        List<JSONObject> images = r.store().list("start_images");
        JSONObject image = r.store().find("start_images", "size", r.param("size"));
        return image != null ? image : images.isEmpty() ? new JSONObject() : images.get(0);
    }

    /** The newest version, with its change log and link only when the caller's build is older. */
    private Object version(Request r) {
        JSONObject latest = r.store().object("app_version");
        JSONObject data = new JSONObject(true);
        data.put("version", latest.getString("version"));
        boolean older = r.intParam("build", Integer.MAX_VALUE) < latest.getIntValue("build");
        data.put("changelog", older ? latest.getString("changelog") : "");
        data.put("link", older ? latest.getString("link") : "");
        return data;
    }

    private Object home(Request r) {
        Store store = r.store();
        JSONObject user = r.userOrNull();
        JSONObject data = new JSONObject(true);
        List<JSONObject> slides = new ArrayList<>();
        for (JSONObject banner : store.list("banners")) {
            slides.add(slide(banner.getString("id"), banner.getString("title"), banner.getString("img"), banner.getString("url"),
                    banner.getString("open_type")));
        }
        JSONObject headSlide = new JSONObject();
        headSlide.put("slide_data", slides);
        data.put("head_slide", headSlide);
        data.put("slide", slides);
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject deal : store.list("deals")) {
            if (deal.getBooleanValue("hot")) {
                topics.add(slide(deal.getString("id"), deal.getString("title"), deal.getString("pic"), dealUrl(r, deal), "2"));
            }
        }
        data.put("hot_topic", topics);
        data.put("welcome_ad", store.list("welcome_ads"));
        data.put("promo", new JSONArray());
        data.put("bar", categories(store));
        List<JSONObject> icons = new ArrayList<>();
        for (JSONObject category : store.list("categories")) {
            JSONObject icon = new JSONObject(true);
            icon.put("ptype_id", category.getIntValue("ptype_id"));
            icon.put("icon", category.getString("icon"));
            icon.put("bgc", category.getString("bgc"));
            icons.add(icon);
        }
        data.put("ptype_icon", icons);
        data.put("products", r.page(products(r, selectedDeals(store)), PAGE_SIZE, 0));
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : store.list("cities")) {
            JSONObject item = new JSONObject(true);
            item.put("id", city.getString("id"));
            item.put("name", city.getString("name"));
            item.put("type", "city");
            cities.add(item);
        }
        data.put("hot_city", cities);
        JSONObject settings = store.object("lastminute_home");
        data.put("msg_switch", settings.getIntValue("msg_switch"));
        data.put("promot_title", settings.getString("promot_title"));
        List<JSONObject> gears = new ArrayList<>();
        for (int i = 0; settings.getJSONArray("gears") != null && i < settings.getJSONArray("gears").size(); i++) {
            JSONObject gear = new JSONObject(true);
            gear.putAll(settings.getJSONArray("gears").getJSONObject(i));
            gear.put("imgUrl", gear.getString("cover"));
            gear.put("ra_n_model", "home_gear_" + gear.getString("id"));
            gears.add(gear);
        }
        data.put("gears", gears);
        JSONObject search = new JSONObject(true);
        search.put("name", settings.getString("search_hint"));
        search.put("id", "");
        data.put("search", search);
        if (user != null) {
            data.put("user_info", count("unpay_count", orders(store, user.getString("uid"), "unpaid")));
        }
        return data;
    }

    private static JSONObject slide(String id, String title, String img, String url, String openType) {
        JSONObject slide = new JSONObject(true);
        slide.put("id", id);
        slide.put("title", title);
        slide.put("img", img);
        slide.put("imgUrl", img);
        slide.put("cover", img);
        slide.put("name", title);
        slide.put("url", url);
        slide.put("open_type", openType);
        slide.put("ra_n_model", "home_slide_" + id);
        return slide;
    }

    static String dealUrl(Request r, JSONObject deal) {
        return r.baseUrl() + "/lastminute/deal/" + deal.getString("id");
    }

    private static List<JSONObject> selectedDeals(Store store) {
        List<JSONObject> selected = new ArrayList<>();
        for (JSONObject deal : store.list("deals")) {
            if (deal.getBooleanValue("selected")) {
                selected.add(deal);
            }
        }
        return selected;
    }

    /** Deals as the product list items (QyerProduct) name them. */
    public static List<JSONObject> products(Request r, List<JSONObject> deals) {
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject deal : deals) {
            JSONObject category = r.store().byId("categories", deal.getString("category_id"));
            JSONObject product = new JSONObject(true);
            product.put("id", deal.getIntValue("id"));
            product.put("title", deal.getString("title"));
            product.put("departureTime", deal.getString("departure_time"));
            product.put("price", deal.getString("price"));
            product.put("productType", deal.getString("category_id"));
            product.put("pic", deal.getString("pic"));
            product.put("url", dealUrl(r, deal));
            product.put("href", dealUrl(r, deal));
            product.put("lastminute_des", deal.getString("lastminute_des"));
            product.put("ptype_icon", category == null ? "" : category.getString("icon"));
            product.put("cate_short_name", category == null ? "" : category.getString("name"));
            product.put("ra_n_model", "product_" + deal.getString("id"));
            product.put("sale_count", deal.getString("sale_count"));
            product.put("tag_txt", deal.getString("tag_txt"));
            products.add(product);
        }
        return products;
    }

    /** The categories as HomeCategory items, each opening its deal list (open type 6); ids lists the deals of each. */
    private static List<JSONObject> categories(Store store) {
        List<JSONObject> categories = new ArrayList<>();
        for (JSONObject category : store.list("categories")) {
            StringBuilder ids = new StringBuilder();
            for (JSONObject deal : store.list("deals")) {
                if (category.getString("id").equals(deal.getString("category_id"))) {
                    ids.append(ids.length() > 0 ? "," : "").append(deal.getString("id"));
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("id", category.getString("id"));
            item.put("name", category.getString("name"));
            item.put("catename", category.getString("name"));
            item.put("icon", category.getString("icon"));
            item.put("img", category.getString("icon"));
            item.put("open_type", "6");
            item.put("ids", ids.toString());
            item.put("ra_n_model", "category_" + category.getString("id"));
            categories.add(item);
        }
        return categories;
    }

    /** Countries and their cities grouped by continent (DestinationAreaInfo). */
    private Object destinations(Request r) {
        Store store = r.store();
        Map<String, List<JSONObject>> areas = new LinkedHashMap<>();
        for (JSONObject country : store.list("countries")) {
            List<JSONObject> area = areas.computeIfAbsent(country.getString("continent"), k -> new ArrayList<>());
            area.add(destination(r, country, country.getString("id"), ""));
            for (JSONObject city : store.list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))) {
                    area.add(destination(r, city, country.getString("id"), city.getString("id")));
                }
            }
        }
        List<JSONObject> data = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> area : areas.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("name", area.getKey());
            item.put("type", 1);
            item.put("destinations", area.getValue());
            item.put("block", new JSONArray());
            data.add(item);
        }
        return data;
    }

    private static JSONObject destination(Request r, JSONObject place, String countryId, String cityId) {
        StringBuilder ids = new StringBuilder();
        for (JSONObject deal : r.store().list("deals")) {
            if (cityId.isEmpty() ? countryId.equals(deal.getString("country_id")) : cityId.equals(deal.getString("city_id"))) {
                ids.append(ids.length() > 0 ? "," : "").append(deal.getString("id"));
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("id", place.getString("id"));
        item.put("name", place.getString("name"));
        item.put("name_en", place.getString("name_en"));
        item.put("pic", place.getString("photo"));
        item.put("img", place.getString("photo"));
        item.put("country_id", countryId);
        item.put("city_id", cityId);
        item.put("ids", ids.toString());
        item.put("open_type", 7);
        item.put("url", r.baseUrl() + "/lastminute/destnation/page?" + (cityId.isEmpty() ? "country_id=" + countryId : "city_id=" + cityId));
        return item;
    }

    /** The price alert's place picker (DealDestination): the countries and cities that have deals, most deals first. */
    private static JSONObject alertPlaces(Request r) {
        List<JSONObject> places = new ArrayList<>();
        for (JSONObject country : r.store().list("countries")) {
            places.add(alertPlace(r, country, null));
            for (JSONObject city : r.store().list("cities")) {
                if (country.getString("id").equals(city.getString("country_id"))) {
                    places.add(alertPlace(r, country, city));
                }
            }
        }
        places.removeIf(place -> place.getIntValue("deals") == 0);
        places.sort((a, b) -> b.getIntValue("deals") - a.getIntValue("deals"));
        JSONObject data = new JSONObject(true);
        data.put("continent_id", 0);
        data.put("continent_name", "热门");
        data.put("country", places);
        return data;
    }

    private static JSONObject alertPlace(Request r, JSONObject country, JSONObject city) {
        JSONObject place = new JSONObject(true);
        place.put("country_id", country.getString("id"));
        place.put("country_name", country.getString("name"));
        place.put("city_id", city == null ? "" : city.getString("id"));
        place.put("city_name", city == null ? "" : city.getString("name"));
        place.put("orienCountry", city == null ? "" : country.getString("name"));
        int deals = 0;
        for (JSONObject deal : r.store().list("deals")) {
            deals += city == null ? (country.getString("id").equals(deal.getString("country_id")) ? 1 : 0)
                    : (city.getString("id").equals(deal.getString("city_id")) ? 1 : 0);
        }
        place.put("deals", deals);
        return place;
    }

    /** The city nearest to lat/lon (the first city when no place is sent), its weather and local time. */
    private Object location(Request r) {
        double lat = r.doubleParam("lat", Double.NaN);
        double lon = r.doubleParam("lon", Double.NaN);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject city : r.store().list("cities")) {
            double d = Double.isNaN(lat) || Double.isNaN(lon) ? 0
                    : Math.pow(city.getDoubleValue("lat") - lat, 2) + Math.pow(city.getDoubleValue("lng") - lon, 2);
            if (nearest == null || d < best) {
                nearest = city;
                best = d;
            }
        }
        JSONObject data = new JSONObject(true);
        if (nearest == null) {
            return data;
        }
        JSONObject city = new JSONObject(true);
        city.put("city_id", nearest.getString("id"));
        city.put("city_name", nearest.getString("name"));
        city.put("city_name_en", nearest.getString("name_en"));
        city.put("country_id", nearest.getString("country_id"));
        JSONObject weather = new JSONObject(true);
        weather.put("img", r.baseUrl() + "/img/weather-" + nearest.getString("id") + ".png");
        weather.put("temp", nearest.getString("temp"));
        weather.put("desc", nearest.getString("weather"));
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(String.format("GMT%+d", nearest.getIntValue("time_zone"))));
        data.put("city", city);
        data.put("weather", weather);
        data.put("cover_pic", nearest.getString("photo"));
        data.put("local_time", format.format(new Date()));
        return data;
    }

    /** The my-page counts of the signed-in user; all zero for a guest. */
    private Object myCounts(Request r) {
        JSONObject user = r.userOrNull();
        String uid = user == null ? "" : user.getString("uid");
        Store store = r.store();
        int favorites = store.withIds("favorites", "uid", list(uid)).size();
        int subscriptions = store.withIds("subscriptions", "uid", list(uid)).size();
        JSONObject data = new JSONObject(true);
        data.put("subscribe_count", String.valueOf(user == null ? 0 : subscriptions));
        data.put("favor_count", String.valueOf(user == null ? 0 : favorites));
        data.put("diz_count", "0");
        data.put("unpay_count", String.valueOf(user == null ? 0 : orders(store, uid, "unpaid")));
        data.put("extra_info", String.valueOf(user == null ? 0 : orders(store, uid, "fill_info")));
        data.put("apply_refund", String.valueOf(user == null ? 0 : orders(store, uid, "refunding")));
        data.put("to_travel", String.valueOf(user == null ? 0 : orders(store, uid, "paid")));
        data.put("toreview", "0");
        return data;
    }

    private static List<String> list(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        return ids;
    }

    /** How many of the user's orders are in the kept state (unpaid, paid, fill_info, refunding...). */
    static int orders(Store store, String uid, String status) {
        int count = 0;
        for (JSONObject order : store.withIds("orders", "uid", list(uid))) {
            LastminuteOrderEndpoints.expireIfLate(order);
            count += status.equals(order.getString("status")) ? 1 : 0;
        }
        return count;
    }

    /** How many messages are newer than the time the caller last read them (promotion_time). */
    private Object newMessages(Request r) {
        long since = Long.parseLong("0" + r.anyParam("promotion_time", "time").replaceAll("\\D", ""));
        int count = 0;
        for (JSONObject message : r.store().list("messages")) {
            count += message.getLongValue("time") > since ? 1 : 0;
        }
        return count("count", count);
    }

    /** The discover feed: the topics, then the deals, as DiscoveryInfo items, paged. */
    private Object discover(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject banner : r.store().list("banners")) {
            JSONObject item = new JSONObject(true);
            item.put("id", banner.getString("id"));
            item.put("type", "topic");
            item.put("imgUrl", banner.getString("img"));
            item.put("url", banner.getString("url"));
            item.put("title", banner.getString("title"));
            item.put("openType", banner.getString("open_type"));
            items.add(item);
        }
        for (JSONObject product : products(r, r.store().list("deals"))) {
            JSONObject item = new JSONObject(true);
            item.put("id", product.getString("id"));
            item.put("type", "product");
            item.put("imgUrl", product.getString("pic"));
            item.put("url", product.getString("url"));
            item.put("title", product.getString("title"));
            item.put("productType", product.getString("productType"));
            item.put("departureTime", product.getString("departureTime"));
            item.put("price", product.getString("price"));
            item.put("openType", "2");
            item.put("ptyep_icon", product.getString("ptype_icon"));
            item.put("cate_short_name", product.getString("cate_short_name"));
            items.add(item);
        }
        return r.page(items, PAGE_SIZE);
    }

    /** One entry a city with local deals (of the categories marked local): its name, photo and the deal ids. */
    private Object playAndFun(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject city : r.store().list("cities")) {
            StringBuilder ids = new StringBuilder();
            for (JSONObject deal : r.store().list("deals")) {
                JSONObject category = r.store().byId("categories", deal.getString("category_id"));
                if (city.getString("id").equals(deal.getString("city_id")) && category != null && category.getBooleanValue("local")) {
                    ids.append(ids.length() > 0 ? "," : "").append(deal.getString("id"));
                }
            }
            if (ids.length() > 0) {
                JSONObject item = new JSONObject(true);
                item.put("title", city.getString("name") + "玩乐");
                item.put("img", city.getString("photo"));
                item.put("ids", ids.toString());
                items.add(item);
            }
        }
        return items;
    }
}
