/*
 * Builds the request-parameter maps for destination endpoints: city and country detail, POI lists,
 * photos, impressions, footprints and bookmarks. Each static method starts from a map supplied by
 * BaseHtpUtil, through getBaseParams, its one-argument overload or getBaseParamsNoLoc, then adds
 * string entries and returns it. Most methods read the current user token from QaApplication's
 * user manager at call time; the others take it as an argument or send none. The fetch methods
 * bundle several endpoints into one request in one of two ways. Some put a dash-form "apis" list
 * plus alias-prefixed keys into a single map. Others fill FetchApi objects and merge them with
 * concatFetchApiParams.
 */
package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.dest.PoiCategory;
import com.torbelio.android.jinnang.utils.LocationUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static and the class declares no fields, so it is used without an instance.
 * Results vary between calls only with the arguments, the base map, the token read at call time
 * and, in fetchCityOnWayHead, the last known location.
 */
public class DestHtpUtil extends BaseHtpUtil {
	/**
	 * 获取城市详情
	 */
	public static Map<String, String> getCityDetailParams(String cityId) {
		// The token is copied into the map as a string when the map is built, so a map built
		// before a login or logout keeps the token of that moment.
		Map<String, String> cityDetailParams = getBaseParams();
		cityDetailParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		cityDetailParams.put("city_id", cityId);
		return cityDetailParams;
	}

	/**
	 * lng is stored under the key lon, and each double goes through String.valueOf, so a lat of
	 * 31.23 becomes "31.23". order_type is fixed at "2" and count at 10, so moving page from 1 to
	 * 2 moves ten results forward.
	 */
	public static Map<String, String> getPoiNearByPoiList(String parentCategoryId, String poiId, double lat, double lng, String categoryId, int page) {
		Map<String, String> getNearByListDetailParams = getBaseParams();
		getNearByListDetailParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		getNearByListDetailParams.put("poi_id", poiId);
		getNearByListDetailParams.put("cate_id", categoryId);
		getNearByListDetailParams.put("lon", String.valueOf(lng));
		getNearByListDetailParams.put("lat", String.valueOf(lat));
		getNearByListDetailParams.put("order_type", "2");
		getNearByListDetailParams.put("page", String.valueOf(page));
		getNearByListDetailParams.put("count", String.valueOf(10));
		return getNearByListDetailParams;
	}

	/**
	 * 收藏
	 */
	public static Map<String, String> getPoiCollectParams(String id) {
		// Sends the same entries as the two-argument overload except folder_id; both fix type to
		// poi and oper to planto.
		Map<String, String> poiCollectParams = getBaseParams();
		poiCollectParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		poiCollectParams.put("type", "poi");
		poiCollectParams.put("id", id);
		poiCollectParams.put("oper", "planto");
		return poiCollectParams;
	}

	/**
	 * 收藏到指定收藏夹
	 */
	public static Map<String, String> getPoiCollectParams(String id, String folderId) {
		Map<String, String> poiCollectParams = getBaseParams();
		poiCollectParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		poiCollectParams.put("type", "poi");
		poiCollectParams.put("id", id);
		poiCollectParams.put("folder_id", folderId);
		poiCollectParams.put("oper", "planto");
		return poiCollectParams;
	}

	/**
	 * 切换去过足迹和想去书签
	 */
	public static Map<String, String> changeFootPrint(boolean login, String userToken, String type, String id, String oper) {
		// The token comes from the caller rather than the user manager. type, id and oper are
		// copied in unchanged, so the caller decides what is switched and in which direction;
		// changeFootPrintParams builds the same four entries.
		Map<String, String> getChangeFootPrintParams = getBaseParams();
		getChangeFootPrintParams.put("oauth_token", userToken);
		getChangeFootPrintParams.put("type", type);
		getChangeFootPrintParams.put("id", id);
		getChangeFootPrintParams.put("oper", oper);
		return getChangeFootPrintParams;
	}

	/**
	 * 获取城市足迹
	 */
	public static Map<String, String> getCityInfoParams(String cityId, String userToken, String fromKey) {
		// fromKey only reaches getBaseParams. The from_key entry is then set to a fixed value,
		// which replaces any from_key the base map already held.
		Map<String, String> getCityInfoParams = getBaseParams(fromKey);
		getCityInfoParams.put("city_id", cityId);
		getCityInfoParams.put("from_key", "app_android_place_city_hotelicon");// 来源
		getCityInfoParams.put("oauth_token", userToken);
		return getCityInfoParams;
	}

