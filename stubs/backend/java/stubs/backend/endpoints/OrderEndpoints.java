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
 * The order form of a day (OrderProductFields) and its price (the chosen numbers times their prices), the submit
 * (an unpaid order of the user kept in "orders" with one bill, and an insurance's insured people) and the pay data of
 * an order of the user.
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
        server.route(this::productFields, "/qyer/order/product_fields");
        server.route(this::priceInfo, "/qyer/order/price_info");
        server.route(this::submit, "/qyer/order/submit");
        server.route(this::orderDetail, "/qyer/order/detail");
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

    /**
     * DealDetail: head info, booking status, supplier, comment, the user's collecting, two recommends and the deal's
     * exclusive discounts ("deal_discounts": each ends hours_left from now).
     */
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
        JSONArray excl = new JSONArray();
        for (JSONObject discount : r.store().list("deal_discounts")) {
            if (deal.getString("id").equals(discount.getString("deal_id"))) {
                JSONObject row = discount.clone();
                row.put("end_time", System.currentTimeMillis() / 1000 + discount.getLongValue("hours_left") * 3600);
                excl.add(row);
            }
        }
        detail.put("app_excl", excl);
        return detail;
    }

    /** DealLowPrice: no deal here carries a low-price guarantee. */
    private Object lowPrice(Request r) {
        deal(r, r.param("id"));
        JSONObject low = new JSONObject(true);
        low.put("enable", false);
        return low;
    }

    /**
     * ProductsLabelSet: one product a deal, the last (and only) level; a deal's own compon_id (9 a wifi rental, 16/17 a day/year
     * insurance, picked by dates) goes on its label.
     */
    private Object productLabels(Request r) {
        JSONObject deal = deal(r, r.param("id"));
        JSONObject label = new JSONObject(true);
        label.put("id", deal.getString("id"));
        label.put("title", "标准套餐");
        label.put("level", 1);
        label.put("lastLabel", true);
        label.put("compon_id", deal.containsKey("compon_id") ? deal.getIntValue("compon_id") : 1);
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

    /**
     * OrderProductsBuyInfo of one day (id "deal-yyyyMMdd"): adults at the deal's price, children at half; a deal priced by
     * dates (a wifi rental, an insurance) sells its own compon_list.
     */
    private Object buyInfo(Request r) {
        String id = r.param("id");
        JSONObject info = new JSONObject(true);
        info.put("compon_list", categories(deal(r, id.contains("-") ? id.substring(0, id.indexOf('-')) : id)));
        return info;
    }

    private static JSONArray categories(JSONObject deal) {
        int price = deal.getIntValue("price");
        JSONArray list = deal.containsKey("compon_list") ? deal.getJSONArray("compon_list") : new JSONArray();
        if (list.isEmpty()) {
            list.add(category("adult", "成人", String.valueOf(price)));
            list.add(category("child", "儿童", String.valueOf(price / 2)));
        }
        return list;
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

    private static JSONObject dealOfDay(Request r, String id) {
        return deal(r, id != null && id.contains("-") ? id.substring(0, id.indexOf('-')) : id);
    }

    /**
     * The price of the request's compon_data choice ({"adult_num":2,"child_num":1}): each of the day's categories at its
     * price times its number; a wifi rental (compon_id 9) a day from date_begin to date_end, a day insurance (16) at
     * the unit of its price_rule for those days (and step_price for each step from the unit's min).
     */
    private static JSONObject price(Request r, JSONObject deal) {
        int days = 1;
        try {
            days += (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(r.param("date_begin")), java.time.LocalDate.parse(r.param("date_end")));
        } catch (java.time.format.DateTimeParseException e) {
            // no dates: a day's product
        }
        int total = 0;
        JSONArray rows = new JSONArray();
        JSONObject choice = choice(r);
        JSONArray categories = categories(deal);
        for (int i = 0; i < categories.size(); i++) {
            JSONObject category = categories.getJSONObject(i);
            int count = choice.getIntValue(category.getString("compon_key") + "_num");
            int unit = unit(deal, category, days);
            if (count > 0) {
                total += count * unit;
                rows.add(priceRow(category.getString("compon_key"), category.getString("compon_name") + " x" + count, count * unit));
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("price", rows);
        info.put("total", priceRow("total", "总价", total));
        return info;
    }

    /** One of a category: a wifi rental's price a day, a day insurance's unit of its price_rule for the days (0 past them), else its price. */
    private static int unit(JSONObject deal, JSONObject category, int days) {
        if (deal.getIntValue("compon_id") == 9) {
            return category.getIntValue("price") * days;
        }
        if (deal.getIntValue("compon_id") != 16 || !category.containsKey("price_rule")) {
            return category.getIntValue("price");
        }
        JSONArray rule = category.getJSONObject("price_rule").getJSONArray("data");
        for (int i = 0; i < rule.size(); i++) {
            JSONObject unit = rule.getJSONObject(i);
            if (days >= unit.getIntValue("min") && days <= unit.getIntValue("max")) {
                int step = Math.max(1, unit.getIntValue("step"));
                return unit.getIntValue("price") + unit.getIntValue("step_price") * ((days - unit.getIntValue("min") + step) / step);
            }
        }
        return 0;
    }

    private static JSONObject priceRow(String id, String txt, int sum) {
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("txt", txt);
        row.put("price", "¥" + sum);
        row.put("price_num", String.valueOf(sum));
        return row;
    }

    /**
     * OrderProductFields: the product's title, the signed-in user's phone and the count of the user's usable coupons,
     * the price of the choice, the deal's bundled insurances.
     */
    private Object productFields(Request r) {
        JSONObject deal = dealOfDay(r, r.param("cid"));
        JSONObject fields = new JSONObject(true);
        JSONObject basic = new JSONObject(true);
        basic.put("title", deal.getString("title"));
        fields.put("basic", basic);
        JSONObject user = r.userOrNull();
        if (user != null) {
            JSONObject contact = new JSONObject(true);
            contact.put("phone", user.getString("mobile"));
            fields.put("contact_info", contact);
        }
        JSONObject coupon = new JSONObject(true);
        coupon.put("count", user == null ? 0 : usableCoupons(r, user).size());
        fields.put("coupon_info", coupon);
        fields.put("price_info", price(r, deal));
        // the price that the coupons offered for the order must reach
        fields.put("coupon_total_price", fields.getJSONObject("price_info").getJSONObject("total").getString("price_num"));
        JSONArray insurances = new JSONArray();
        for (JSONObject insurance : r.store().list("tie_insurances")) {
            if (insurance.getJSONArray("deal_ids").contains(deal.getString("id"))) {
                insurances.add(insurance);
            }
        }
        fields.put("tie_insurances", insurances);
        if (deal.containsKey("user_data_form")) {
            // the page where the travellers' extra details this deal needs are filled in (its form's id: info_tmp_id)
            fields.put("user_data_url", r.baseUrl() + "/z/user_data?info_tmp_id=" + deal.getString("user_data_form"));
        }
        if (deal.containsKey("euro_countries")) {
            // a rail pass: an electronic ticket for each person chosen, whose passengers the form asks for
            JSONObject choice = choice(r);
            int persons = choice.getIntValue("adult_num") + choice.getIntValue("child_num");
            JSONObject total = new JSONObject(true);
            total.put("num", persons);
            total.put("text", "需填写" + persons + "位乘客信息");
            JSONObject rail = new JSONObject(true);
            rail.put("need_first_date", "0");
            rail.put("print_option", "1");
            rail.put("total", total);
            fields.put("euro_adds_info_tpl", rail);
        }
        if (deal.getIntValue("compon_id") == 16 || deal.getIntValue("compon_id") == 17) {
            // an insurance: the form asks for a person insured for each one chosen, with these details and one of the
            // ID types the product takes
            JSONObject insured = new JSONObject(true);
            insured.put("num", choice(r).getIntValue("insured_num"));
            insured.put("list", java.util.Arrays.asList("name", "identity_num"));
            insured.put("identity_list", deal.get("identity_list"));
            fields.put("insurance_info_tpl", insured);
        }
        return fields;
    }

    private static JSONObject choice(Request r) {
        return r.param("compon_data").isEmpty() ? new JSONObject() : JSONObject.parseObject(r.param("compon_data"));
    }

    private Object priceInfo(Request r) {
        return withCoupon(r, price(r, dealOfDay(r, r.param("cid"))));
    }

    /** The user's coupons that are not used and not expired (as the coupon list gives them "available"). */
    static java.util.List<JSONObject> usableCoupons(Request r, JSONObject user) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
        java.util.List<JSONObject> usable = new java.util.ArrayList<>();
        for (JSONObject coupon : r.store().list("coupons")) {
            if (user.getString("uid").equals(coupon.getString("uid")) && !coupon.getBooleanValue("used")
                    && coupon.getString("expire").compareTo(today) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /**
     * The price with the coupon chosen (coupon_style "ticket", coupon its id): a usable coupon of the user whose
     * min_price the total reaches takes its amount off (the row "coupon_discount"); another coupon is refused.
     */
    private static JSONObject withCoupon(Request r, JSONObject price) {
        if (!"ticket".equals(r.param("coupon_style")) || r.param("coupon").isEmpty()) {
            return price;
        }
        int total = price.getJSONObject("total").getIntValue("price_num");
        for (JSONObject coupon : usableCoupons(r, r.user())) {
            if (coupon.getString("id").equals(r.param("coupon")) && total >= coupon.getIntValue("min_price")) {
                price.getJSONArray("price").add(priceRow("coupon_discount", coupon.getString("title"), coupon.getIntValue("amount")));
                price.put("total", priceRow("total", "总价", total - coupon.getIntValue("amount")));
                return price;
            }
        }
        throw new ApiException(ApiException.FAILED, "该优惠券不可用");
    }

    /**
     * Keeps an unpaid order of the day, priced from the choice and the coupon (then used), under the phone given and
     * the signed-in user, as the order lists read it; answers its id. A guest's order goes to the user of that phone (a
     * new one if none), who is signed in: the answer carries the token and the user (newautouser when made here).
     */
    private Object submit(Request r) {
        JSONObject deal = dealOfDay(r, r.param("cid"));
        String phone = r.param("phone");
        if (phone == null || phone.trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请填写联系电话");
        }
        JSONObject price = withCoupon(r, price(r, deal));
        JSONObject total = price.getJSONObject("total");
        if (total.getIntValue("price_num") <= 0) {
            throw new ApiException(ApiException.FAILED, "请选择购买数量");
        }
        if ("ticket".equals(r.param("coupon_style")) && !r.param("coupon").isEmpty()) {
            r.store().byId("coupons", r.param("coupon")).put("used", true);
        }
        JSONObject user = r.userOrNull();
        JSONObject answer = new JSONObject(true);
        if (user == null) {
            user = r.store().find("users", "mobile", phone.trim());
            JSONObject login = new JSONObject(true);
            login.put("newautouser", user == null);
            user = user != null ? user : AccountEndpoints.newUser(r.store(), "用户" + phone.trim(), "", phone.trim(), "");
            login.put("user_id", user.getString("uid"));
            answer.put("access_token", r.store().issueToken(user));
            answer.put("loginuserinfo", login);
        }
        int num = 0;
        for (Object count : choice(r).values()) {
            num += count instanceof Integer ? (Integer) count : 0;
        }
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(r.store().nextId("orders")));
        order.put("uid", user.getString("uid"));
        order.put("deal_id", deal.getString("id"));
        order.put("cid", r.param("cid"));
        order.put("phone", phone);
        order.put("num", num);
        order.put("price", total.getString("price_num"));
        order.put("status", "unpaid");
        order.put("time", System.currentTimeMillis() / 1000);
        if (!r.param("insurance_data").isEmpty()) {
            // an insurance's insured people and days, as the form sends them
            order.put("insurance_data", JSONObject.parseObject(r.param("insurance_data")));
        }
        r.store().add("orders", order);
        answer.put("id", order.getString("id"));
        return answer;
    }

    /** OrderInfoNew of a kept order of the user: unpaid (0) or not, one bill, paid by Alipay or WeChat. */
    private Object orderDetail(Request r) {
        JSONObject order = r.store().byId("orders", r.param("id"));
        if (order == null || !r.user().getString("uid").equals(order.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "订单不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("id", order.getString("id"));
        info.put("total_price", order.getString("price"));
        info.put("status", "unpaid".equals(order.getString("status")) ? 0 : 13);
        info.put("paySuccess", false);
        JSONArray methods = new JSONArray();
        methods.add("alipay");
        methods.add("weixinpay");
        info.put("available_payment_method", methods);
        JSONArray bills = new JSONArray();
        JSONObject bill = new JSONObject(true);
        bill.put("bill_id", order.getString("id") + "-1");
        bills.add(bill);
        info.put("bills", bills);
        return info;
    }
}
