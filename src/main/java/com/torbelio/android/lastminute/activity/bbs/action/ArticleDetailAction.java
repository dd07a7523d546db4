/*
 * Contract an article detail screen uses to hand its back press, history URL, activity results,
 * login changes and inherited WebView events to one mode.
 */
package com.torbelio.android.lastminute.activity.bbs.action;

import android.content.Intent;

import com.torbelio.android.lastminute.activity.bbs.QaWebViewBaseWidget;

public interface ArticleDetailAction extends QaWebViewBaseWidget.WebViewListener{


	public void onActivityTitleBackClick();

	public String onActivitySaveHistoryUrl();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onUserLoginStatusChanged(boolean isLogin);

}
