package com.torbelio.android.jinnang.httptask;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;

import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;

import java.util.Map;

/**
 * Parameter builders of the question (ask) requests.
 */
public class AskHtpUtil extends BaseHtpUtil {

    /**
     * The questions of a place: type is "city" or "country".
     */
    public static Map<String, String> getCityAskParams(String placeId, String type, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(QaApplication.getUserManager().getUserToken()));
        params.put("place_id", TextUtil.filterNull(placeId));
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /** A question's title and text (id). */
    public static Map<String, String> getQuestionDetailAskParams(String askId) {
        Map<String, String> params = getBaseParams();
        params.put("id", TextUtil.filterNull(askId));
        return params;
    }

    /** The signed-in user's answer to the question askId by askAuthorId, with the online links of its photos. */
    public static Map<String, String> getAddAnswerParams(String userToken, String askId, String askAuthorId, String content,
                                                         String photos) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(userToken));
        params.put("question_id", TextUtil.filterNull(askId));
        params.put("question_uid", TextUtil.filterNull(askAuthorId));
        params.put("content", TextUtil.filterNull(content));
        params.put("photos", TextUtil.filterNull(photos));
        return params;
    }

    /** The tags the server suggests for a question's title. */
    public static Map<String, String> getAskTagsByTitleParams(String title) {
        Map<String, String> params = getBaseParams();
        params.put("title", TextUtil.filterNull(title));
        return params;
    }

    /** The tag names that start with or hold the typed text. */
    public static Map<String, String> getAskTagsByEnterSuggest(String keyword) {
        Map<String, String> params = getBaseParams();
        params.put("keyword", TextUtil.filterNull(keyword));
        return params;
    }

    /**
     * A new question of the signed-in user: its place (forum, country, city, poi, area name), title, text, the ids of
     * its uploaded photos and its tags, comma-separated.
     */
    public static Map<String, String> getPublishQuestion(String userToken, String forumId, String countryId, String cityId,
                                                         String poiId, String areaName, String title, String content,
                                                         String photo, String tags) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", TextUtil.filterNull(userToken));
        params.put("forum_id", TextUtil.filterNull(forumId));
        params.put("country_id", TextUtil.filterNull(countryId));
        params.put("city_id", TextUtil.filterNull(cityId));
        params.put("poi_id", TextUtil.filterNull(poiId));
        params.put("area_name", TextUtil.filterNull(areaName));
        params.put("title", TextUtil.filterNull(title));
        params.put("content", TextUtil.filterNull(content));
        params.put("photo", TextUtil.filterNull(photo));
        params.put("tags", TextUtil.filterNull(tags));
        return params;
    }

    /** Questions that match a keyword, with a tag and a place filter ("" for none). */
    public static Map<String, String> getAskSearchListParams(String keyword, String tagId, int limit, int page, String placeId) {
        Map<String, String> params = getBaseParams();
        params.put("keyword", TextUtil.filterNull(keyword));
        params.put("tag_id", TextUtil.filterNull(tagId));
        params.put("count", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        params.put("place_id", TextUtil.filterNull(placeId));
        return params;
    }
    /** Questions that match the search's keyword, with a tag and a place filter ("" for none). */
    public static Map<String, String> getAskSearchListParams(SearchListParamsHelper helper, String tagId, int limit, int page, String placeId) {
        return getAskSearchListParams(helper.getKeyword(), tagId, limit, page, placeId);
    }
}
