package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Raw;
import stubs.backend.Request;

/**
 * Stand-in for the lastminute order pages' calls on one order of the oauth_token's user (the order list is in
 * SocialEndpoints): its detail with state, bill and contact, what its refund offers, and the refund application,
 * which turns a paid order into a refunding one, and the page of that refund; the pay data of an unpaid order's bill;
 * the user's comment on a paid order; the order form's second step (the user's contact, how many of the user's coupons
 * the price allows, the deal's notes) and its price with a coupon of the user.
 */
public class LastminuteOrderEndpoints implements Endpoints {

    /** The ways to pay an order (available_payment_method), as its detail and the order lists give them. */
    static final java.util.List<String> PAYMENT_METHODS = Arrays.asList("alipay", "weixinpay");

    @Override
    public void register(BackendServer server) {
        server.route(this::detail, "/lastminute/order/detail");
        server.route(this::refundInfo, "/lastminute/app_post_query_refund");
        server.route(this::applyRefund, "/lastminute/app_post_apply_refund");
        server.route(this::refundPage, "/m/order/refund");
        server.route(this::payInfo, "/lastminute/order/pay_info");
        server.route(this::comment, "/qyer/order/comment");
        server.route(this::departureDates, "/lastminute/get_lastminute_category_by_pid");
        server.route(this::dealProduct, "/lastminute/app_get_productsinfo");
        server.route(this::submit, "/lastminute/order/put");
        server.route(this::productFields, "/lastminute/goods/get_product_fields");
        server.route(this::priceCal, "/lastminute/order/price_cal");
        server.route(this::delete, "/lastminute/app_post_del_orderform");
        server.route(this::paymentCheck, "/lastminute/order/payment_check");
    }

    /** The user's order of the id sent, or 0 "no such order". */
    private static JSONObject order(Request r) {
        JSONObject order = r.store().byId("orders", r.param("id"));
        if (order == null || !r.user().getString("uid").equals(order.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "订单不存在");
        }
        return order;
    }

    /** The supplier whose deals hold the deal, if any. */
    static JSONObject supplier(Request r, String dealId) {
        for (JSONObject supplier : r.store().list("suppliers")) {
            if (supplier.getJSONArray("deal_ids").contains(dealId)) {
                return supplier;
            }
        }
        return new JSONObject();
    }

    /**
     * Puts the order's state code and text by its kept state (unpaid, refunding, fill_info: paid and waiting for the
     * travellers' details, which are filled in on the page of info_fill_url; expired: left unpaid past its time, else
     * paid), its pay deadline and the pages of its details and of a refunding order's refund into an order of the detail
     * or the order list; answers the code.
     */
    static int putState(Request r, JSONObject order, JSONObject into) {
        long payUntil = expireIfLate(order);
        String status = order.getString("status");
        int code = "unpaid".equals(status) ? 0 : "refunding".equals(status) ? 2 : "fill_info".equals(status) ? 12
                : "expired".equals(status) ? 10 : 13;
        into.put("status", code);
        into.put("status_txt", code == 0 ? "待付款" : code == 2 ? "退款中" : code == 12 ? "待补充信息" : code == 10 ? "已超时" : "支付成功");
        if (code == 12) {
            into.put("info_fill_url", r.baseUrl() + "/lastminute/orderform.php?order_id=" + order.getString("id"));
        }
        into.put("order_detail_url", r.baseUrl() + "/m/order/" + order.getString("id"));
        if (code == 2) {
            into.put("refund_detail_url", r.baseUrl() + "/m/order/refund?id=" + order.getString("id"));
        }
        into.put("countDown", code != 0 ? "0" : String.valueOf(payUntil));
        return code;
    }

    /**
     * An unpaid order's pay deadline (seconds): its own, else half an hour after it was put; past it, the order is kept
     * expired. Called on an order before its kept state is read.
     */
    static long expireIfLate(JSONObject order) {
        long payUntil = order.containsKey("pay_until") ? order.getLongValue("pay_until") : order.getLongValue("time") + 1800;
        if ("unpaid".equals(order.getString("status")) && payUntil < System.currentTimeMillis() / 1000) {
            order.put("status", "expired");
        }
        return payUntil;
    }

