package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;

import java.util.Map;

/**
 * Parameter builders of the search requests (search all, search index, auto-complete, hot words).
 */
public class SearchHttpUtil extends BaseHtpUtil {

    private static Map<String, String> getSearchParams(String keyword, String type, int limit, int page) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
        params.put("keyword", TextUtil.filterNull(keyword));
        params.put("type", type);
        params.put("count", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        return params;
    }

    /** Threads of a keyword. */
    public static Map<String, String> getSearchArticleContentParams(String keyword, int limit, int page) {
        return getSearchParams(keyword, "thread", limit, page);
    }

    /** Threads of a keyword in a forum, in an order ("" for the default one), with a tag. */
    public static Map<String, String> getSearchArticleContentParams(String keyword, String forumId, int limit, int page,
                                                                    String orderType, String tagId) {
        Map<String, String> params = getSearchArticleContentParams(keyword, limit, page);
        params.put("forum_id", TextUtil.filterNull(forumId));
        params.put("order_type", TextUtil.filterNull(orderType));
        params.put("tag_id", TextUtil.filterNull(tagId));
        return params;
    }

    /** As above; threadDigest 1 asks for digest threads only. */
    public static Map<String, String> getSearchArticleContentParams(String keyword, String forumId, int limit, int page,
                                                                    int threadDigest, String orderType, String tagId) {
        Map<String, String> params = getSearchArticleContentParams(keyword, forumId, limit, page, orderType, tagId);
        params.put("thread_digest", String.valueOf(threadDigest));
        return params;
    }

    public static Map<String, String> getSearchUserContentParams(String keyword, int limit, int page) {
        return getSearchParams(keyword, "user", limit, page);
    }

    public static Map<String, String> getSearchGuideContentParams(String keyword, int limit, int page) {
        return getSearchParams(keyword, "guide", limit, page);
    }

    /**
     * Places (type "place") or the places of a city (type "poi" with cityId) for /app/api/fetch: apis
     * names the sub-calls, each of which gets these parameters; the helper adds where the keyword came from.
     */
    public static Map<String, String> getSearchDestOrPoiListParamsWithKeyword(String apis, String keyword, int limit, int page,
                                                                              String type, String cityId,
                                                                              SearchListParamsHelper helper) {
        Map<String, String> params = getSearchParams(keyword, type, limit, page);
        params.put("apis", apis);
        params.put("city_id", TextUtil.filterNull(cityId));
        if (helper != null) {
            params.put("keyword_from_type", TextUtil.filterNull(helper.getKeywordFromType()));
            params.put("pre_id", TextUtil.filterNull(helper.getPre_id()));
        }
        return params;
    }

    /** Results of several types at once through /app/api/fetch (apis), types such as "place,hotel,feed,thread". */
    public static Map<String, String> getSearchListAllContentParams(String keyword, int limit, int page, String types, String apis) {
        Map<String, String> params = getSearchParams(keyword, types, limit, page);
        params.put("apis", apis);
        return params;
    }

    /** Posts of a keyword, of one type (such as "fugc"). */
    public static Map<String, String> getSearchListContentParams(String keyword, int limit, int page, String type,
                                                                 boolean onlyDigest, boolean withUser) {
        Map<String, String> params = getSearchParams(keyword, type, limit, page);
        params.put("thread_digest", onlyDigest ? "1" : "0");
        params.put("with_user", withUser ? "1" : "0");
        return params;
    }

    public static Map<String, String> getSearchListContentParams(String keyword, int limit, int page, String type,
                                                                 boolean onlyDigest, boolean withUser, boolean withAd) {
        Map<String, String> params = getSearchListContentParams(keyword, limit, page, type, onlyDigest, withUser);
        params.put("with_ad", withAd ? "1" : "0");
        return params;
    }

    /** Places of a city that match a keyword. */
    public static Map<String, String> getSearchPoiContentParams(String keyword, String cityId, int limit, int page) {
        Map<String, String> params = getSearchParams(keyword, "poi", limit, page);
        params.put("city_id", TextUtil.filterNull(cityId));
        return params;
    }

    /** Places to mark as wanted or been to: type such as "country|city", under a city with poiCityId. */
    public static Map<String, String> getSearchPlantoDestinyContentParams(String keyword, String userToken, String type,
                                                                          int limit, int page, String poiCityId) {
        Map<String, String> params = getSearchParams(keyword, type, limit, page);
        params.put("oauth_token", TextUtil.filterNull(userToken));
        params.put("city_id", TextUtil.filterNull(poiCityId));
        return params;
    }

