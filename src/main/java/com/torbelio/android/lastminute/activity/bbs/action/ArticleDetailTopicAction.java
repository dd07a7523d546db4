/*
 * Runs the topic mode of the article detail screen: it pins a reply bar to the bottom of the
 * activity's frame, shows it after the first successful page load and toggles it on touch
 * gestures. The first HTML source that holds an only-author link yields the article and author
 * IDs, and after that the presenter stops sending source. Every link tap is intercepted: links
 * containing the article ID open the reply screen or load in place, and the rest go to the shared
 * URL dispatcher.
 */
package com.torbelio.android.lastminute.activity.bbs.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.listener.OnTouchGestureListener;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.bbs.ArticleReplyActivity;
import com.torbelio.android.lastminute.activity.bbs.view.BbsDealReplyView;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

/***
 * 话题
 * 
 */
public class ArticleDetailTopicAction implements ArticleDetailAction {

	/**
	 * Request code for the reply screen; onActivityResult reloads the page only when a result
	 * comes back under this value.
	 */
	private static final int			RESULT_CODE	= 1000;

	/**
	 * Page to reload when the reply screen returns no URL; replaced whenever an in-article link is
	 * loaded in place.
	 */
	private String						mTopicUrl;
	private ArticleDetailActivity		mActivity;
	private BbsDealReplyView			mReplyWidget;

	private String						mArticleOnlyAuthorUrl;	// 文章'仅看楼主'链接
	private boolean						mHtmlSourceDataSuccess;
	private String						mArticleId;				// 文章ID
	/**
	 * Starts as an empty string so the emptiness check in onWebViewHtmlSource fills it; a reply
	 * link's uid is compared with it to choose the reply label.
	 */
	private String						mArticleAuthorId	= "";
	private boolean						mFinishLoad			= false;
	/**
	 * Null until the first successful page load, which shows the reply bar and sets this to false.
	 * Later loads hide the bar at page start, and it stays hidden until a show gesture.
	 */
	private Boolean						mReplyWidgetBeforeLoadingShowing;
	private String						mTitle;


	public ArticleDetailTopicAction(ArticleDetailActivity activity, String topicUrl) {
		mActivity = activity;
		mTopicUrl = topicUrl;
		initTitleView();
		initContentView();
	}

	public String getTopicUrl() {
		return mTopicUrl;
	}

	private void initTitleView() {
		mActivity.addTitleMiddleTextView(R.string.bbs_thread_title);
	}

