package com.ixletro.webview.presenter;

import android.view.View;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.jsoup.nodes.Element;

/**
 * A web page's presenter: its web view, loading, and what the loaded page holds.
 */
public interface IPresenter {

    View getWebView();

    View getContentView();

    void load(String url);

    void reload();

    String getUrl();

    String getTitle();

    /** The targetAttr of the first element whose attrKey is attrValue (e.g. meta name=description: content), or "". */
    String getAttribute(String attrKey, String attrValue, String targetAttr);

    Element getFirstElementByTag(String tag);

    void onLifecycleEvent(ActivityEvent event);

    void onLifecycleEvent(FragmentEvent event);
}