    /** The hot words or the search history kept by the server, of a type ("" for all, "hot_city", "hotel_city"). */
    public static Map<String, String> getHotHistoryParams(String type) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
        params.put("type", TextUtil.filterNull(type));
        return params;
    }

    public static Map<String, String> getCommonHotKeyWordParams() {
        return getHotHistoryParams("keyword");
    }

    /** Hot countries and cities, or the hot places near a place (type "poi" with its id). */
    public static Map<String, String> getSearchHotCityAndCountryParams(String type, String poiId) {
        Map<String, String> params = getHotHistoryParams(type);
        params.put("poi_id", TextUtil.filterNull(poiId));
        return params;
    }

    public static Map<String, String> getAutoCompleteParams(String keyword) {
        Map<String, String> params = getBaseParams();
        params.put("keyword", TextUtil.filterNull(keyword));
        return params;
    }

    /** Suggestions of the keyword in the helper, of a type ("" for all). */
    public static Map<String, String> getAutoCompleteParams(SearchListParamsHelper helper, String type) {
        Map<String, String> params = getAutoCompleteParams(helper.getKeyword());
        params.put("type", TextUtil.filterNull(type));
        return params;
    }

    public static Map<String, String> getplantoAutoCompleteParams(String keyword) {
        Map<String, String> params = getAutoCompleteParams(keyword);
        params.put("type", "country|city");
        return params;
    }

    public static Map<String, String> getPoiAutoComplete(String keyword) {
        Map<String, String> params = getAutoCompleteParams(keyword);
        params.put("type", "poi");
        return params;
    }

    public static Map<String, String> getPOIAutoComplateParams(String keyword) {
        return getPoiAutoComplete(keyword);
    }

    public static Map<String, String> getDealDestAutoCompleteParams(String keyword) {
        Map<String, String> params = getAutoCompleteParams(keyword);
        params.put("type", "deal");
        return params;
    }

    public static Map<String, String> getHotleAutoCompleteParams(String keyword, String cityId) {
        Map<String, String> params = getAutoCompleteParams(keyword);
        params.put("city_id", TextUtil.filterNull(cityId));
        return params;
    }

    /** Hotels recommended for a plan's city, filtered and with the stars asked for. */
    public static Map<String, String> getRecommendHotelListFromPlan(String filter, int limit, int page, String cityId, String stars) {
        Map<String, String> params = getBaseParams();
        params.put("filter", TextUtil.filterNull(filter));
        params.put("count", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("star", TextUtil.filterNull(stars));
        return params;
    }
    /**
     * The first page of the ask results in one fetch: the questions of the keyword (askList) and
     * the sponsored questions of the keyword (adList).
     */
    public static Map<String, String> getSearchAsk(SearchListParamsHelper helper, int page, int limit) {
        Map<String, String> params = getBaseParams();
        params.put("apis", "qyer-ask-answer_search_list:askList,qyer-ask-ad_by_city_keyword:adList");
        params.put("keyword", TextUtil.filterNull(helper.getKeyword()));
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(limit));
        return params;
    }
    /**
     * As above; allThreads tells that no digest filter applies, and fromKey which list asks.
     */
    public static Map<String, String> getSearchArticleContentParams(String keyword, String forumId, int limit, int page, int threadDigest,
                                                                    String orderType, String tagId, boolean allThreads, String fromKey) {
        Map<String, String> params = getSearchArticleContentParams(keyword, forumId, limit, page, threadDigest, orderType, tagId);
        params.put("all_thread", allThreads ? "1" : "0");
        params.put("from_key", TextUtil.filterNull(fromKey));
        return params;
    }

    /**
     * Tags, places and topics to put on a note, for the words typed: of a type ("" for all), near where the note's
     * pictures were taken when picLocationJson gives their places.
     */
    public static Map<String, String> getSearchUgcTagSuggestParams(String keyword, int limit, int page, String type,
                                                                   String picLocationJson) {
        Map<String, String> params = getSearchParams(keyword, type, limit, page);
        params.put("pic_location", TextUtil.filterNull(picLocationJson));
        return params;
    }
}
