package com.torbelio.android.jinnang.share.util;

import com.rentalor.util.TextUtil;

/**
 * The links that shares carry: the app's download page, topic, plan and partner pages, each tagged with the channel
 * it went out on (a tag such as "_weixin_android" ends the campaign value).
 */
public class ShareConst {

    private static final String WEB_HOST = "https://m.travel.example";
    private static final String PLAN_HOST = "https://plan.travel.example";
    private static final String CAMPAIGN = "campaign=app_share";

    /** The app's download page; callers append their own parameters with "&". */
    public static String getShareAPPUrl() {
        return WEB_HOST + "/app/?source=app_share";
    }

    public static String getShareTopicUrlById(String id, String channel) {
        return tag(WEB_HOST + "/zt/" + id, channel);
    }

    public static String getShareGuideUrlById(String id, String channel) {
        return tag(WEB_HOST + "/guide/" + id, channel);
    }

    public static String getSharePlanUrlById(String id, String channel) {
        return tag(PLAN_HOST + "/trip/" + id, channel);
    }

    public static String getSharePlanUrlByUrl(String url, String channel) {
        return tag(url, channel);
    }

    public static String getShareMyPlanUrlById(String id, String channel) {
        return tag(PLAN_HOST + "/trip/" + id + "/my", channel);
    }

    public static String getShareMyPlanUrlByUrl(String url, String channel) {
        return tag(url, channel);
    }

    public static String getShareBiuPostUrl(String url, String channel) {
        return tag(url, channel);
    }

    public static String getSharePartnerUrl(String url) {
        return tag(url, "_partner_android");
    }

    /** The guide page link with the share campaign. */
    public static String groupShareLink(String url) {
        return tag(url, "_guide_android");
    }

    /** The link without its query, e.g. "a/b?x=1" gives "a/b". */
    public static String removeParams(String url) {
        url = TextUtil.filterNull(url);
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /** City name and guide name, e.g. "曼谷" and "曼谷美食" give "曼谷 · 曼谷美食". */
    public static String getShareTitle(String guideName, String cityName) {
        return cityName + " · " + guideName;
    }

    private static String tag(String url, String channel) {
        url = TextUtil.filterNull(url);
        return url + (url.indexOf('?') < 0 ? "?" : "&") + CAMPAIGN + channel;
    }
}
