/*
 * Builds the order module's requests: each method takes the default parameters, adds its own keys
 * and returns an unsent QyerRequest whose answer is parsed into the named type. Requests about the
 * user (collections, coupons, fields, pricing, submit, order detail) start from userParams, which
 * adds the login token; public deal data uses params alone. Reads use GET; changes and price
 * computation use POST. The page-address constants are formats to fill in, not requests.
 */
package com.torbelio.android.order.http;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.bean.EuropeCountrySet;
import com.torbelio.android.order.bean.OrderInfoAfterPut;
import com.torbelio.android.order.bean.OrderInfoNew;
import com.torbelio.android.order.bean.OrderPriceInfo;
import com.torbelio.android.order.bean.OrderProductFields;
import com.torbelio.android.order.bean.OrderProductsBuyInfo;
import com.torbelio.android.order.bean.ProductsLabelSet;
import com.torbelio.android.order.bean.SubmitOrderInfoVersion2;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.bean.deal.DealLowPrice;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.android.order.event.ProductCategoryReqCompleteEvent;

import java.util.List;
import java.util.Map;

/**
 * The API addresses and requests of the order module. Every request goes through the transport, which sends it to the
 * configured base URL (com.rentalor.http.ApiBaseUrl); the server answers in the envelope {status, info, data}.
 */
public class OrderApi {

    public static final String URL_BASE = "https://open.travelapp.example";
    public static final String WEB_BASE = "https://m.travelapp.example";

    /**
     * Every endpoint constant is URL_BASE plus a fixed path, so changing the base moves all of
     * them together.
     */
    public static final String URL_GET_ORDER_TYPE = URL_BASE + "/qyer/order/deal_type";
    public static final String URL_GET_DEAL_DETAIL = URL_BASE + "/qyer/order/deal_detail";
    public static final String URL_GET_DEAL_LOW_PRICE = URL_BASE + "/qyer/order/deal_low_price";
    public static final String URL_BIND_COUPON = URL_BASE + "/qyer/order/bind_coupon";
    public static final String URL_GET_PRODUCT_LABELS = URL_BASE + "/qyer/order/product_labels";
    public static final String URL_GET_PRODUCT_PRICE_DATE = URL_BASE + "/qyer/order/product_price_date";
    public static final String URL_GET_PRODUCT_BUY_INFO = URL_BASE + "/qyer/order/product_buy_info";
    public static final String URL_GET_PRODUCT_FIELDS = URL_BASE + "/qyer/order/product_fields";
    public static final String URL_GET_ORDER_PRICE_INFO = URL_BASE + "/qyer/order/price_info";
    public static final String URL_DISCOUNT_ORDER_SUBMIT_NEW = URL_BASE + "/qyer/order/submit";
    public static final String URL_GET_ORDER_DETAIL = URL_BASE + "/qyer/order/detail";
    public static final String URL_GET_INSURANCE_AREA_LIST = URL_BASE + "/qyer/order/insurance_area";
    public static final String URL_FAVOR_ADD = URL_BASE + "/lastminute/add_favor";
    public static final String URL_FAVOR_DEL = URL_BASE + "/lastminute/del_favor";
    public static final String URL_HOLIDAYINFO_NEW = URL_BASE + "/qyer/order/holiday_info";

    public static final String WEBVIEW_ALERT_TRICK_TIP = WEB_BASE + "/z/alert_trick_tip";
    /**
     * The %s is the category id, filled in with String.format before the page is opened.
     */
    public static final String WEBVIEW_PAY_DESCRIPTION = WEB_BASE + "/z/pay_description?cid=%s";
    public static final String WEBVIEW_PAY_DESCRIPTION_2 = WEB_BASE + "/z/pay_description_2?cid=%s";

    /**
     * Every request starts from this map; each method puts its own keys into the map returned
     * here.
     */
    private static Map<String, String> params() {
        return QyerReqFactory.getDefaultParams();
    }

    /**
     * Adds the logged-in user's access token as oauth_token for the endpoints that act on the
     * user's own data.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = params();
        params.put("oauth_token", OrderService.getUserLoginHelper().getAccessToken());
        return params;
    }

    /**
     * Asks what kind of deal this is; the answer is read as a set of European countries.
     */
    public static QyerRequest<EuropeCountrySet> getOrderType(String dealId) {
        Map<String, String> params = params();
        params.put("id", dealId);
        return QyerReqFactory.newGet(URL_GET_ORDER_TYPE, EuropeCountrySet.class, params);
    }

    public static QyerRequest<DealDetail> getDealDetail(String dealId, String europeCountryCodes) {
        Map<String, String> params = params();
        params.put("id", dealId);
        // A null country list is sent as an empty value rather than left out, so the key is always
        // present.
        params.put("europe_country_codes", europeCountryCodes == null ? "" : europeCountryCodes);
        return QyerReqFactory.newGet(URL_GET_DEAL_DETAIL, DealDetail.class, params);
    }

    public static QyerRequest<DealLowPrice> getDetailLowPrice(String dealId) {
        Map<String, String> params = params();
        params.put("id", dealId);
        return QyerReqFactory.newGet(URL_GET_DEAL_LOW_PRICE, DealLowPrice.class, params);
    }