	/**
	 * The reply bar starts hidden, pinned to the bottom of the content frame at full width. Its
	 * reply button opens a topic-level reply with empty user, post and floor values, or opens the
	 * login screen when logged out.
	 */
	private void initContentView() {
		mActivity.setTouchListener(mWebviewTouchLisn);

		mReplyWidget = new BbsDealReplyView(mActivity);
		ViewUtil.hideView(mReplyWidget.getContentView());
		FrameLayout.LayoutParams fsl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		fsl.gravity = Gravity.BOTTOM;
		mActivity.getContentFrame().addView(mReplyWidget.getContentView(), fsl);
		mReplyWidget.hideDeal();
		mReplyWidget.setReplyClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QyerApplication.getUserManager().isLogin()) {
					ArticleReplyActivity.start(mActivity, RESULT_CODE, "", "", mArticleId, "", "");
				} else {
					LoginActivity.start(mActivity);
				}
			}
		});
	}

	@Override
	public void onActivityTitleBackClick() {
		if (!mActivity.isFinishing()) {
			mActivity.finish();
		}
	}

	@Override
	public String onActivitySaveHistoryUrl() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the reply request are handled. An "object" extra names the page to
		// load; otherwise the current topic URL is reloaded.
		if (resultCode == mActivity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_CODE:
				if (data != null && data.hasExtra("object")) {
					String url = data.getStringExtra("object");
					mActivity.loadUrl(url);
				} else {
					mActivity.loadUrl(mTopicUrl);
				}
				break;
			}
		}
	}

	@Override
	public void onWebViewPageStarted(String url, Bitmap favicon) {
		mReplyWidget.hide(false);
	}

	@Override
	public void onWebViewReceiveTitle(String title) {
		mTitle = title;
	}

	@Override
	public void onWebViewProgressChanged(int newProgress) {

	}

	@Override
	public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onWebViewPageFinished(String url, boolean isUrlLoadError) {
		if (!isUrlLoadError) {
			if (mReplyWidgetBeforeLoadingShowing == null || mReplyWidgetBeforeLoadingShowing == true) {
				mReplyWidget.show(false);
				mFinishLoad = true;
				mReplyWidgetBeforeLoadingShowing = false;
			}
		}
	}

	@Override
	public void onWebViewHtmlSource(String htmlSource) {
		LogMgr.w("ArticleDetailTopicAction", "onWebViewHtmlSource======>" + htmlSource);
		// Parsing stops after the first source that yields an only-author link. IDs that are
		// already set are kept, and the presenter stops delivering source unless the activity is
		// finishing.
		if (!mHtmlSourceDataSuccess) {
			if (TextUtil.isEmpty(mArticleOnlyAuthorUrl)) {
				mArticleOnlyAuthorUrl = WebViewUrlUtil.getOnlyAuthorUrlFromHtmlSource(htmlSource);
			}

			if (TextUtil.isEmpty(mArticleOnlyAuthorUrl)) {
				LogMgr.w(mActivity.simpleTag(), "onWebViewHtmlSource parse onlyAuthorUrl error");
			} else {
				if (TextUtil.isEmpty(mArticleId)) {
					mArticleId = WebViewUrlUtil.getArticleIdFromOnlyAuthorUrl(mArticleOnlyAuthorUrl);
				}
				if (TextUtil.isEmpty(mArticleAuthorId)) {
					mArticleAuthorId = WebViewUrlUtil.getAuthroIdFromOnlyAuthorUrl(mArticleOnlyAuthorUrl);
				}
				mHtmlSourceDataSuccess = true;
				if (!mActivity.isFinishing()) {
					mActivity.getPresenter().setWebViewHtmlSourceEnable(false);
				}
			}
		}
	}

	@Override
	public boolean onWebViewShouldOverrideUrlLoading(String url) {
		LogMgr.w("ArticleDetailTopicAction", "onWebViewShouldOverrideUrlLoading======>" + url);
		// 点击回复楼主或楼层
		if (mArticleId != null && url.indexOf(mArticleId) > -1) {
			if (url.indexOf("reply") > -1) {
				if (QyerApplication.getUserManager().isLogin()) {
					onReplyUserCommentClick(url);
				} else {
					LoginActivity.start(mActivity);
				}
			} else {
				// Loading in place also replaces mTopicUrl, so a later reply result without a URL
				// reloads this page.
				if (!mActivity.isFinishing()) {
					mActivity.loadUrl(url);
					mTopicUrl = url;
				}
			}
		} else if (WebViewUrlUtil.getUrlDistribute(mActivity, url, true, "", null, false)) {

		}
		return true;
	}

	private final OnTouchGestureListener	mWebviewTouchLisn	= new OnTouchGestureListener() {
																@Override
																public void onGestureChanged(int gestureAction) {
																	// Gesture value 2 shows the bar and 1 hides it;
																	// other values are ignored.
																	if (gestureAction == 2) {
																		LogMgr.d("show");
																		mReplyWidget.show(true);
																	} else if (gestureAction == 1) {
																		LogMgr.d("hide");
																		mReplyWidget.hide(true);
																	}
																}
															};

	/**
	 * Reads floor, pid, tid and uid from the tapped reply link, and tid replaces the stored
	 * article ID. With uid=42 and author ID 42 the label stays the reply-to-author text, while
	 * uid=7 gets the formatted floor label with the link's username.
	 */
	private void onReplyUserCommentClick(String replyUserCommentUrl) {
		String floorId, pid, userName, userId;
		userName = "回复楼主";
		try {
			Uri uri = Uri.parse(replyUserCommentUrl);
			floorId = uri.getQueryParameter("floor");
			pid = uri.getQueryParameter("pid");
			mArticleId = uri.getQueryParameter("tid");
			userId = uri.getQueryParameter("uid");
			if (!userId.equals(mArticleAuthorId)) {
				userName = mActivity.getString(R.string.fmt_partner_reply_floor,
						uri.getQueryParameter("username"));
			}
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
			// Any parse failure, including a missing uid parameter, ends here without opening
			// the reply screen.
			return;
		}
		ArticleReplyActivity.start(mActivity, RESULT_CODE, userName, userId, mArticleId, pid, floorId);
	}

	@Override
	public void onUserLoginStatusChanged(boolean isLogin) {

	}
}
