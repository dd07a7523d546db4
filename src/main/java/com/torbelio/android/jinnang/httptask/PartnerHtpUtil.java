package com.torbelio.android.jinnang.httptask;

import java.util.Map;

/**
 * Parameters of the partner (travel companion) posts: the partner home's list with its tips, its filters,
 * the cities to pick as a destination, publishing a post and replies to a post.
 */
public class PartnerHtpUtil extends BaseHtpUtil {

    /** The config key of the tips over the partner home's list. */
    private static final String KEY_PARTNER_TIPS = "qyer_app_bbs-partner_tips";

    /**
     * A reply to a partner post (threadId) by the signed-in user; replyTo is the floor's reply it answers, toUid the
     * user it answers, floorNum the floor ("" for the post itself).
     */
    public static Map<String, String> postAddReplyParams(String userToken, String toUid, String replyTo, String content,
                                                         String threadId, String floorNum) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("to_uid", toUid);
        params.put("reply_to", replyTo == null ? "" : replyTo);
        params.put("content", content);
        params.put("tid", threadId);
        params.put("floor", floorNum == null ? "" : floorNum);
        return params;
    }

    /**
     * One /app/api/fetch call for a page of the newest partner posts of a country or city (both empty: all of
     * them) and the tips shown above them; apis names the sub-calls as path:alias.
     */
    public static Map<String, String> fetchDefaultListAndBanner(String apis, String countryId, String cityId, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("apis", apis.replaceAll("/", "-"));
        params.put("partnerItems[country_id]", countryId);
        params.put("partnerItems[city_id]", cityId);
        params.put("partnerItems[page]", String.valueOf(page));
        params.put("partnerItems[count]", String.valueOf(count));
        params.put("partnerTips[key]", KEY_PARTNER_TIPS);
        return params;
    }

    /**
     * As fetchDefaultListAndBanner, for the posts whose trip overlaps startTime..endTime (seconds) and that hold
     * the keyword.
     */
    public static Map<String, String> fetchSearchListAndBanner(String apis, String keyword, long startTime, long endTime,
                                                               String countryId, String cityId, int page, int count) {
        Map<String, String> params = fetchDefaultListAndBanner(apis, countryId, cityId, page, count);
        params.put("partnerItems[keyword]", keyword);
        params.put("partnerItems[start_time]", String.valueOf(startTime));
        params.put("partnerItems[end_time]", String.valueOf(endTime));
        return params;
    }

    /** The partner home's filters: the destinations by continent and the travel time ranges. */
    public static Map<String, String> getFilterListParams() {
        return getBaseParams();
    }

    /** A page of the cities of a country (empty: the countries and cities to pick from). */
    public static Map<String, String> getCityListParams(String countryId, int page, int count) {
        Map<String, String> params = getBaseParams();
        params.put("country_id", countryId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * A new partner post of the signed-in user: its destinations (comma-separated country and city ids), title,
     * how to contact the author, text, photo links and the trip's first and last day (milliseconds); partnerId
     * is empty for a new post.
     */
    public static Map<String, String> getSendMessage(String userToken, String partnerId, String countryIds, String cityIds,
                                                     String title, String contacts, String content, String photos,
                                                     long startTime, long endTime) {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", userToken);
        params.put("id", partnerId);
        params.put("country_ids", countryIds);
        params.put("city_ids", cityIds);
        params.put("title", title);
        params.put("contact", contacts);
        params.put("content", content);
        params.put("photos", photos);
        params.put("start_time", String.valueOf(startTime));
        params.put("end_time", String.valueOf(endTime));
        return params;
    }
}