	public static Map<String, String> getBiuCityMasterParams(String strCityId, String userToken) {
		Map<String, String> getCityInfoParams = getBaseParams();
		getCityInfoParams.put("city_id", strCityId);
		getCityInfoParams.put("oauth_token", userToken);
		return getCityInfoParams;
	}

	/**
	 * tagId is sent under the plain key id. page_size is spelled with an underscore, unlike the
	 * pagesize key in getCityListByCityIdParams, and the server matches these spellings exactly.
	 */
	public static Map<String, String> getBiuCityPostGroupParams(String tagId, String userToken, int page, int pageSize) {
		Map<String, String> getCityInfoParams = getBaseParams();
		getCityInfoParams.put("id", tagId);
		getCityInfoParams.put("page", String.valueOf(page));
		getCityInfoParams.put("page_size", String.valueOf(pageSize));
		getCityInfoParams.put("oauth_token", userToken);
		return getCityInfoParams;
	}

	public static Map<String, String> getBiuCityMasterPostParams(String masterUid, String cityTagId, String userToken, int page, int pageSize) {
		Map<String, String> getCityInfoParams = getBaseParams();
		getCityInfoParams.put("master_uid", masterUid);
		getCityInfoParams.put("city_tag_id", cityTagId);
		getCityInfoParams.put("page", String.valueOf(page));
		getCityInfoParams.put("page_size", String.valueOf(pageSize));
		getCityInfoParams.put("oauth_token", userToken);
		return getCityInfoParams;
	}

	public static Map<String, String> getCityHotelStrategy(String cityId) {
		// Starts from an empty HashMap instead of getBaseParams, so the map holds only city_id and
		// oauth_token and none of the base entries. fetchCityDetailInfoParams uses it for its
		// hotel_strategy sub-request.
		Map<String, String> getHotelStrategyParams = new HashMap<String, String>();
		getHotelStrategyParams.put("city_id", cityId);
		getHotelStrategyParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return getHotelStrategyParams;
	}

	public static Map<String, String> getCityRelate(String cityId, int count) {
		Map<String, String> getCityRelateParams = getBaseParams();
		getCityRelateParams.put("city_id", cityId);
		getCityRelateParams.put("count", String.valueOf(count));
		getCityRelateParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return getCityRelateParams;
	}

	/**
	 * fetchCityDetailInfoParams calls this with count 5 and page 1 for the impression sub-request.
	 */
	public static Map<String, String> getCityImpression(String cityId, int count, int page) {
		Map<String, String> getCityImpressionParams = getBaseParams();
		getCityImpressionParams.put("city_id", cityId);
		getCityImpressionParams.put("count", String.valueOf(count));
		getCityImpressionParams.put("page", String.valueOf(page));
		getCityImpressionParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return getCityImpressionParams;
	}

	/**
	 * pid is the only entry besides the token, so it alone identifies the impression being marked.
	 */
	public static Map<String, String> getCityImpressionUseful(String pid) {
		Map<String, String> cityImpressionUsefulParams = getBaseParams();
		cityImpressionUsefulParams.put("pid", pid);
		cityImpressionUsefulParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return cityImpressionUsefulParams;
	}

	public static Map<String, String> getCityRecommendPlan(String cityId) {
		Map<String, String> getCityRecommendPlanParams = getBaseParams();
		getCityRecommendPlanParams.put("city_id", cityId);
		getCityRecommendPlanParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return getCityRecommendPlanParams;
	}

	public static Map<String, String> getAddCityImpression(String cityId, String content) {
		Map<String, String> addCityImpressionParams = getBaseParams();
		addCityImpressionParams.put("city_id", cityId);
		addCityImpressionParams.put("content", content);
		addCityImpressionParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return addCityImpressionParams;
	}

	/**
	 * comment_id selects which impression is replaced; city_id and content are sent the same way
	 * as in getAddCityImpression.
	 */
	public static Map<String, String> getModifyCityImpression(String cityId, String commentId, String content) {
		Map<String, String> modifyCityImpressionParams = getBaseParams();
		modifyCityImpressionParams.put("city_id", cityId);
		modifyCityImpressionParams.put("comment_id", commentId);
		modifyCityImpressionParams.put("content", content);
		modifyCityImpressionParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return modifyCityImpressionParams;
	}

