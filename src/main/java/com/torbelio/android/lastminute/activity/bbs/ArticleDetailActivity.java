/*
 * Shows one article page in a web frame and hands its web and activity events to a topic action
 * object. It loads the URL from the "url" extra, or a stored history URL when that is non-empty.
 * Page start, page finish, title, HTML source, URL-override and back-button events, plus activity
 * results and login changes, go to an ArticleDetailTopicAction when one exists. ensureTopicAction
 * creates that action once, using the URL current at that moment. The title-bar share icon is set
 * up after each page load and opens a share dialog built from the last title and the current URL.
 */
package com.torbelio.android.lastminute.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.action.ArticleDetailAction;
import com.torbelio.android.lastminute.activity.bbs.action.ArticleDetailTopicAction;
import com.torbelio.android.lastminute.share.beanutil.ArticleShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;

public class ArticleDetailActivity extends QaWebFrameActivity {

	/**
	 * Declared as the base action type, but ensureTopicAction only ever assigns an
	 * ArticleDetailTopicAction, and the share listener's cast depends on that.
	 */
	private ArticleDetailAction											topicAction;
	private String														url;
	private String														historyUrl;
	private String														shareTitle;

	private ImageView														shareView;
	private View.OnClickListener										shareClickListener	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String shareUrl = url;
			// Before sharing, the app-view host is replaced with the mobile host wherever it
			// appears in the URL; an empty or non-matching URL is shared unchanged.
			if (StringUtil.isNotEmpty(shareUrl) && shareUrl.contains("appview.travelsite.example")) {
				shareUrl = shareUrl.replace("appview.travelsite.example", "m.travelsite.example");
			}
			Logger.debug(ArticleDetailActivity.class.getSimpleName(), "shareUrl = " + shareUrl);

			Logger.debug(ArticleDetailActivity.class.getSimpleName(), "ArticleDetailTopicAction.topicUrl = "
					+ ((ArticleDetailTopicAction) topicAction).getTopicUrl());
			onUmengEvent("PostsShare");
			QaShareDialog.showShareDialog(ArticleDetailActivity.this, new ArticleShareInfo(shareTitle, shareUrl));
		}
	};
	private Boolean														isPartnerSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent(true);
		loadInitialUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveHistoryUrl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (topicAction != null) {
			topicAction.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onLoginStateChanged(boolean isLogin) {
		super.onLoginStateChanged(isLogin);
		if (topicAction != null) {
			topicAction.onUserLoginStatusChanged(isLogin);
		}
	}

	@Override
	protected void initData() {
		url = readUrlExtra();
		historyUrl = "";
		isPartnerSource = (Boolean) getIntent().getSerializableExtra("isPartnerSource");
	}

	@Override
	protected void initTitleView() {
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without an action the back arrow simply closes the screen; otherwise the action
				// decides what back means, for example stepping back in the page.
				if (topicAction == null) {
					finish();
				} else {
					topicAction.onActivityTitleBackClick();
				}
			}
		});
		// Created with no image and no listener; onPageLoad fills both, so sharing only becomes
		// possible once a page has finished loading.
		shareView = addTitleRightImageView(0, null);
	}

	@Override
	protected void initContentView() {
		setLoadingVisible(true);
		ensureTopicAction();
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// Recorded after the load starts, so sharing and any action created later use the most
		// recently loaded URL.
		this.url = url;
	}

	@Override
	public void onReceivedTitle(String title) {
		if (topicAction != null) {
			topicAction.onWebViewReceiveTitle(title);
			// The share title is stored only while an action exists, so titles that arrive before
			// the action is created are dropped.
			shareTitle = title;
		}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		super.onPageStarted(url, favicon);
		if (topicAction != null) {
			topicAction.onWebViewPageStarted(url, favicon);
		}
	}

	@Override
	public void onPageLoad(String url, boolean isError) {
		super.onPageLoad(url, isError);
		if (topicAction != null) {
			topicAction.onWebViewPageFinished(url, isError);
		}
		shareView.setImageResource(R.drawable.selector_ic_share_green);
		shareView.setOnClickListener(shareClickListener);
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		if (topicAction == null) {
			return super.shouldOverrideUrlLoading(url);
		} else {
			// With an action present, it alone decides whether the web view loads the URL; the
			// frame's default handling is bypassed.
			return topicAction.onWebViewShouldOverrideUrlLoading(url);
		}
	}

	@Override
	public void onReceivedSubtitle(String subtitle) {

		final String title = subtitle;

		// Work is posted to the UI thread before the action is touched or created. A finishing
		// activity ignores the HTML source.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					if (topicAction == null) {
						ensureTopicAction();
					}

					if (topicAction != null) {
						topicAction.onWebViewHtmlSource(title);
					}
				}
			}
		});

	}

	private void ensureTopicAction() {
		if (topicAction == null) {
			// The action is bound to the URL at creation time and is not rebuilt when later loads
			// change url.
			topicAction = new ArticleDetailTopicAction(this, url);
		}
	}

	private String readUrlExtra() {
		String url = getIntent().getStringExtra("url");
		// A missing "url" extra becomes an empty string rather than null.
		return StringUtil.nullToEmpty(url);
	}

	private void loadInitialUrl() {
		if (Logger.isEnabled()) {
			Logger.info(simpleTag(), "loadUrlByHistory = " + historyUrl);
		}
		// A non-empty history URL takes precedence over the extra's URL.
		if (StringUtil.isEmpty(historyUrl)) {
			loadUrl(url);
		} else {
			String loadUrl = historyUrl;
			loadUrl(loadUrl);
		}
	}

	private void saveHistoryUrl() {
		if (topicAction != null) {
			String url = topicAction.onActivitySaveHistoryUrl();
			if (Logger.isEnabled()) {
				Logger.info(simpleTag(), "saveHistoryUrl = " + url);
			}
			if (!StringUtil.isEmpty(url)){
			}
		}
	}

	/**
	 * The topic id is stored under the "url" extra and is loaded directly as the page address.
	 */
	public static void start(Activity activity,String topicId, boolean isCollection) {
		launch(activity, topicId, isCollection);
	}

	/**
	 * activity跳转
	 */
	private static void launch(Activity activity,String url, boolean isCollection) {
		Intent intent = new Intent(activity, ArticleDetailActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isCollected", isCollection);
		// Passes the caller's simple class name so the opened screen can tell where it was
		// launched from.
		intent.putExtra("activityName", activity.getClass().getSimpleName());
		activity.startActivity(intent);
	}

}