    /** OrderInfoNew: its state (putState), its goods, one bill, the ways to pay and the contact. */
    private Object detail(Request r) {
        JSONObject order = order(r);
        JSONObject deal = r.store().byId("deals", order.getString("deal_id"));
        JSONObject goods = new JSONObject(true);
        goods.put("lid", order.getString("deal_id"));
        goods.put("num", order.getString("num"));
        goods.put("total_price", order.getString("price"));
        goods.put("lastminute_title", deal == null ? "" : deal.getString("title"));
        JSONObject common = new JSONObject(true);
        common.put("common_phone", r.user().getString("mobile"));
        common.put("common_email", r.user().getString("email"));
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        data.put("order_id", order.getString("id"));
        int code = putState(r, order, data);
        data.put("total_price", order.getString("price"));
        data.put("submit_time", order.getString("time"));
        data.put("is_refundable", code == 13 || code == 12 ? "1" : "0");
        data.put("goods", new JSONArray(Arrays.asList((Object) goods)));
        data.put("bills", new JSONArray(Arrays.asList((Object) new JSONObject().fluentPut("bill_id", order.getString("id") + "-1"))));
        data.put("available_payment_method", PAYMENT_METHODS);
        data.put("user_message", new JSONObject().fluentPut("common", common));
        return data;
    }

    /** OrderRefund: the deal's supplier and hotlines; only a paid order may be refunded (auth). */
    private Object refundInfo(Request r) {
        JSONObject order = order(r);
        JSONObject supplier = supplier(r, order.getString("deal_id"));
        JSONArray contacts = supplier.getJSONArray("contacts");
        JSONObject contact = contacts == null || contacts.isEmpty() ? new JSONObject() : contacts.getJSONObject(0);
        JSONObject data = new JSONObject(true);
        data.put("auth", "paid".equals(order.getString("status")));
        data.put("supplier_name", supplier.getString("name"));
        data.put("guest_hotline", contact.getString("tel"));
        data.put("complaints_hotline", contact.getString("tel"));
        data.put("work_hours", contact.getString("time"));
        data.put("total_price", order.getString("price"));
        return data;
    }

    /** Keeps the reason and remark on a paid order, which is refunding from then on. */
    private Object applyRefund(Request r) {
        JSONObject order = order(r);
        if (!"paid".equals(order.getString("status"))) {
            throw new ApiException(ApiException.FAILED, "该订单不能申请退款");
        }
        if (r.param("reason").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请选择退款原因");
        }
        order.put("status", "refunding");
        order.put("refund_reason", r.param("reason"));
        order.put("refund_remark", r.param("remark"));
        return new JSONObject().fluentPut("msg", "退款申请已提交");
    }