    /** The product labels of a deal, level by level (a rail pass: for the chosen countries). */
    public static QyerRequest<ProductsLabelSet> getProductLabels(String dealId, String europeCountryCodes) {
        Map<String, String> params = params();
        params.put("id", dealId);
        // Null codes become "", as in getDealDetail.
        params.put("europe_country_codes", europeCountryCodes == null ? "" : europeCountryCodes);
        return QyerReqFactory.newGet(URL_GET_PRODUCT_LABELS, ProductsLabelSet.class, params);
    }

    /** The price calendar of a product: its months with the price and stock of each day. */
    public static QyerRequest<ProductCategoryReqCompleteEvent> getProductPriceDate(String pid) {
        Map<String, String> params = params();
        params.put("pid", pid);
        // The answer is parsed straight into ProductCategoryReqCompleteEvent.
        return QyerReqFactory.newGet(URL_GET_PRODUCT_PRICE_DATE, ProductCategoryReqCompleteEvent.class, params);
    }

    /** What of a product (or of one day of it) can be bought: its categories with price, stock and rules. */
    public static QyerRequest<OrderProductsBuyInfo> getProductBuyInfo(String id, int componId) {
        Map<String, String> params = params();
        params.put("id", id);
        // The component id goes out as text; it ties the answer to the component that asked for
        // it.
        params.put("compon_id", String.valueOf(componId));
        return QyerReqFactory.newGet(URL_GET_PRODUCT_BUY_INFO, OrderProductsBuyInfo.class, params);
    }

    /** Puts a deal into the user's collection, or takes it out. */
    public static QyerRequest<Object> getCollect(String dealId, boolean collect) {
        Map<String, String> params = userParams();
        params.put("id", dealId);
        // The flag only picks the endpoint, add or delete; the parameters are the same for both.
        return QyerReqFactory.newPost(collect ? URL_FAVOR_ADD : URL_FAVOR_DEL, Object.class, params);
    }

    public static QyerRequest<Object> getBindCoupon(String batchNo) {
        Map<String, String> params = userParams();
        // Binds the coupon batch to the logged-in user, so it needs the user's token.
        params.put("batch_no", batchNo);
        return QyerReqFactory.newPost(URL_BIND_COUPON, Object.class, params);
    }

    /**
     * Reads product, category, dates and component data from the order being built; the answer
     * lists the fields the order form must ask for.
     */
    public static QyerRequest<OrderProductFields> getProductFields(SubmitOrderInfoVersion2 info) {
        Map<String, String> params = userParams();
        params.put("pid", info.getPid());
        params.put("cid", info.getCid());
        params.put("date_begin", info.getDate_begin());
        params.put("date_end", info.getDate_end());
        params.put("compon_data", info.getCompon_data());
        return QyerReqFactory.newGet(URL_GET_PRODUCT_FIELDS, OrderProductFields.class, params);
    }

    /**
     * Asks the server to price an order with the chosen coupon and extras; posted, since the
     * server computes and returns the price.
     */
    public static QyerRequest<OrderPriceInfo> getPriceInfo(String cid, String pid, String dateBegin, String dateEnd,
                                                           String couponStyle, String coupon, String componData, String tie) {
        Map<String, String> params = userParams();
        params.put("cid", cid);
        params.put("pid", pid);
        params.put("date_begin", dateBegin);
        params.put("date_end", dateEnd);
        params.put("coupon_style", couponStyle);
        params.put("coupon", coupon);
        params.put("compon_data", componData);
        params.put("tie", tie);
        return QyerReqFactory.newPost(URL_GET_ORDER_PRICE_INFO, OrderPriceInfo.class, params);
    }

    /**
     * Sends the whole order: the chosen product, dates, coupon, components, the client's price,
     * the phone with its nation code and verify code, and the insurance data.
     */
    public static QyerRequest<OrderInfoAfterPut> getSubmitOrder(SubmitOrderInfoVersion2 info, String nationCode, String verifyCode) {
        Map<String, String> params = userParams();
        params.put("cid", info.getCid());
        params.put("pid", info.getPid());
        params.put("date_begin", info.getDate_begin());
        params.put("date_end", info.getDate_end());
        params.put("coupon_style", info.getCoupon_style());
        params.put("coupon", info.getCoupon());
        params.put("compon_data", info.getCompon_data());
        params.put("price", info.getPrice());
        params.put("nation_code", nationCode);
        params.put("verify_code", verifyCode);
        // When the order holds no user info the phone goes out as null instead of failing.
        params.put("phone", info.getUserInfo() == null ? null : info.getUserInfo().getPhone());
        params.put("insurance_data", info.getInsurance_data());
        params.put("tie_insurances", info.getTie_insurances());
        return QyerReqFactory.newPost(URL_DISCOUNT_ORDER_SUBMIT_NEW, OrderInfoAfterPut.class, params);
    }

    public static QyerRequest<OrderInfoNew> getOrderDetail(String orderId) {
        Map<String, String> params = userParams();
        params.put("id", orderId);
        return QyerReqFactory.newGet(URL_GET_ORDER_DETAIL, OrderInfoNew.class, params);
    }

    /**
     * Lists the insurance areas of a product; it needs no login.
     */
    public static QyerRequest<List<InsuranceArea>> getInsuranceAreaList(String pid) {
        Map<String, String> params = params();
        params.put("pid", pid);
        return QyerReqFactory.newGet(URL_GET_INSURANCE_AREA_LIST, InsuranceArea.class, params);
    }
}
