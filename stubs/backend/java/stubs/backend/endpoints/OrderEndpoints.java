package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the order module's calls (com.torbelio.android.order.http.OrderApi): the type of a deal (a European
 * rail pass or not), its detail page data, its low-price tag, the products of a deal as labels, a product's price
 * calendar (the next two months from the deal's price and stock) and what one day sells (adults and children).
 * Everything is worked out from the deal in the shared data ("deals") and what the request carries.
 */
public class OrderEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::dealType, "/qyer/order/deal_type");
        server.route(this::dealDetail, "/qyer/order/deal_detail");
        server.route(this::lowPrice, "/qyer/order/deal_low_price");
        server.route(this::productLabels, "/qyer/order/product_labels");
        server.route(this::priceDate, "/qyer/order/product_price_date");
        server.route(this::buyInfo, "/qyer/order/product_buy_info");
    }

    private static JSONObject deal(Request r, String id) {
        JSONObject deal = r.store().byId("deals", id);
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "折扣不存在");
        }
        return deal;
    }

    /** EuropeCountrySet: a deal with euro_countries is a rail pass over country_count of them. */
    private Object dealType(Request r) {
        JSONObject deal = deal(r, r.param("id"));
        JSONObject type = new JSONObject(true);
        JSONArray countries = deal.getJSONArray("euro_countries");
        type.put("euroRail", countries != null);
        type.put("country_count", countries == null ? "0" : deal.getString("euro_country_count"));
        type.put("country_list", countries == null ? new JSONArray() : countries);
        return type;
    }

    /** DealDetail: head info, booking status, supplier, comment, the user's collecting and two recommends. */
    private Object dealDetail(Request r) {
        JSONObject deal = deal(r, r.param("id"));
        JSONObject detail = new JSONObject(true);
        JSONObject head = new JSONObject(true);
        head.put("id", deal.getString("id"));
        head.put("title", deal.getString("title"));
        head.put("app_url", r.baseUrl() + "/m/deal/" + deal.getString("id"));
        head.put("jump_url", "");
        head.put("is_self_support", "1");
        detail.put("head_info", head);
        JSONObject status = new JSONObject(true);
        boolean onSale = deal.getIntValue("stock") != 0 || !deal.containsKey("stock");
        status.put("order_final_status", onSale ? "3" : "1");
        status.put("order_final_status_name", onSale ? "立即抢购" : "已售罄");
        detail.put("order_status", status);
        JSONObject supplier = new JSONObject(true);
        supplier.put("catename", deal.getString("lastminute_des"));
        supplier.put("type", "2");
        supplier.put("shop_url", r.baseUrl() + "/m/shop/" + deal.getString("id"));
        detail.put("supplier", supplier);
        JSONObject comment = new JSONObject(true);
        comment.put("comment", deal.getString("tag_txt"));
        comment.put("comment_level_avg", "9");
        comment.put("more_url", r.baseUrl() + "/m/deal/" + deal.getString("id") + "/comments");
        detail.put("comment", comment);
        JSONObject user = r.userOrNull();
        boolean favored = false;
        if (user != null) {
            for (JSONObject favorite : r.store().list("favorites")) {
                favored |= user.getString("uid").equals(favorite.getString("uid"))
                        && deal.getString("id").equals(favorite.getString("deal_id"));
            }
        }
        detail.put("favored", favored);
        JSONArray recommends = new JSONArray();
        for (JSONObject other : r.store().list("deals")) {
            if (recommends.size() < 2 && !other.getString("id").equals(deal.getString("id"))) {
                JSONObject recommend = new JSONObject(true);
                recommend.put("id", other.getString("id"));
                recommend.put("title", other.getString("title"));
                recommend.put("price", "¥" + other.getString("price"));
                recommends.add(recommend);
            }
        }
        detail.put("recommend_list", recommends);
        detail.put("app_excl", new JSONArray());
        return detail;
    }

    /** DealLowPrice: no deal here carries a low-price guarantee. */
    private Object lowPrice(Request r) {
        deal(r, r.param("id"));
        JSONObject low = new JSONObject(true);
        low.put("enable", false);
        return low;
    }

    /** ProductsLabelSet: one product a deal, the last (and only) level. */
    private Object productLabels(Request r) {
        JSONObject deal = deal(r, r.param("id"));
        JSONObject label = new JSONObject(true);
        label.put("id", deal.getString("id"));
        label.put("title", "标准套餐");
        label.put("level", 1);
        label.put("lastLabel", true);
        label.put("compon_id", 1);
        label.put("type", 1);
        label.put("is_disabled", 0);
        JSONObject set = new JSONObject(true);
        set.put("team_title", "套餐类型");
        JSONArray list = new JSONArray();
        list.add(label);
        set.put("list", list);
        return set;
    }

    /** The price calendar of a product: this month and the next, every day from tomorrow at the deal's price. */
    private Object priceDate(Request r) {
        JSONObject deal = deal(r, r.param("pid"));
        JSONArray months = new JSONArray();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < 2; m++) {
            int month = day.get(Calendar.MONTH);
            JSONObject priceDate = new JSONObject(true);
            priceDate.put("year", String.valueOf(day.get(Calendar.YEAR)));
            priceDate.put("month", String.valueOf(month + 1));
            priceDate.put("simpleDateStr", String.format(Locale.US, "%d月", month + 1));
            priceDate.put("has_stock", true);
            JSONArray category = new JSONArray();
            while (day.get(Calendar.MONTH) == month) {
                JSONObject cell = new JSONObject(true);
                cell.put("date", day.get(Calendar.DAY_OF_MONTH));
                cell.put("cid", deal.getString("id") + "-" + String.format(Locale.US, "%1$tY%1$tm%1$td", day));
                cell.put("price", deal.getString("price"));
                cell.put("stock", "30");
                cell.put("buy_status", 0);
                category.add(cell);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            priceDate.put("category", category);
            months.add(priceDate);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("priceDate", months);
        return answer;
    }

    /** OrderProductsBuyInfo of one day (id "deal-yyyyMMdd"): adults at the deal's price, children at half. */
    private Object buyInfo(Request r) {
        String id = r.param("id");
        JSONObject deal = deal(r, id.contains("-") ? id.substring(0, id.indexOf('-')) : id);
        int price = deal.getIntValue("price");
        JSONArray list = new JSONArray();
        list.add(category("adult", "成人", String.valueOf(price)));
        list.add(category("child", "儿童", String.valueOf(price / 2)));
        JSONObject info = new JSONObject(true);
        info.put("compon_list", list);
        return info;
    }

    private static JSONObject category(String key, String name, String price) {
        JSONObject category = new JSONObject(true);
        category.put("compon_key", key);
        category.put("compon_name", name);
        category.put("price", price);
        category.put("deposit", "0");
        category.put("max", 9);
        category.put("min", 0);
        category.put("step", 1);
        category.put("default_value", 0);
        category.put("is_pricedown", 0);
        return category;
    }
}
