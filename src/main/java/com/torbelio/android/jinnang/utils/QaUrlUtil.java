package com.torbelio.android.jinnang.utils;

import android.net.Uri;

import com.rentalor.util.AppInfoUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Links as the app opens them.
 */
public class QaUrlUtil {

    /**
     * Whether the link is a web (http or https) one.
     */
    public static boolean isRemoteUri(String uri) {
        if (TextUtil.isEmpty(uri)) {
            return false;
        }
        String scheme = Uri.parse(uri).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A page of the site opened in the app carries the app's client and tracking parameters; those
     * the link already has are kept.
     */
    public static String configUrl(String url) {
        if (!isRemoteUri(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        addIfMissing(uri, builder, "source", "app");
        addIfMissing(uri, builder, "client_id", "YOUR_CLIENT_ID");
        addIfMissing(uri, builder, "track_user_id", QaApplication.getUserManager().getUserId());
        addIfMissing(uri, builder, "track_deviceid", DeviceCons.DEVICE_IMEI);
        addIfMissing(uri, builder, "track_app_version", AppInfoUtil.getVersionName());
        return builder.build().toString();
    }

    private static void addIfMissing(Uri uri, Uri.Builder builder, String key, String value) {
        if (uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, TextUtil.filterNull(value));
        }
    }

    /** The web page of a user's notes (Biu), as the name card's QR code carries it. */
    public static String wrapUserBiuUrl(String userId) {
        return "https://m.travelapp.example/u/" + TextUtil.filterNull(userId) + "/biu";
    }

    /** The text of the first element of the page with the given tag (e.g. its title), "" when there is none. */
    public static String praseHtmlByTag(Document document, String tag) {
        Element element = document == null ? null : document.selectFirst(tag);
        return element == null ? "" : element.text();
    }
}