    /** The page of refund_detail_url: the order's refund as kept (its state, amount, reason and remark). */
    private Object refundPage(Request r) {
        JSONObject order = r.store().byId("orders", r.param("id"));
        if (order == null || !order.containsKey("refund_reason")) {
            return new Raw(404, "text/plain; charset=utf-8", ("no refund of order " + r.param("id")).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject state = new JSONObject();
        putState(r, order, state);
        return Raw.html("<html><head><meta charset=\"utf-8\"><title>退款详情</title></head><body><ul><li>退款状态：" + state.getString("status_txt")
                + "</li><li>退款金额：¥" + order.getString("price") + "</li><li>退款原因：" + RawEndpoints.escape(order.getString("refund_reason"))
                + "</li><li>退款说明：" + RawEndpoints.escape(order.getString("refund_remark")) + "</li></ul></body></html>");
    }

    /**
     * OrderPayInfo of a bill (order id + "-1", as the order details give it): an unpaid order's pay parameters for
     * the channel, wrapped as the payment library unwraps them (Base64 of track_user_id and the Base64 parameters);
     * any other order is not payable.
     */
    private Object payInfo(Request r) {
        String billId = r.param("bill_id");
        JSONObject order = r.store().byId("orders", billId.substring(0, Math.max(0, billId.lastIndexOf('-'))));
        JSONObject data = new JSONObject(true);
        if (order != null) {
            expireIfLate(order);
        }
        if (order == null || !("unpaid".equals(order.getString("status")) || "0".equals(order.getString("status")))) {
            data.put("is_payable", "0");
            data.put("msg", "该订单无需支付");
            return data;
        }
        String price = order.containsKey("price") ? order.getString("price") : order.getString("total_price");
        String params = "out_trade_no=" + billId + "&total_fee=" + price + "&pay_type=" + r.param("pay_type");
        java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
        String inner = base64.encodeToString(params.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        data.put("is_payable", "1");
        data.put("des", base64.encodeToString((r.param("track_user_id") + inner).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return data;
    }

    /** Keeps the user's star rating (1-5) and comment on a paid order (order_id), which leaves the list to review. */
    private Object comment(Request r) {
        JSONObject order = r.store().byId("orders", r.param("order_id"));
        if (order == null || !r.user().getString("uid").equals(order.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "订单不存在");
        }
        if (!"paid".equals(order.getString("status"))) {
            throw new ApiException(ApiException.FAILED, "该订单还不能点评");
        }
        int star = r.param("star").matches("[1-5]") ? Integer.parseInt(r.param("star")) : 0;
        if (star == 0 || r.param("content").trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请打分并填写点评内容");
        }
        order.put("comment", r.param("content").trim());
        order.put("star", star);
        return null;
    }

    /**
     * DepartureDate list of a deal (pid): the days of this month and the next from tomorrow on, each a category
     * (cid "deal-yyyyMMdd", date its day of the month, as the order forms show it) at the deal's price with the stock left after its orders of that day.
     */
    private Object departureDates(Request r) {
        JSONObject deal = r.store().byId("deals", r.param("pid"));
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "产品不存在");
        }
        JSONArray months = new JSONArray();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < 2; m++) {
            int month = day.get(java.util.Calendar.MONTH);
            JSONArray categories = new JSONArray();
            while (day.get(java.util.Calendar.MONTH) == month) {
                String cid = deal.getString("id") + "-" + String.format(java.util.Locale.US, "%1$tY%1$tm%1$td", day);
                int sold = 0;
                for (JSONObject order : r.store().list("orders")) {
                    sold += cid.equals(order.getString("cid")) ? order.getIntValue("num") : 0;
                }
                JSONObject category = new JSONObject(true);
                category.put("cid", cid);
                category.put("date", String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
                category.put("yearShow", String.valueOf(day.get(java.util.Calendar.YEAR)));
                category.put("monthShow", String.valueOf(month + 1));
                category.put("price", deal.getString("price"));
                category.put("stock", String.valueOf(Math.max(0, 30 - sold)));
                category.put("buy_status", sold >= 30 ? 1 : 0);
                category.put("buy_limit", 10);
                category.put("days", "1");
                categories.add(category);
                day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            JSONObject date = new JSONObject(true);
            date.put("year", String.valueOf(day.get(java.util.Calendar.YEAR) - (month == 11 ? 1 : 0)));
            date.put("month", String.valueOf(month + 1));
            date.put("has_stock", true);
            date.put("category", categories);
            months.add(date);
        }
        return months;
    }

    /**
     * DealProduct of a deal (id) for the order form: its title, picture and price, and one full-pay product at the deal's price whose cid "0" asks for a departure day (the calendar's days carry the
     * cids), with the seconds left of its promotion (the deal's new_end_remain, 0 for none); a deal with new_start_remain also has that product on flash sale, starting in as many seconds.
     */
    private Object dealProduct(Request r) {
        JSONObject deal = r.store().byId("deals", r.param("id"));
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "产品不存在");
        }
        JSONObject product = new JSONObject(true);
        product.put("id", deal.getString("id"));
        product.put("title", deal.getString("title"));
        product.put("product_price", deal.getString("price"));
        product.put("cid", "0");
        product.put("stock", 30);
        product.put("buy_limit", 10);
        product.put("type", 0);
        product.put("new_end_remain", deal.getLongValue("new_end_remain"));
        JSONObject data = new JSONObject(true);
        data.put("id", deal.getString("id"));
        data.put("title", deal.getString("title"));
        data.put("pic", deal.getString("pic"));
        data.put("price", deal.getString("price"));
        data.put("book_notice", deal.getString("lastminute_des"));
        data.put("products", new JSONArray(Arrays.asList((Object) product)));
        JSONObject panic = product.clone();
        panic.put("new_start_remain", deal.getLongValue("new_start_remain"));
        panic.put("remaining_time", deal.getLongValue("new_start_remain"));
        data.put("panic_buying_products", deal.getLongValue("new_start_remain") > 0 ? new JSONArray(Arrays.asList((Object) panic)) : new JSONArray());
        return data;
    }

    /**
     * Puts the signed-in user's unpaid order of num units of a departure day (cid "deal-yyyyMMdd", as the calendar
     * gives it) with the buyer's name and phone; the price is the deal's times num, and the day's stock (30 less its
     * orders) must hold num. Answers the order (id, price).
     */
    private Object submit(Request r) {
        JSONObject user = r.user();
        String cid = r.param("cid");
        JSONObject deal = cid.contains("-") ? r.store().byId("deals", cid.substring(0, cid.indexOf('-'))) : null;
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "请选择出发日期");
        }
        int num = r.param("num").matches("\\d{1,2}") ? Integer.parseInt(r.param("num")) : 0;
        if (num < 1 || num > 10) {
            throw new ApiException(ApiException.FAILED, "购买数量不正确");
        }
        if (r.param("name").trim().isEmpty() || r.param("phone").trim().isEmpty()) {
            throw new ApiException(ApiException.FAILED, "请填写联系人姓名和手机号");
        }
        int sold = 0;
        for (JSONObject order : r.store().list("orders")) {
            sold += cid.equals(order.getString("cid")) ? order.getIntValue("num") : 0;
        }
        if (sold + num > 30) {
            throw new ApiException(ApiException.FAILED, "库存不足");
        }
        JSONObject order = new JSONObject(true);
        order.put("id", r.store().nextId("orders"));
        order.put("uid", user.getString("uid"));
        order.put("deal_id", deal.getIntValue("id"));
        order.put("cid", cid);
        order.put("status", "unpaid");
        order.put("num", num);
        JSONObject coupon = coupon(r, r.param("coupon_id"), deal.getIntValue("price") * num);
        if (coupon != null) {
            coupon.put("used", true);
        }
        order.put("price", String.valueOf(deal.getIntValue("price") * num - (coupon == null ? 0 : coupon.getIntValue("amount"))));
        order.put("time", System.currentTimeMillis() / 1000);
        order.put("name", r.param("name").trim());
        order.put("phone", r.param("phone").trim());
        r.store().add("orders", order);
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        data.put("order_id", order.getString("id"));
        data.put("price", order.getString("price"));
        data.put("total_price", order.getString("price"));
        return data;
    }

