package com.torbelio.android.jinnang.activity.bbs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests only: a web view that shows the page it loaded as a browser would to the page's scripts. finishPage() fetches
 * the last loaded page from the back end and plays its start and finish to the web view's client; the scripts the app
 * evaluates (the page's html, a tag's inner html, a meta's content) are answered from that page, and its links and
 * linked pictures can be tapped.
 */
@Implements(WebView.class)
public class PageWebViewShadow extends ShadowWebView {

    private static final Pattern TAG_INNER = Pattern.compile("getElementsByTagName\\('(\\w+)'\\)\\[0\\]\\.innerHTML");
    private static final Pattern META = Pattern.compile("meta\\[name='(\\w+)'\\]");

    @RealObject
    private WebView mRealView;
    private Document mPage = Jsoup.parse("");

    /** The last loaded page is fetched and reported started and finished. */
    public void finishPage() throws IOException {
        String url = getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            mPage = Jsoup.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        getWebViewClient().onPageStarted(mRealView, url, null);
        getWebViewClient().onPageFinished(mRealView, url);
    }

    /** A tap on the page's link with the text: the web view asks its client whether the app opens it. */
    public boolean clickLink(String text) {
        Element link = mPage.getElementsContainingOwnText(text).select("a").first();
        return getWebViewClient().shouldOverrideUrlLoading(mRealView, link.attr("abs:href").isEmpty() ? link.attr("href") : link.attr("abs:href"));
    }

    /** A tap on the page's index-th picture that links somewhere. */
    public boolean clickImageLink(int index) {
        return getWebViewClient().shouldOverrideUrlLoading(mRealView, mPage.select("a:has(img)").get(index).attr("href"));
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (callback != null) {
            String value = answer(script);
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(value));
        }
    }

    private String answer(String script) {
        if (script.contains("document.documentElement.outerHTML")) {
            return JSON.toJSONString(mPage.outerHtml());
        }
        Matcher tag = TAG_INNER.matcher(script);
        if (tag.find()) {
            Element element = mPage.getElementsByTag(tag.group(1)).first();
            return element == null ? "null" : JSON.toJSONString(element.html());
        }
        Matcher meta = META.matcher(script);
        if (meta.find()) {
            Element element = mPage.selectFirst("meta[name=" + meta.group(1) + "]");
            return element == null ? "null" : JSON.toJSONString(element.attr("content"));
        }
        return "null";
    }
}