	/**
	 * Each boolean becomes "1" when true and "0" when false: isDigest sets with_type and isForce
	 * sets with_type_data. No token is added here.
	 */
	public static Map<String, String> getCityReadListParams(String cityId, String type, int page, int count, boolean isDigest, boolean isForce) {
		Map<String, String> cityReadListParams = getBaseParams();
		cityReadListParams.put("city_id", cityId);
		cityReadListParams.put("type", type);
		cityReadListParams.put("page", String.valueOf(page));
		cityReadListParams.put("count", String.valueOf(count));
		cityReadListParams.put("with_type", isDigest == true ? "1" : "0");
		cityReadListParams.put("with_type_data", isForce == true ? "1" : "0");
		return cityReadListParams;
	}

	/**
	 * 获取国家足迹
	 * 
	 * @param countryId
	 * @param fromKey
	 * @return
	 */
	public static Map<String, String> getCountryInfoParams(String countryId, String fromKey) {
		// fetchCountryDetailParams passes null as fromKey, so getBaseParams(fromKey) must accept
		// null.
		Map<String, String> getCountryInfoParams = getBaseParams(fromKey);
		getCountryInfoParams.put("country_id", countryId);
		getCountryInfoParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return getCountryInfoParams;
	}

	/**
	 * 获取国家轮播图
	 * 
	 * @param countryId
	 * @return
	 */
	public static Map<String, String> getCountryBannerParams(String countryId) {
		// Only country_id is added, with no token, so the request does not depend on login state.
		Map<String, String> getCountryBannerParams = getBaseParams();
		getCountryBannerParams.put("country_id", countryId);
		return getCountryBannerParams;
	}

	/**
	 * 按城市 id 获取城市列表参数
	 */
	public static Map<String, String> getCityListByCityIdParams(String parentId, String userToken, int page, int pageSize) {
		// The keys cityid and pagesize have no underscore, unlike city_id and page_size in other
		// builders. parentId is sent as cityid.
		Map<String, String> param = getBaseParams();
		param.put("oauth_token", userToken);
		param.put("cityid", parentId);
		param.put("page", String.valueOf(page));
		param.put("pagesize", String.valueOf(pageSize));
		return param;
	}

	/**
	 * 按国家 id 获取城市列表参数
	 */
	public static Map<String, String> getCityListByCountryIdParams(String parentId, int page) {
		// Sends only page and countryid with no page size or token, so the server decides how many
		// cities one page holds.
		Map<String, String> param = getBaseParams();
		param.put("page", String.valueOf(page));
		param.put("countryid", parentId);
		return param;
	}

	/**
	 * POI列表 (有tag)
	 * 
	 * @param page
	 * @param count
	 * @param cityId
	 * @param categoryId
	 * @param orderby
	 * @param photosize
	 * @param tagId
	 * @return
	 */
	public static Map<String, String> getNewPoiListParams(int page, int count, String cityId, String categoryId, String orderby, String photosize, String tagId) {
		// Empty strings for photosize and tagId are still stored as entries, which is how
		// fetchCityDetailGuideParams calls it. page and count become decimal strings through
		// Integer.toString.
		Map<String, String> getPoiListParams = getBaseParams();
		getPoiListParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		getPoiListParams.put("page", Integer.toString(page));
		getPoiListParams.put("count", Integer.toString(count));
		getPoiListParams.put("city_id", cityId);
		getPoiListParams.put("category_id", categoryId);
		getPoiListParams.put("orderby", orderby);
		getPoiListParams.put("photo_size", photosize);
		getPoiListParams.put("tag_id", tagId);
		return getPoiListParams;
	}

	/**
	 * Tag查询城市下POI列表信息接口
	 * 
	 * @param page
	 * @param count
	 * @param cityId
	 * @param tagIds
	 * @param photosize
	 * @return
	 */
	public static Map<String, String> getTagPoiListParams(int page, int count, String cityId, String tagIds, String photosize) {
		// tagIds goes under the plural key tag_ids as one string, so the caller joins several ids
		// into it before the call.
		Map<String, String> getPoiListParams = getBaseParams();
		getPoiListParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		getPoiListParams.put("page", Integer.toString(page));
		getPoiListParams.put("count", Integer.toString(count));
		getPoiListParams.put("city_id", cityId);
		getPoiListParams.put("tag_ids", tagIds);
		getPoiListParams.put("photo_size", photosize);
		return getPoiListParams;
	}

	/**
	 * 图片模块 点赞
	 * 
	 * @param photoId
	 * @param type
	 * @return
	 */
	public static Map<String, String> getTripPicDoLikeParms(String photoId, String type) {
		Map<String, String> params = getBaseParams();
		// Only photo_id and the token pass through TextUtil.filterNull; type is stored as given.
		params.put("photo_id", TextUtil.filterNull(photoId));
		params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
		params.put("type", type);
		return params;
	}

