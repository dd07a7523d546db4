package com.torbelio.android.jinnang.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.share.BaseShare;
import com.torbelio.android.jinnang.share.beanutil.Subject2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.qyrouterlibrary.router.UrlRuleOption;

/**
 * The older entry to link routing, kept by the screens that call it; it opens links through
 * ActivityUrlUtil2.
 */
public class ActivityUrlUtil {

    public static boolean startActivityByHttpUrl(Activity activity, String url) {
        return ActivityUrlUtil2.startActivityByHttpUrl(activity, url);
    }

    /**
     * The form the deal entries call; the router opens the link the same way whatever the flags.
     */
    public static boolean startActivityByHttpUrl(Activity activity, String url, boolean b1, boolean b2, String title, boolean b3) {
        return ActivityUrlUtil2.startActivityByHttpUrl(activity, url);
    }

    /**
     * The type of the router rule that the url matches, -1 when none does.
     */
    public static int getHttpUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        final int[] type = {-1};
        QaApplication.getUrlRouter().doMatch(url, (pool, option, value) -> {
            type[0] = pool.getUrlType();
            return true;
        });
        return type[0];
    }

    /** A link in the app's own scheme (qyer://), which a page uses to talk to the app, not to load. */
    public static boolean isQyerUrl(String url) {
        return url != null && url.startsWith("qyer://");
    }

    /** An app link that asks to share the page: qyer://share, with optional title, url, photo and content. */
    public static boolean isAdShareUrl(String url) {
        return isQyerUrl(url) && url.startsWith("qyer://share");
    }

    /**
     * Shares the page the link came from: the link's own title, url, photo and content when it names them,
     * else the page's title and address.
     */
    public static void doAdShare(Activity activity, String url, String pageTitle, String pageUrl) {
        BaseShare share = new BaseShare();
        share.setTitle(TextUtils.isEmpty(getQueryParameter(url, "title")) ? pageTitle : getQueryParameter(url, "title"));
        share.setUrl(TextUtils.isEmpty(getQueryParameter(url, "url")) ? pageUrl : getQueryParameter(url, "url"));
        share.setPhotoUrl(getQueryParameter(url, "photo"));
        share.setContent(getQueryParameter(url, "content"));
        QaShareDialog.share(activity, QaShareDialog.ShareType.MORE, new Subject2ShareInfo(share));
    }

    /** Whether the url holds any of the given texts. */
    public static boolean checkHttpUrl(String url, String... parts) {
        return UrlRuleOption.checkHttpUrl(url, parts);
    }

    /** Whether the url carries every one of the given query parameters. */
    public static boolean containsQueryParameters(String url, String... names) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return false;
        }
        for (String name : names) {
            if (uri.getQueryParameter(name) == null) {
                return false;
            }
        }
        return true;
    }

    /** The value of one query parameter of the url, null when it has none. */
    public static String getQueryParameter(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.isOpaque() ? null : uri.getQueryParameter(name);
    }
}
