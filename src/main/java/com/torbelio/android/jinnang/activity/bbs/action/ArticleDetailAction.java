package com.torbelio.android.jinnang.activity.bbs.action;

import android.content.Intent;

import com.torbelio.android.jinnang.widget.QaWebViewBaseWidget;

/**
 * What a thread page does for its kind (a travel-note thread or a partner post): the screen's events and the page's
 * web events are handed to it.
 */
public interface ArticleDetailAction extends QaWebViewBaseWidget.WebViewListener {

    void onActivityTitleBackClick();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onUserLoginStatusChanged(boolean isLogin);

    /** The page asked for the share panel. */
    void onShowShareDialog();
}