	public static Map<String, String> getDestAllParams() {
		// Returns the base map with nothing added.
		return getBaseParams();
	}

	public static Map<String, String> fetchDestAllAndCustomPlaceParams(String apis) {
		Map<String, String> params = getBaseParams();
		// The server receives the list with each slash turned into a dash. For example,
		// "qyer/config/get:custom_place" is sent as "qyer-config-get:custom_place".
		params.put("apis", apis.replaceAll("/", "-"));

		// The check runs on the original apis string, so callers must pass the slash form. An
		// entry under the alias custom_place gets its key parameter as custom_place[key].
		if (apis.contains("qyer/config/get:custom_place")) {
			params.put("custom_place[key]", "qyer_app_place-home_custom_place");
		}

		return params;
	}

	/***
	 * 查询国家实用信息
	 */
	public static Map<String, String> getUsefulInfoByCountryParams(String countryId) {
		// Starts from getBaseParamsNoLoc instead of getBaseParams. fetchCountryDetailParams uses
		// it for its place_ad sub-request.
		Map<String, String> getUsefulInfoParams = getBaseParamsNoLoc();
		getUsefulInfoParams.put("country_id", countryId);
		return getUsefulInfoParams;
	}

	/***
	 * 查询城市实用信息
	 */
	public static Map<String, String> getUsefulInfoByCityParams(String cityId) {
		// Used by fetchCityDetailGuideParams for its place_ad sub-request.
		Map<String, String> getUsefulInfoParams = getBaseParamsNoLoc();
		getUsefulInfoParams.put("city_id", cityId);
		return getUsefulInfoParams;
	}

	/**
	 * The token is supplied by the caller, as in changeFootPrint.
	 */
	public static Map<String, String> changeFootPrintParams(String userToken, String type, String id, String oper) {
		Map<String, String> getChangeFootPrintParams = getBaseParams();
		getChangeFootPrintParams.put("oauth_token", userToken);
		getChangeFootPrintParams.put("type", type);
		getChangeFootPrintParams.put("id", id);
		getChangeFootPrintParams.put("oper", oper);
		return getChangeFootPrintParams;
	}

