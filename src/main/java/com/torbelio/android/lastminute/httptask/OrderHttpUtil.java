package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

/**
 * Request builders of the orders.
 */
public class OrderHttpUtil extends BaseHtpUtil {

	/** The signed-in user's unpaid orders since the given time (seconds). */
	public static HttpTaskParams getUnpayCount(String since) {
		HttpTaskParams params = getBaseGetParams(URL_GET_UNPAY_COUNT);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("time", since);
		return params;
	}

	/** One order, with its products and state. */
	public static HttpTaskParams getOrderDetail(String orderId) {
		HttpTaskParams params = getBaseGetParams(URL_DISCOUNT_GET_ORDER_INFO_BYID);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", orderId);
		return params;
	}

	public static HttpTaskParams deleteOrder(String orderId) {
		HttpTaskParams params = getBasePostParams(URL_DEL_ORDER);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", orderId);
		return params;
	}

	/** One page of the signed-in user's orders of a type ("all", "unpaid", ...). */
	public static HttpTaskParams getOrderList(int page, int pageSize, String orderType) {
		HttpTaskParams params = getBaseGetParams(URL_USERDEAL_ORDER_LIST);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("page", String.valueOf(page));
		params.addParam("pagesize", String.valueOf(pageSize));
		params.addParam("type", orderType == null ? "all" : orderType);
		return params;
	}

	/** What can be refunded of an order, and whom to call about it. */
	public static HttpTaskParams getOrderRefundParams(String orderId) {
		HttpTaskParams params = getBasePostParams(URL_DISCOUNT_GET_ORDER_REFUND_INFO_BYID);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", orderId);
		return params;
	}

	/** Applies for the refund of an order, with its reason and the user's remark. */
	public static HttpTaskParams getOrderRefundApplyParams(String orderId, String reason, String remark) {
		HttpTaskParams params = getBasePostParams(URL_DISCOUNT_POST_ORDER_REFUND_BYID);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", orderId);
		params.addParam("reason", reason);
		params.addParam("remark", remark);
		return params;
	}

	/** Asks the server to check the payment of an order after the pay app returned. */
	public static HttpTaskParams getUpdateOrderStatus(String orderId) {
		HttpTaskParams params = getBasePostParams(URL_ORDER_PAYMENT_CHECK);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", orderId);
		return params;
	}

	/** The fields that an order of a product asks the buyer for. */
	public static HttpTaskParams getProductFields(String productId, String price) {
		HttpTaskParams params = getBaseGetParams(URL_GET_PRODUCT_FILEDS);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("product_id", productId);
		params.addParam("price", price);
		return params;
	}

	/** The user's star rating and comment on an order. */
	public static HttpTaskParams getSendCommentParams(String orderId, String content, int star) {
		HttpTaskParams params = getBasePostParams(URL_ORDER_COMMENT);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("order_id", orderId);
		params.addParam("content", content);
		params.addParam("star", String.valueOf(star));
		return params;
	}
}
