package com.torbelio.android.jinnang.httptask;

import com.torbelio.android.jinnang.QaApplication;

import java.util.Map;

/**
 * Parameters of the deals (market) screens.
 */
public class DealHtpUtil extends BaseHtpUtil {

    private static Map<String, String> getTokenParams() {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }

    /**
     * The deals home in one fetch: market_home (nav, icons, hot places, welfare ads, recommended
     * products) and the mini_program entries.
     */
    public static Map<String, String> getMarketFetchParams() {
        Map<String, String> params = getTokenParams();
        params.put("apis", "qyer-market-home:market_home,qyer-market-mini_program:mini_program");
        return params;
    }

    public static Map<String, String> getFilterAllPlacesParams() {
        return getBaseParams();
    }

    public static Map<String, String> getFavDealAddOrDelParams(String dealId) {
        Map<String, String> params = getTokenParams();
        params.put("id", dealId);
        return params;
    }

    public static Map<String, String> getCouponListParams(String status, String productId, String price, int start, int limit) {
        Map<String, String> params = getTokenParams();
        params.put("status", status);
        params.put("pid", productId);
        params.put("price", price);
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    public static Map<String, String> postAddCouponParams(String couponNum, String couponPwd, String cid, String price) {
        Map<String, String> params = getTokenParams();
        params.put("coupon_num", couponNum);
        params.put("coupon_pwd", couponPwd);
        params.put("cid", cid);
        params.put("price", price);
        return params;
    }

	/** A signed-in user's review of a bought order (its order number): text, stars (out of five) and the photos' urls. */
	public static Map<String, String> getOrderCommentParams(String orderSn, String comment, int star, String photos) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		params.put("order_sn", orderSn);
		params.put("comment", comment);
		params.put("star", String.valueOf(star));
		params.put("photos", photos);
		return params;
	}

	/** One page of the deals of a destination (its type, e.g. city or poi, and id). */
	public static Map<String, String> getDestDealList(String destType, String destId, int page, int count) {
		Map<String, String> params = getBaseParams();
		params.put("type", destType);
		params.put("id", destId);
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

    /** An order of the signed-in user. */
    public static Map<String, String> getOrderInfoByIdParams(String orderId) {
        Map<String, String> params = getTokenParams();
        params.put("id", orderId);
        return params;
    }

    public static Map<String, String> getOrderInfoByIdPaySuccess(String orderId) {
        return getOrderInfoByIdParams(orderId);
    }

    public static Map<String, String> getDeleteOrderByOrderIdParams(String orderId) {
        return getOrderInfoByIdParams(orderId);
    }

    public static Map<String, String> getOrderRefundInfo(String orderId) {
        return getOrderInfoByIdParams(orderId);
    }

    public static Map<String, String> postApplayRefund(String orderId, String reason, String remark) {
        Map<String, String> params = getOrderInfoByIdParams(orderId);
        params.put("reason", reason);
        params.put("remark", remark);
        return params;
    }

    /** The order that the payment client reported paid, for the server to check. */
    public static Map<String, String> getUpdateOrderStatusParams(String orderId) {
        return getOrderInfoByIdParams(orderId);
    }

    public static Map<String, String> getServerTimeParams() {
        return getBaseParams();
    }
}
