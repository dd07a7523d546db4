package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskDetailActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.deal.coupon.CouponListActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.post.PostNoteActivity;
import com.torbelio.android.jinnang.activity.post.tag.TagDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.activity.webview.ContractWebActivity;
import com.torbelio.android.jinnang.activity.zhuanlan.ZlArticleDetailActivity;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

/**
 * Opens the screen that a link names: the app's URL router matches the link against its rules and
 * hands the matched pool here; a forum thread's link opens the thread screen, a question's link the question screen,
 * a column article's link (/zhuanlan/article/ID) the column article screen,
 * a place's page the place screen, another web (http/https) link opens as a web page, the app links below open their
 * screens, other links open nothing.
 */
public class ActivityUrlUtil2 {

    /**
     * Returns whether a screen was opened for the url.
     */
    public static boolean startActivityByHttpUrl(final Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        final boolean[] started = new boolean[1];
        QaApplication.getUrlRouter().doMatch(url, (pool, option, value) ->
                started[0] = startActivityByHttpUrl(activity, pool, option, value));
        return started[0];
    }

    /**
     * The router's callback: the pool the url matched (type -1 when none did), the parsed url and
     * the path segment that the rule's tag names.
     */
    public static boolean startActivityByHttpUrl(Activity activity, TypePool pool, UrlOption option, String value) {
        if (activity == null || option == null || option.uri == null) {
            return false;
        }
        if (ActivityUrlUtil.isQyerUrl(option.uri.toString())) {
            return startQyerLink(activity, option.uri);
        }
        if (!option.isHttpUrl()) {
            return false;
        }
        if (isBbsThreadUrl(option.uri.getPath())) {
            ArticleDetailActivity.startActivityByTopic(activity, option.uri.toString(), false);
            return true;
        }
        if (option.uri.getPath() != null && option.uri.getPath().matches(".*/ask/question/\\d+\\.html")) {
            AskDetailActivity.startActivity(activity, option.uri.toString());
            return true;
        }
        if (option.uri.getPath() != null && option.uri.getPath().matches(".*/zhuanlan/article/\\d+.*")) {
            ZlArticleDetailActivity.startActivity(activity, option.uri.toString());
            return true;
        }
        String poiId = placePoiId(option.uri.getPath());
        if (poiId != null) {
            PoiDetailActivity.startActivity(activity, poiId);
            return true;
        }
        ContractWebActivity.startActivity(activity, option.uri.toString());
        return true;
    }

    /** A forum thread's page (/bbs/thread-ID-PAGE.html), which opens in the thread screen. */
    static boolean isBbsThreadUrl(String path) {
        return path != null && path.matches(".*/bbs/thread-\\d+(-\\d+)*\\.html");
    }

    /** The place of a place's page (/place/poi/ID/), which opens in the place screen; null for another page. */
    static String placePoiId(String path) {
        return path != null && path.matches("/place/poi/\\d+/?") ? path.split("/")[3] : null;
    }

    /**
     * An app link (qyer://HOST/PATH) that the hotel module hands on: the user's coupons (user/promo), a tag's
     * page (tag/detail?id=&showenter=), a new post on a tag (post/new?tagid=&tagname=&type=, the footprint map's
     * and a hotel's post buttons), the deal list of a category and city (deal/list?tag=&city_id=, the deal tab's
     * icons and places); a main screen's tab (main/type/NAME, as a search suggestion opens the destinations).
     */
    private static boolean startQyerLink(Activity activity, Uri uri) {
        if ("main".equals(uri.getHost())) {
            MainActivity.startActivity(activity, uri, Intent.ACTION_VIEW);
            return true;
        }
        String link = uri.getHost() + uri.getPath();
        if ("post/new".equals(link)) {
            PostNoteActivity.startPostCapaForTopic(activity, uri.getQueryParameter("tagid"), uri.getQueryParameter("tagname"),
                    uri.getQueryParameter("type"), null);
            return true;
        }
        if ("deal/list".equals(link)) {
            String cityId = uri.getQueryParameter("city_id");
            if (TextUtils.isEmpty(cityId)) {
                DealListActivity.startActivityByCategoryId(activity, uri.getQueryParameter("tag"));
            } else {
                DealListActivity.startActivityByCityId(activity, uri.getQueryParameter("tag"), cityId);
            }
            return true;
        }
        if ("user/promo".equals(link)) {
            CouponListActivity.startActivity(activity);
            return true;
        }
        if ("tag/detail".equals(link) && !TextUtils.isEmpty(uri.getQueryParameter("id"))) {
            TagDetailActivity.startActivity(activity, uri.getQueryParameter("id"), "1".equals(uri.getQueryParameter("showenter")));
            return true;
        }
        return false;
    }

    /**
     * An ad's tap: its link opens as any link does; an ad without one opens nothing.
     */
    public static boolean startActivityByHttpUrl4Ad(Activity activity, QyerBaseAd ad) {
        return ad != null && startActivityByHttpUrl(activity, ad.getUrl());
    }

    /**
     * A link that opened the app from outside (its intent given): routed as any link is.
     */
    public static boolean startActivityByHttpUrl4DeepLink(Activity activity, TypePool pool, UrlOption option, String value,
                                                          android.content.Intent intent) {
        return startActivityByHttpUrl(activity, pool, option, value);
    }

    /**
     * A link of the app's own web site that no rule of the router knows: the server translates it into the link
     * of the screen it stands for.
     */
    public static boolean isTranslateurl(String url) {
        return url != null && url.startsWith(CookieUtil.WEB_HOST) && ActivityUrlUtil.getHttpUrlType(url) == -1;
    }

    /** A hotel's detail on Booking or Agoda: the booking web page of that link. */
    public static void toBookingAgodaDetail(Activity activity, String url) {
        BookingHotelActivity.startActivity(activity, url, null);
    }
}