    /** The user's usable coupon (OrderEndpoints.usableCoupons) of the id that the price allows; else null. */
    private static JSONObject coupon(Request r, String id, int price) {
        for (JSONObject coupon : OrderEndpoints.usableCoupons(r, r.user())) {
            if (coupon.getString("id").equals(id) && coupon.getIntValue("min_price") <= price) {
                return coupon;
            }
        }
        return null;
    }

    /** OrderProductFields of a departure (product_id, as its cid) at a price: contact, usable coupons, notes, no extra fields. */
    private Object productFields(Request r) {
        JSONObject user = r.user();
        String cid = r.param("product_id");
        JSONObject deal = r.store().byId("deals", cid.contains("-") ? cid.substring(0, cid.indexOf('-')) : cid);
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "产品不存在");
        }
        int price = (int) r.doubleParam("price", 0);
        int usable = 0;
        for (JSONObject c : r.store().withIds("coupons", "uid", Arrays.asList(user.getString("uid")))) {
            usable += coupon(r, c.getString("id"), price) != null ? 1 : 0;
        }
        JSONObject contact = new JSONObject(true);
        contact.put("name", user.getString("username"));
        contact.put("phone", user.getString("mobile"));
        contact.put("email", user.getString("email"));
        contact.put("nationcode", user.getString("nationcode"));
        JSONObject coupons = new JSONObject(true);
        coupons.put("count", usable);
        JSONObject note = new JSONObject(true);
        note.put("title", "产品特别说明");
        note.put("subtitle", deal.getString("lastminute_des"));
        note.put("url", r.baseUrl() + "/lastminute/deal/" + deal.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("contact_info", contact);
        data.put("coupon_info", coupons);
        data.put("special_instructions", new JSONArray(Arrays.asList((Object) note)));
        data.put("product_fields", new JSONArray());
        return data;
    }

    /** OrderPriceList of num of the departure cid: the total, less the user's coupon_id when the total allows it. */
    private Object priceCal(Request r) {
        String cid = r.param("cid");
        JSONObject deal = r.store().byId("deals", cid.contains("-") ? cid.substring(0, cid.indexOf('-')) : cid);
        if (deal == null) {
            throw new ApiException(ApiException.FAILED, "产品不存在");
        }
        int total = deal.getIntValue("price") * Math.max(1, r.intParam("num", 1));
        JSONObject coupon = coupon(r, r.param("coupon_id"), total);
        JSONArray prices = new JSONArray();
        prices.add(price("subtotal", "商品总计", total));
        if (coupon != null) {
            prices.add(price("coupon_discount", "优惠券", coupon.getIntValue("amount")));
            total -= coupon.getIntValue("amount");
        }
        prices.add(price("total_price", "实付金额", total));
        JSONObject data = new JSONObject(true);
        data.put("price_list", prices);
        return data;
    }

    private static JSONObject price(String id, String txt, int yuan) {
        JSONObject price = new JSONObject(true);
        price.put("id", id);
        price.put("txt", txt);
        price.put("price", "¥" + yuan);
        price.put("price_num", String.valueOf(yuan));
        return price;
    }

    /** Deletes the user's order of the id; only an order left unpaid past its time (expired) can go. */
    private Object delete(Request r) {
        JSONObject order = order(r);
        if (!"expired".equals(order.getString("status"))) {
            throw new ApiException(ApiException.FAILED, "该订单不能删除");
        }
        r.store().remove("orders", order);
        return null;
    }

    /** Whether the user's order of the id is paid, as the pay page asks once the pay app says it paid. */
    private Object paymentCheck(Request r) {
        if (!"paid".equals(order(r).getString("status"))) {
            throw new ApiException(ApiException.FAILED, "订单尚未支付");
        }
        return null;
    }
}
