package com.torbelio.android.jinnang.utils;

import android.net.Uri;

import com.rentalor.util.AppInfoUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.DeviceCons;
import com.torbelio.android.jinnang.QaApplication;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        if (!isRemoteUri(url) || !isOwnSite(Uri.parse(url))) {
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

    /** The site's own hosts: those of its web pages (CookieUtil.WEB_HOST), of its user pages and the maker's. */
    public static boolean isOwnSite(Uri uri) {
        String host = uri.getHost() == null ? "" : "." + uri.getHost().toLowerCase(Locale.ROOT);
        for (String site : new String[]{CookieUtil.WEB_HOST, wrapUserBiuUrl(""), "https://m.torbelio.com"}) {
            String siteHost = Uri.parse(site).getHost();
            if (host.endsWith(siteHost.substring(siteHost.indexOf('.')))) {
                return true;
            }
        }
        return false;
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

    /** The text of the first element of the html with the given tag (e.g. endpage), "" when there is none. */
    public static String getHtmlElementValue(String html, String tag) {
        return TextUtil.isEmpty(html) ? "" : praseHtmlByTag(Jsoup.parse(html), tag);
    }

    /**
     * The value of an attribute of the first element of the html with the given tag, the attribute named as it
     * stands in the tag (e.g. " id" for {@code <iscompany id="together">}); "" when there is none.
     */
    public static String gteHtmlAttrString(String html, String tag, String attr) {
        if (TextUtil.isEmpty(html)) {
            return "";
        }
        Matcher matcher = Pattern.compile("<" + Pattern.quote(tag) + "\\b[^>]*?" + Pattern.quote(attr)
                + "\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** A thread's id in its link: the tid parameter (author-only links) or the number of its thread-N page. */
    public static String getArticleIdFromOnlyAuthorUrl(String url) {
        if (TextUtil.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String tid = uri.isOpaque() ? null : uri.getQueryParameter("tid");
        if (TextUtil.isNotEmpty(tid)) {
            return tid;
        }
        Matcher matcher = Pattern.compile("thread-(\\d+)").matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** The author's id in a thread's author-only link (its authorid parameter, the link as the page's html gives it), "" when it has none. */
    public static String getAuthroIdFromOnlyAuthorUrl(String url) {
        if (TextUtil.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url.replace("&amp;", "&"));
        return TextUtil.filterNull(uri.isOpaque() ? null : uri.getQueryParameter("authorid"));
    }
}
