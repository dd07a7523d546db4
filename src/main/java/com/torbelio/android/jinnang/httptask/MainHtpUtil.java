/*
 * Builds the query parameter maps for the main screen's feeds in layers. getBaseParams supplies
 * the common entries, getTokenParams adds the signed-in user's token, getPageParams adds page and
 * count, and each public method then puts its own keys. Every map built through getPageParams
 * therefore also carries the token. The two config lookups at the end start from getBaseParams
 * alone and send no token.
 */
package com.torbelio.android.jinnang.httptask;

import com.torbelio.android.jinnang.QaApplication;

import java.util.Map;

/**
 * Parameters of the main screen's feeds: the home posts by tag, follows, forum and ask tabs, hotel
 * packages, and the biu-together prompts.
 */
public class MainHtpUtil extends BaseHtpUtil {

    /**
     * The token is read from the user manager on every call rather than cached, so a sign-in or
     * sign-out shows up in the next map built.
     */
    private static Map<String, String> getTokenParams() {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }

    /**
     * Both numbers become decimal strings, so page 2 with count 20 is sent as "2" and "20".
     */
    private static Map<String, String> getPageParams(int page, int count) {
        Map<String, String> params = getTokenParams();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * The home feed of one tag ("" for the recommended feed); refresh asks for new posts first.
     */
    public static Map<String, String> getPostDataParams(int page, int count, boolean isRefresh, String tagId) {
        Map<String, String> params = getPageParams(page, count);
        // A null tag is sent as an empty value, so tag_id is present in every map this method
        // returns.
        params.put("tag_id", tagId == null ? "" : tagId);
        params.put("is_refresh", isRefresh ? "1" : "0");
        return params;
    }

    /**
     * The same feed with the hot tags of the moment mixed in.
     */
    public static Map<String, String> getPostDataWithHotParams(int page, int count, boolean isRefresh, String tagId) {
        // This reuses every entry of getPostDataParams. For example, page 1, count 10, refresh
        // true and a null tag give page "1", count "10", tag_id "" and is_refresh "1", and then
        // with_hot "1" and the apis entry are added.
        Map<String, String> params = getPostDataParams(page, count, isRefresh, tagId);
        params.put("with_hot", "1");
        params.put("apis", "qyer-home-post:homePost");
        return params;
    }

    public static Map<String, String> getFollowDataParams(int page, int count, int type) {
        Map<String, String> params = getPageParams(page, count);
        params.put("type", String.valueOf(type));
        return params;
    }

    /**
     * Only this overload adds is_refresh; the three-argument form leaves that key out.
     */
    public static Map<String, String> getFollowDataParams(int page, int count, int type, boolean isRefresh) {
        Map<String, String> params = getFollowDataParams(page, count, type);
        params.put("is_refresh", isRefresh ? "1" : "0");
        return params;
    }

    public static Map<String, String> getHomeBBSTab(int page, int count) {
        Map<String, String> params = getPageParams(page, count);
        // This asks for two sub-calls in one request, separated by a comma. The bracketed
        // slide[type] key goes with the sub-call aliased slide.
        params.put("apis", "qyer-home-slide:slide,qyer-home-trip_list:allBBS");
        params.put("slide[type]", "bbs");
        return params;
    }

    public static Map<String, String> getPostBBSParams(int page, int count) {
        return getPageParams(page, count);
    }

    public static Map<String, String> getPostASKParams(int page, int count) {
        return getPageParams(page, count);
    }

    public static Map<String, String> getPostASKTABParams(int page, int count) {
        Map<String, String> params = getPageParams(page, count);
        params.put("tab", "1");
        params.put("apis", "qyer-home-slide:slide,qyer-home-ask_more:ask");
        params.put("slide[type]", "ask");
        return params;
    }

    public static Map<String, String> getHotelPackageList(String tagId, int page, int count) {
        Map<String, String> params = getPageParams(page, count);
        // Unlike getPostDataParams, this method puts tagId as it is, without turning null into an
        // empty value.
        params.put("tag_id", tagId);
        return params;
    }

    public static Map<String, String> getHotelOrderSwitch() {
        return getTokenParams();
    }

    public static Map<String, String> getNewerTask() {
        return getTokenParams();
    }

    public static Map<String, String> getTogetherActionStatus(String id) {
        Map<String, String> params = getTokenParams();
        params.put("id", id);
        return params;
    }

    public static Map<String, String> getBIUTogetherTips(String poiId, String poiName) {
        Map<String, String> params = getTokenParams();
        params.put("poi_id", poiId);
        params.put("poi_name", poiName);
        return params;
    }

    /** The lab's programs: the config of key qyer_lab. */
    public static Map<String, String> getQyerLabParams() {
        // This starts from getBaseParams rather than getTokenParams, so no token is sent.
        Map<String, String> params = getBaseParams();
        params.put("key", "qyer_lab");
        return params;
    }

    public static Map<String, String> getCommonQuestionParams() {
        Map<String, String> params = getBaseParams();
        params.put("key", "common_question");
        return params;
    }
}
