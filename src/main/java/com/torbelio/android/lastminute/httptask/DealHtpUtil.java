package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.activity.order.submit.module.OrderInfoModuleHandler;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;

import java.util.Map;

/**
 * Request builders of the deal screens: server time, deal detail, topic deals and favourites.
 */
public class DealHtpUtil extends BaseHtpUtil {

	/** The server's current time. */
	public static HttpTaskParams getServerTime() {
		return getBaseGetParamsNoLoc(URL_USERDEAL_ORDER_GET_SERVER_TIME);
	}

	/**
	 * One deal.
	 *
	 * @param fromActivityName the screen that opened it, sent as the source
	 * @param pushUrl          the push link that opened it, whose ra_ parameters go along
	 */
	public static HttpTaskParams getDealDetailParams(String dealId, String fromActivityName, String pushUrl) {
		HttpTaskParams params = getBaseGetParams(URL_DISCOUNT_DETAIL, pushUrl);
		params.addParam("id", dealId);
		params.addParam("source", fromActivityName == null ? "" : fromActivityName);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		return params;
	}

	/** The deals of a topic, by their comma-separated ids. */
	public static HttpTaskParams getTopicDealListParams(String ids) {
		HttpTaskParams params = getBaseGetParams(URL_GET_DEAL_LIST_BY_ID);
		params.addParam("ids", ids);
		return params;
	}

	public static HttpTaskParams getAddFavoriteParams(String dealId) {
		return getFavoriteParams(URL_USERDEAL_FAVORITE_ADD, dealId);
	}

	public static HttpTaskParams getDeleteFavoriteParams(String dealId) {
		return getFavoriteParams(URL_USERDEAL_FAVORITE_DEL, dealId);
	}

	public static HttpTaskParams getCancelFavoriteParams(String dealId) {
		return getFavoriteParams(URL_USERDEAL_FAVORITE_DEL, dealId);
	}

	/** One page of the signed-in user's favourite deals of a category ("" for all). */
	public static HttpTaskParams getFavoriteListParams(int page, String category, int pageSize) {
		HttpTaskParams params = getBaseGetParams(URL_FAVORITE_LIST);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("page", String.valueOf(page));
		params.addParam("pagesize", String.valueOf(pageSize));
		params.addParam("category", category == null ? "" : category);
		return params;
	}

	/** Sends the coupon of the app's channel to the signed-in user. */
	public static HttpTaskParams getChannelBindParams() {
		HttpTaskParams params = getBasePostParams(URL_SEND_COUPON);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("channel", APP_CHANNEL_NAME);
		return params;
	}

	private static HttpTaskParams getFavoriteParams(String url, String dealId) {
		HttpTaskParams params = getBasePostParams(url);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", dealId);
		return params;
	}

	/** The products (types, prices, stock) of a deal, to choose one for an order. */
	public static HttpTaskParams getDealProdcut(String dealId) {
		HttpTaskParams params = getBaseGetParams(URL_DISCOUNT_GET_DEAL_PRODUCT);
		params.addParam("id", dealId);
		return params;
	}

	/** The departure dates of a product, with their prices and stock. */
	public static HttpTaskParams getDepartureDate(String productId) {
		HttpTaskParams params = getBaseGetParams(URL_DISCOUNT_DEPARTURE_DATE);
		params.addParam("pid", productId);
		return params;
	}

	/** The price of an order of num units (and roomNum rooms) of a product, with a coupon or a promo code. */
	public static HttpTaskParams getOrderPrice(String productId, int num, int roomNum, String couponId, String promoCode) {
		HttpTaskParams params = getBaseGetParams(URL_GET_ORDER_PRICE);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("cid", productId);
		params.addParam("num", String.valueOf(num));
		params.addParam("room_num", String.valueOf(roomNum));
		params.addParam("coupon_id", couponId);
		params.addParam("promo_code", promoCode);
		return params;
	}

	/** Puts an order: product, amounts, dates, discount, the buyer's contact and the product's own fields. */
	public static HttpTaskParams getSubmitOrder(SubmitOrderInfo order, String nationCode, String verifyCode,
			OrderInfoModuleHandler modules) {
		HttpTaskParams params = getBasePostParams(URL_DISCOUNT_ORDER_SUBMIT_NEW);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("cid", order.getCid());
		params.addParam("num", String.valueOf(order.getNum()));
		params.addParam("room_num", String.valueOf(order.getRoomNum()));
		params.addParam("price", order.getPrice());
		params.addParam("coupon_id", order.getCoupon_id());
		params.addParam("datetime_startdate", order.getDatetime_startdate());
		params.addParam("datetime_enddate", order.getDatetime_enddate());
		if (order.getUserInfo() != null) {
			params.addParam("name", order.getUserInfo().getName());
			params.addParam("phone", order.getUserInfo().getPhone());
			params.addParam("email", order.getUserInfo().getEmail());
		}
		params.addParam("update_contact", order.isUpdateContact() ? "1" : "0");
		params.addParam("nationcode", nationCode);
		params.addParam("activecode", verifyCode);
		// the older order form (OrderInfoActivity) sends no module fields
		for (Map.Entry<String, String> field : modules == null ? new java.util.HashMap<String, String>().entrySet()
				: modules.getModuleValues().entrySet()) {
			params.addParam("fields[" + field.getKey() + "]", field.getValue());
		}
		return params;
	}

	/** Sends a sign-in SMS code to a phone number of a country (code). */
	public static HttpTaskParams getLoginVerifyCode(String phone, String countryCode) {
		HttpTaskParams params = getBasePostParams(URL_GET_PHONE_VERIFY_CODE);
		params.addParam("phone", phone);
		params.addParam("nationcode", countryCode);
		return params;
	}

	/** Sends an SMS code again to a phone number of a country (code). */
	public static HttpTaskParams getVerifyCodeParams(String phone, String countryCode) {
		return getLoginVerifyCode(phone, countryCode);
	}

	/** Hands the signed-in user the coupon of the channel that installed the app. */
	public static HttpTaskParams sendCouponByChannel() {
		HttpTaskParams params = getBasePostParams(URL_SEND_COUPON);
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("channel", QyerApplication.getChannelName());
		return params;
	}
}