	public static Map<String, String> getPoiCategoryParamsMap(String cityId, boolean newver) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		params.put("city_id", cityId);
		// newver is left out entirely when false rather than sent as "0".
		if (newver) {
			params.put("newver", "1");
		}
		return params;
	}

	/**
	 * City 目的地POI 新版接口
	 * 
	 * @param cityId
	 * @param newver
	 * @return
	 */
	public static Map<String, String> getPoiCategoryParams2(String cityId, boolean newver) {
		Map<String, String> params = getBaseParams();
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		params.put("city_id", cityId);
		// Builds the same entries as getPoiCategoryParamsMap, including leaving out newver when it
		// is false.
		if (newver) {
			params.put("newver", "1");
		}
		return params;
	}

	/**
	 * page and count arrive as strings and are stored unchanged, and with_detail is always "1".
	 * The detail fetchers pass "1" and "1" to get a single photo.
	 */
	public static Map<String, String> getCityPhotosParams(String cityId, String page, String count) {
		Map<String, String> mParams = getBaseParams();
		mParams.put("city_id", cityId);
		mParams.put("page", page);
		mParams.put("count", count);
		mParams.put("with_detail", "1");
		mParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return mParams;
	}

	public static Map<String, String> getCountryPhotosParams(String countryId, String page, String count) {
		Map<String, String> mParams = getBaseParams();
		mParams.put("country_id", countryId);
		mParams.put("page", page);
		mParams.put("count", count);
		mParams.put("with_detail", "1");
		mParams.put("oauth_token", QaApplication.getUserManager().getUserToken());

		return mParams;
	}

	public static Map<String, String> getPoiPhotosParams(String objectId, String count, String page) {
		Map<String, String> mParams = getBaseParams();
		mParams.put("objectid", objectId);
		mParams.put("count", count);
		mParams.put("page", page);
		// count is stored twice, under count and under pagesize, so both keys always carry the
		// same value.
		mParams.put("pagesize", count);
		mParams.put("type", "poi");
		mParams.put("with_total", "1");
		mParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return mParams;
	}

	/**
	 * This builder names the longitude key lng, while getPoiNearByPoiList uses lon.
	 */
	public static Map<String, String> getCityByLocation(double lat, double lng) {
		Map<String, String> getCityByLocationParams = getBaseParams();
		getCityByLocationParams.put("lat", String.valueOf(lat));
		getCityByLocationParams.put("lng", String.valueOf(lng));
		return getCityByLocationParams;
	}

	/**
	 * 获取主目的地
	 * 
	 * @param types
	 * @return
	 */
	public static Map<String, String> getMainDestParams(String types) {
		Map<String, String> getMainDestParams = getBaseParams();
		getMainDestParams.put("types", types);
		return getMainDestParams;
	}

	public static Map<String, String> getCommentUsefulParams(String userToken, String commentId) {
		Map<String, String> getCommentUsefulParams = getBaseParams();
		getCommentUsefulParams.put("oauth_token", userToken);
		getCommentUsefulParams.put("comment_id", commentId);
		return getCommentUsefulParams;
	}

	/**
	 * type names the level, such as "city" or "country" in the detail fetchers, and id goes under
	 * objectid.
	 */
	public static Map<String, String> getDestGuideList(String type, String id) {
		Map<String, String> getDestGuideListParams = getBaseParams();
		getDestGuideListParams.put("type", type);
		getDestGuideListParams.put("objectid", id);
		return getDestGuideListParams;
	}

	/**
	 * fetchCountryDetailParams passes "0" as cityId when there is no city.
	 */
	public static Map<String, String> getDestDealModel(String countryId, String cityId) {
		Map<String, String> getDestDealModelParams = getBaseParams();
		getDestDealModelParams.put("country_id", countryId);
		getDestDealModelParams.put("city_id", cityId);
		return getDestDealModelParams;
	}

	public static Map<String, String> getCitySearchHotel(String cityId) {
		Map<String, String> citySearchHotelParams = getBaseParams();
		citySearchHotelParams.put("city_id", cityId);
		// from_key, count and page are fixed, so the request always asks for the first three
		// results of a single page.
		citySearchHotelParams.put("from_key", "813485");
		citySearchHotelParams.put("count", "3");
		citySearchHotelParams.put("page", "1");
		citySearchHotelParams.put("oauth_token", QaApplication.getUserManager().getUserToken());
		return citySearchHotelParams;
	}

	public static Map<String, String> fetchMainDestAndRandom(String apis, String types, int count) {
		Map<String, String> params = getBaseParams();
		// The dash form goes to the server. Each contains check below tests the original slash
		// form independently, so any combination of sub-APIs can be present at once.
		params.put("apis", apis.replaceAll("/", "-"));

		// The alias after the colon becomes the key prefix. For example, apis
		// "qyer/place/recommends:dest,qyer/city/random_recommend:random" with types "x" and count
		// 6 adds dest[types]="x" and random[count]="6". The three config entries stay absent.
		if (apis.contains("qyer/place/recommends:dest")) {
			params.put("dest[types]", types);
		}
		if (apis.contains("qyer/city/random_recommend:random")) {
			params.put("random[count]", String.valueOf(count));
		}
		if (apis.contains("qyer/config/get:city_recommend")) {
			params.put("city_recommend[key]", "qyer_app_place-home_recommend_city");
		}
		if (apis.contains("qyer/config/get:comment_icon")) {
			params.put("comment_icon[key]", "qyer_app_place-comment_icon");
		}
		if (apis.contains("qyer/config/get:homeIconList")) {
			params.put("homeIconList[key]", "qyer_app-place_index_icon");
		}

		return params;
	}

	/**
	 * 获取国家详情和国家banner
	 * 
	 * @param apis
	 * @param baseSign
	 * @param countryId
	 * @return
	 */
	public static Map<String, String> fetchCountryDetailAndBanner(String apis, String baseSign, String countryId) {
		// Unlike the other apis-based builders, this adds no alias-prefixed keys. Every sub-API
		// shares the top-level country_id and token, and baseSign is passed to getBaseParams.
		Map<String, String> params = getBaseParams(baseSign);
		params.put("apis", apis.replaceAll("/", "-"));

		params.put("country_id", countryId);
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());

		return params;
	}

	/**
	 * 获取国家详情相关信息
	 * 
	 * @param apis
	 * @param countryId
	 * @param country
	 *            搜索关键字
	 * @param count
	 * @return
	 */
	public static Map<String, String> fetchCountryDetailRelateInfoParams(String apis, String countryId, String country, int count) {
		Map<String, String> params = getBaseParams();
		params.put("apis", apis.replaceAll("/", "-"));

		params.put("country_id", countryId);
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());

		if (apis.contains("qyer/country/pic_list:picture")) {
			// putAll copies every entry of the photo map into the top level, including its base
			// entries, so existing keys with the same names are overwritten. For example, count
			// becomes "1" and page becomes "1".
			params.putAll(getCountryPhotosParams(countryId, "1", "1"));

		}
		if (apis.contains("qyer/search/index:thread")) {
			// The country name is URL-encoded before it is stored. The thread block fixes the
			// count at 7 and orders by digest, while the fugc block takes its count from the
			// argument.
			params.put("thread[keyword]", URLEncoder.encode(country));
			params.put("thread[type]", "thread");
			params.put("thread[count]", "7");
			params.put("thread[thread_digest]", "1");
			params.put("thread[order_type]", "digest");

		}
		if (apis.contains("qyer/search/index:fugc")) {
			params.put("fugc[keyword]", URLEncoder.encode(country));
			params.put("fugc[type]", "fugc");
			params.put("fugc[count]", Integer.toString(count));

		}
		// These keys have no alias prefix, so page and count overwrite the "1" values set by the
		// picture block when both sub-APIs are requested. In that case count ends as "10".
		if (apis.contains("qyer/ask/question/list_by_place:ask_list")) {
			params.put("place_id", countryId);
			params.put("place_type", "country");
			params.put("page", "1");
			params.put("count", "10");

		}
		return params;
	}

	/**
	 * 获取城市详情和城市banner
	 * 
	 * @param apis
	 * @param baseSign
	 * @param cityId
	 * @return
	 */
	public static Map<String, String> fetchCityInfoAndBanner(String apis, String baseSign, String cityId) {
		// Delegates with a POI list size of 10.
		return fetchCityInfoAndBanner(apis, baseSign, cityId, 10);
	}

	/**
	 * 获取城市详情和城市banner
	 * 
	 * @param apis
	 * @param baseSign
	 * @param cityId
	 * @param listCount
	 *            POI 列表条目数
	 * @return
	 */
	public static Map<String, String> fetchCityInfoAndBanner(String apis, String baseSign, String cityId, int listCount) {
		Map<String, String> params = getBaseParams(baseSign);
		params.put("apis", apis.replaceAll("/", "-"));

		params.put("city_id", cityId);
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		// Each block runs only when apis, in its slash form, names that sub-API, and its keys
		// carry the alias prefix.
		if (apis.contains("qyer/city/index:detail")) {
			params.put("detail[from_key]", "app_android_place_city_hotelicon");
		}
		if (apis.contains("qyer/config/get:comment_icon")) {
			params.put("comment_icon[key]", "qyer_app_place-comment_icon");
		}
		// The POI list always uses the first page, orderby "2" and the PoiCategory.VIEW category.
		// Only its length follows listCount.
		if (apis.contains("qyer/place/city_poi_list:poi_list")) {
			params.put("poi_list[page]", "1");
			params.put("poi_list[count]", String.valueOf(listCount));
			params.put("poi_list[city_id]", cityId);
			params.put("poi_list[category_id]", PoiCategory.VIEW.id);
			params.put("poi_list[orderby]", "2");
		}

		return params;
	}

	/**
	 * 获取城市详情大图等信息
	 * 
	 * @return
	 */
	public static Map<String, String> fetchCityDetailRelateInfoParams(String apis, String cityId, String cityName, int count) {
		Map<String, String> params = getBaseParams();
		params.put("apis", apis.replaceAll("/", "-"));

		params.put("city_id", cityId);
		params.put("oauth_token", QaApplication.getUserManager().getUserToken());
		if (apis.contains("qyer/city/pic_list:picture")) {
			// Copies the photo map into the top level, overwriting keys such as page and count.
			// The thread and fugc blocks below use alias-prefixed keys, so they do not collide
			// with it.
			params.putAll(getCityPhotosParams(cityId, "1", "1"));
		}
		if (apis.contains("qyer/search/index:thread")) {
			params.put("thread[keyword]", URLEncoder.encode(cityName));
			params.put("thread[type]", "thread");
			params.put("thread[count]", "7");
			params.put("thread[thread_digest]", "1");
			params.put("thread[order_type]", "digest");
		}
		if (apis.contains("qyer/search/index:fugc")) {
			params.put("fugc[keyword]", URLEncoder.encode(cityName));
			params.put("fugc[type]", "fugc");
			params.put("fugc[count]", Integer.toString(count));
		}

		return params;
	}

	public static Map<String, String> fetchCityOnWayHead(String cityId) {
		Map<String, String> params = getBaseParams();

		// If no location is known, lat and lon stay empty strings and the poi and food
		// sub-requests are sent with empty coordinates.
		String lat = "";
		String lon = "";
		LocationUtil.QaLocation location = QaApplication.getLocationUtil().getLastKnownLocation();
		if (location != null) {
			lat = String.valueOf(location.lat);
			lon = String.valueOf(location.lon);
		}

		// The format string has no placeholders, so it yields the text as written. It lists three
		// sub-APIs whose aliases, category, poi and food, are the key prefixes used below.
		String apis = String.format("qyer/onroad/city_icon:category,qyer/footprint/poi_list:poi,qyer/footprint/poi_list:food");
		params.put("apis", apis.replaceAll("/", "-"));

		// 列表
		params.put("category[city_id]", cityId);
		// 景点
		params.put("poi[category_id]", "32");
		// The poi and food blocks differ only in category_id. Both use count 7, order_type "2",
		// distance "5000" and the same coordinates.
		params.put("poi[count]", "7");
		params.put("poi[order_type]", "2");
		params.put("poi[distance]", "5000");
		params.put("poi[lat]", lat);
		params.put("poi[lon]", lon);
		// 美食
		params.put("food[category_id]", "78");
		params.put("food[count]", "7");
		params.put("food[order_type]", "2");
		params.put("food[distance]", "5000");
		params.put("food[lat]", lat);
		params.put("food[lon]", lon);

		return params;
	}

	/**
	 * 目的地城市详情页接口
	 * 
	 * @return
	 */
	public static Map<String, String> fetchCityDetailInfoParams(String cityId, String cityName, String checkIn, String checkOut, int topicCount) {
		// Each FetchApi pairs an endpoint url with an alias and its own parameter map built by the
		// builders above. The nine objects go to concatFetchApiParams, which produces the single
		// returned map.
		FetchApi impression = new FetchApi();
		impression.url = "qyer/comment/city/list";
		impression.alias = "impression";
		impression.params = getCityImpression(cityId, 5, 1);

		FetchApi picture = new FetchApi();
		picture.url = "qyer/city/pic_list";
		picture.alias = "picture";
		picture.params = getCityPhotosParams(cityId, "1", "1");

		FetchApi hotelStrategy = new FetchApi();
		hotelStrategy.url = "qyer/city/hotel_analysis";
		hotelStrategy.alias = "hotel_strategy";
		hotelStrategy.params = getCityHotelStrategy(cityId);

		FetchApi hotelRecommend = new FetchApi();
		hotelRecommend.url = "qyer/hotel/recommend_list";
		hotelRecommend.alias = "hotel_recommend";
		// Hotel recommendations come from HotelHtpUtil with a fixed source key, page 1, a count of
		// 5 and the check-in and check-out dates passed through.
		hotelRecommend.params = HotelHtpUtil.getCityHotelRecommendsParams(cityId, "", "qyerandroid-place-oldcity-hotelpart-hotelcard", 1, 5, true, true, checkIn, checkOut);

		FetchApi thread = new FetchApi();
		thread.url = "qyer/search/index";
		thread.alias = "thread";
		thread.params = SearchHttpUtil.getSearchArticleContentParams(cityName, "", 7, 1, 1, "digest", "");

		FetchApi plan = new FetchApi();
		plan.url = "qyer/city/recommend_plan";
		plan.alias = "plan";
		plan.params = getCityRecommendPlan(cityId);

		FetchApi guideList = new FetchApi();
		guideList.url = "qyer/city/read_list";
		guideList.alias = "topic_list";
		// The read list uses the alias topic_list with type magazine. It requests page 1 with
		// topicCount items, and both flags are set to "1".
		guideList.params = getCityReadListParams(cityId, "magazine", 1, topicCount, true, true);

		FetchApi askList = new FetchApi();
		askList.url = "qyer/ask/question/list_by_place";
		askList.alias = "ask_list";
		askList.params = AskHtpUtil.getCityAskParams(cityId, "city", 1, 10);

		FetchApi relateCity = new FetchApi();
		relateCity.url = "qyer/city/relate_citys";
		relateCity.alias = "relate_city";
		relateCity.params = getCityRelate(cityId, 4);

		// The array lists the nine sub-requests in the order they were built.
		return concatFetchApiParams(true, true, new FetchApi[]{impression, picture, hotelStrategy, hotelRecommend, thread, plan, guideList, askList, relateCity});
	}

	public static Map<String, String> fetchCityDetailGuideParams(String countryId, String cityId, String placeId, String cityName, int poiCount, int shopCount, boolean isInternal) {
		FetchApi placeAd = new FetchApi();
		placeAd.url = "qyer/footprint/getlocationad";
		placeAd.alias = "place_ad";
		placeAd.params = getUsefulInfoByCityParams(cityId);

		// All three POI lists request page 1 with three items, orderby "2" and empty photo and tag
		// values. They differ only in the PoiCategory id they pass.
		FetchApi poiList = new FetchApi();
		poiList.url = "qyer/place/city_poi_list";
		poiList.alias = "poi_list";
		poiList.params = getNewPoiListParams(1, 3, cityId, PoiCategory.VIEW.id, "2", "", "");

		FetchApi poiListFood = new FetchApi();
		poiListFood.url = "qyer/place/city_poi_list";
		poiListFood.alias = "poi_list_food";
		poiListFood.params = getNewPoiListParams(1, 3, cityId, PoiCategory.FOOD.id, "2", "", "");

		FetchApi poiListShop = new FetchApi();
		poiListShop.url = "qyer/place/city_poi_list";
		poiListShop.alias = "poi_list_shop";
		poiListShop.params = getNewPoiListParams(1, 3, cityId, PoiCategory.SHOPPING.id, "2", "", "");

		FetchApi guideList = new FetchApi();
		guideList.url = "qyer/guide/list";
		guideList.alias = "guide_list";
		guideList.params = getDestGuideList("city", cityId);

		FetchApi dealModel = new FetchApi();
		dealModel.url = "qyer/place/getplacezkmodel";
		dealModel.alias = "deal";
		dealModel.params = getDestDealModel(countryId, cityId);

		FetchApi askList = new FetchApi();
		askList.url = "qyer/ask/question/list_by_place";
		askList.alias = "ask_list";
		askList.params = AskHtpUtil.getCityAskParams(cityId, "city", 1, 10);

		// isInternal chooses the set of sub-requests. When it is true, four are sent and the three
		// POI lists built above are left out. When it is false, all seven are sent.
		if (isInternal) {
			return concatFetchApiParams(true, true, new FetchApi[]{placeAd, askList, guideList, dealModel});
		} else {
			return concatFetchApiParams(true, true, new FetchApi[]{placeAd, askList, poiList, poiListFood, poiListShop, guideList, dealModel});
		}
	}

	/**
	 * 目的地国家详情页接口
	 * 
	 * @param countryId
	 * @param title
	 * @return
	 */
	public static Map<String, String> fetchCountryDetailParams(String countryId, String title) {
		FetchApi detailInfo = new FetchApi();
		detailInfo.url = "qyer/footprint/country_detail";
		detailInfo.alias = "detail";
		// Sends null as fromKey, so the detail sub-request uses the default base parameters.
		detailInfo.params = getCountryInfoParams(countryId, null);

		FetchApi placeAd = new FetchApi();
		placeAd.url = "qyer/footprint/getlocationad";
		placeAd.alias = "place_ad";
		placeAd.params = getUsefulInfoByCountryParams(countryId);

		FetchApi guideList = new FetchApi();
		guideList.url = "qyer/guide/list";
		guideList.alias = "guide_list";
		guideList.params = getDestGuideList("country", countryId);

		FetchApi dealModel = new FetchApi();
		dealModel.url = "qyer/place/getplacezkmodel";
		dealModel.alias = "deal";
		dealModel.params = getDestDealModel(countryId, "0");

		FetchApi searchThread = new FetchApi();
		searchThread.url = "qyer/search/index";
		searchThread.alias = "thread";
		// This sub-request starts from an empty HashMap, not getBaseParams, so it holds only the
		// six search entries and no token. The title is URL-encoded as the keyword.
		searchThread.params = new HashMap<String, String>();
		searchThread.params.put("keyword", URLEncoder.encode(title));
		searchThread.params.put("type", "thread");
		searchThread.params.put("thread_type", "1,2");
		searchThread.params.put("count", "7");
		searchThread.params.put("thread_digest", "1");
		searchThread.params.put("order_type", "digest");

		FetchApi askList = new FetchApi();
		askList.url = "qyer/ask/question/list_by_place";
		askList.alias = "ask_list";
		// getCityAskParams also serves countries here, with place type "country".
		askList.params = AskHtpUtil.getCityAskParams(countryId, "country", 1, 10);

		// Uses the overload of concatFetchApiParams that takes one boolean, unlike the city
		// fetchers, which pass two.
		return concatFetchApiParams(true, new FetchApi[]{detailInfo, placeAd, guideList, dealModel, searchThread, askList});
	}

	public static Map<String, String> getCommentIconParams() {
		Map<String, String> mParams = getBaseParams();
		// Requests the comment_icon config entry directly, the same key that
		// fetchMainDestAndRandom and fetchCityInfoAndBanner send as comment_icon[key].
		mParams.put("key", "qyer_app_place-comment_icon");

		return mParams;
	}
}
