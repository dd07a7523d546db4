package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of a POI's page: its detail with tickets, the hotels and questions around it,
 * and a user's suggestion that the POI's data is wrong.
 */
public class DestPoiHtpUtil extends BaseHtpUtil {

	/**
	 * One /app/api/fetch call for the POI's detail (alias poiDetail) and its first ticketCount
	 * tickets (alias poiTicket). A push's address goes with the detail so the server can count it;
	 * the user's token, so that it tells whether the user keeps or has been to the POI (the page
	 * loads again on sign-in and sign-out).
	 */
	public static Map<String, String> getDetailParams(String poiId, String pushUrl, int ticketCount) {
		FetchApi detail = new FetchApi();
		detail.url = "qyer/poi/detail";
		detail.alias = "poiDetail";
		detail.params = new HashMap<>();
		detail.params.put("poi_id", poiId);
		if (TextUtil.isNotEmpty(pushUrl)) {
			detail.params.put("push_url", pushUrl);
		}
		FetchApi ticket = new FetchApi();
		ticket.url = "qyer/poi/ticket_list";
		ticket.alias = "poiTicket";
		ticket.params = new HashMap<>();
		ticket.params.put("poi_id", poiId);
		ticket.params.put("count", String.valueOf(ticketCount));
		Map<String, String> params = concatFetchApiParams(true, new FetchApi[]{detail, ticket});
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return params;
	}

	/**
	 * One /app/api/fetch call for what lies around a POI. apis lists the sub-requests as path:alias,
	 * comma-separated (hotel and ask aliases); withHotel and withAsk give each its parameters: the
	 * hotels near the POI's position in its city, the questions about the POI by name and city.
	 */
	public static Map<String, String> fetchPoiRelevantInfos(String apis, String poiId, String cityId, String poiName,
			String lat, String lng, boolean withHotel, boolean withAsk, String cityName) {
		Map<String, String> params = getBaseParams();
		params.put("apis", apis.replaceAll("/", "-"));
		if (withHotel) {
			params.put("hotel[city_id]", cityId);
			params.put("hotel[poi_id]", poiId);
			params.put("hotel[lat]", lat);
			params.put("hotel[lon]", lng);
			params.put("hotel[page]", "1");
			params.put("hotel[count]", "3");
		}
		if (withAsk) {
			params.put("ask[keyword]", poiName);
			params.put("ask[city_name]", cityName);
			params.put("ask[page]", "1");
			params.put("ask[count]", "3");
		}
		return params;
	}

	/**
	 * A signed-in user's report that a POI's data of the given kind (closed, wrong place...) is wrong.
	 */
	public static Map<String, String> getContribSuggestParams(String userToken, String poiId, String type) {
		Map<String, String> params = getUserPoiParams(userToken, poiId);
		params.put("type", type);
		return params;
	}

	/** Takes the place poiId out of the user's plans ("want to go"). */
	public static Map<String, String> getPoiFootprintPlantoChangeParams(String userToken, String poiId) {
		return getUserPoiParams(userToken, poiId);
	}

	/**
	 * One page of a POI's reviews (the signed-in user's own come apart from the others').
	 */
	public static Map<String, String> getCommentsParams(String poiId, int count, int page) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		params.put("poi_id", poiId);
		params.put("count", String.valueOf(count));
		params.put("page", String.valueOf(page));
		return params;
	}

	/**
	 * The next page of photos of a place (or of a city, a country or a user's, when their id is given instead),
	 * those older than lastId.
	 */
	public static Map<String, String> getPoiPhotosParams(String poiId, String cityId, String countryId, String uid, int lastId) {
		Map<String, String> params = getBaseParams();
		putIfNotEmpty(params, "poi_id", poiId);
		putIfNotEmpty(params, "city_id", cityId);
		putIfNotEmpty(params, "country_id", countryId);
		putIfNotEmpty(params, "uid", uid);
		params.put("last_id", String.valueOf(lastId));
		return params;
	}

	/** A signed-in user's photos (their urls, comma-separated, as the upload server gave them) added to a place. */
	public static Map<String, String> getUploadPhoto(String userToken, String poiId, String photos) {
		Map<String, String> params = getUserPoiParams(userToken, poiId);
		params.put("photos", photos);
		return params;
	}

	/** A signed-in user's vote that a review is useful. */
	public static Map<String, String> getCommentUsefulParams(String userToken, String commentId) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", userToken);
		params.put("comment_id", commentId);
		return params;
	}

	/** A place's names and picture for the review page. */
	public static Map<String, String> getPOIDetailForComment(String poiId) {
		Map<String, String> params = getBaseParams();
		params.put("poi_id", poiId);
		return params;
	}

	/** The promotion pictures shown on the review page. */
	public static Map<String, String> getPOIDetailOperateForComment() {
		return getBaseParams();
	}

	/**
	 * A signed-in user's new review of a place: its text, stars (out of ten), the uploaded photos' urls
	 * (comma-separated) and the page it was written from.
	 */
	public static Map<String, String> getSendComment(String userToken, String poiId, String comment, String star,
			String photos, String sourceType) {
		Map<String, String> params = getCommentParams(userToken, poiId, comment, star, photos);
		params.put("source_type", sourceType);
		return params;
	}

	/** A signed-in user's changed review: stars, text and the photos added and deleted ({"add":[...],"del":[...]}). */
	public static Map<String, String> getUpdateComment(String userToken, String poiId, String commentId, String star,
			String comment, String photos) {
		Map<String, String> params = getCommentParams(userToken, poiId, comment, star, photos);
		params.put("comment_id", commentId);
		return params;
	}

	/**
	 * One page of a guide's places of the categories (comma-separated ids; all when empty), with the guide's
	 * categories when withCategory is 1 and the user's plans when withPlanto is 1, ordered by orderType (0: the
	 * guide's order), or by distance from lat, lon when given.
	 */
	public static Map<String, String> getGuidePoiListParams(String guideId, String categoryIds, int withCategory,
			int withPlanto, int orderType, String lat, String lon, int page, int count) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		params.put("jn_id", guideId);
		putIfNotEmpty(params, "category_ids", categoryIds);
		params.put("with_category", String.valueOf(withCategory));
		params.put("with_planto", String.valueOf(withPlanto));
		params.put("order_type", String.valueOf(orderType));
		putIfNotEmpty(params, "lat", lat);
		putIfNotEmpty(params, "lon", lon);
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** A signed-in user's review of a place: its text, stars and photos. */
	private static Map<String, String> getCommentParams(String userToken, String poiId, String comment, String star,
			String photos) {
		Map<String, String> params = getUserPoiParams(userToken, poiId);
		params.put("comment", comment);
		params.put("star", star);
		params.put("photos", photos);
		return params;
	}

	/** A signed-in user's request about a place. */
	private static Map<String, String> getUserPoiParams(String userToken, String poiId) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", userToken);
		params.put("poi_id", poiId);
		return params;
	}

	private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
		if (TextUtil.isNotEmpty(value)) {
			params.put(key, value);
		}
	}
}
