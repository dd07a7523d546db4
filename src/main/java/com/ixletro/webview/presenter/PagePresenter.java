package com.ixletro.webview.presenter;

import com.alibaba.fastjson.JSON;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The HTML of the page last finished, as the presenters read it.
 */
abstract class PagePresenter {

    /** The script whose result is the page's HTML (as a JSON string). */
    static final String OUTER_HTML = "document.documentElement.outerHTML";

    private Document mDocument = Jsoup.parse("");

    void readPage(String htmlJson) {
        Object html = null;
        try {
            html = htmlJson == null ? null : JSON.parse(htmlJson);
        } catch (Exception ignored) {
            // not a JSON string: no page
        }
        mDocument = Jsoup.parse(html instanceof String ? (String) html : "");
    }

    public String getAttribute(String attrKey, String attrValue, String targetAttr) {
        Element element = mDocument.getElementsByAttributeValue(attrKey, attrValue).first();
        return element == null ? "" : element.attr(targetAttr);
    }

    public Element getFirstElementByTag(String tag) {
        return mDocument.getElementsByTag(tag).first();
    }
}
