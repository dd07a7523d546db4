/*
 * Shows a question's detail page in a web view and adds native actions around it. The question id
 * is taken from the url extra's id query parameter, or from the last path segment, and kept only
 * if numeric. Links tapped in the page are intercepted: comment links open the native comment
 * list, praise links show toasts, answer links open the answer screen, and the rest go to the base
 * handling. A share sheet holds the default targets plus a collect toggle that updates its own
 * entry and passes the action to UgcCollectActionDelegate. The share title is read from the loaded
 * HTML.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.view.ExWebView;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaWebFrameActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcCollectActionDelegate;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.post.CollectModel;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.share.beanutil.Ask2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaUrlUtil;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.qyrouterlibrary.router.UrlOption;

import java.util.List;

import org.jsoup.Jsoup;

/**
 * 问答详情页
 */
public class AskDetailActivity extends QaWebFrameActivity implements UmengEvent, HttpApi, UgcCollectActionDelegate.OnCollectListener {

	private final int		ACTIVITY_REQUEST_CODE_LOGIN			= 1;
	/**
	 * Only this request code changes anything on return: the page is reloaded to show the new
	 * answer.
	 */
	private final int		ACTIVITY_REQUEST_CODE_ANSWER		= 2;
	private final int		ACTIVITY_REQUEST_CODE_PUBLISH		= 3;

	/**
	 * Empty-string defaults let the isEmpty checks work before initData fills these in.
	 */
	private String			mAskId								= "";
	private String			mAskUrl								= "";
	private String			mAskTitle							= "";
	/**
	 * A non-empty value from the starter marks the question as already collected.
	 */
	private String			collectId;
	private boolean			isCollected;
	private JoyShare		mJoyShare;
	private UgcCollectActionDelegate mCollectActionDelegate;
	private GestureDetector gestureDetector;
	/**
	 * Both the click handler and onCollectClick treat sheet position 8 as the collect entry.
	 */
	private static final int KCollectionIndex = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFullScreenWebView(false);
		loadUrl(mAskUrl);
		// Turns on the HTML source callback, which onWebViewHtmlSource uses to read the page title
		// for sharing.
		setWebViewHtmlSourceEnable(true);
		onUmengEvent("AskDetail");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		mAskUrl = TextUtil.filterNull(getIntent().getStringExtra("url"));

		UrlOption urlOption = new UrlOption(mAskUrl);
		String tmpAskId = urlOption.getQueryParameter("id");
		// Falls back to getPrefixTagPath of the last path segment when there is no id parameter.
		// The id is then kept only if numeric, e.g. "456" stays and "abc" becomes "", which
		// disables the native comment and answer screens.
		if (TextUtil.isEmpty(tmpAskId)) {
			tmpAskId = urlOption.getPrefixTagPath(urlOption.lastPath);
		}
		mAskId = TextUtil.isNumeric(tmpAskId) ? tmpAskId : "";
		initJoyShare();

		mCollectActionDelegate = new UgcCollectActionDelegate(this, getFrameView());
		mCollectActionDelegate.setOnCollectionListener(this);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.ask_detail);
		addTitleRightImageView(R.drawable.ic_more_black_svg_18, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet opens only once a url is known.
				if (!TextUtil.isEmpty(mAskUrl)) {
					mJoyShare.show();
				}
			}
		});
		// A single or double tap on the title bar runs a script that scrolls the page's .askMain
		// element to the top over 300 ms.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
			public boolean onSingleTapConfirmed(MotionEvent e) {
				getWebWidget().getWebView().loadUrl("javascript:$('.askMain').animate({scrollTop: '0px'}, 300);");
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				getWebWidget().getWebView().loadUrl("javascript:$('.askMain').animate({scrollTop: '0px'}, 300);");
				return super.onDoubleTap(e);
			}
		});
		getTitleView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning true consumes every touch on the title bar.
				return true;
			}
		});
	}

	private void initJoyShare() {
		collectId = getIntent().getStringExtra("collectId");
		isCollected = TextUtil.isNotEmpty(collectId);
		mJoyShare = new JoyShare(this);
		mJoyShare.setData(getShareItems());
		mJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
			@Override
			public void onItemClick(int position, View view, ShareItem item) {
				onShareItemClick(position, view, item);
			}
		});
	}

	public List<ShareItem> getShareItems() {
		List<ShareItem> defaultShareItems = mJoyShare.getDefaultItems();

		// The collect entry's icon and label start from the state given by the starter.
		defaultShareItems.add(new ShareItem(isCollected ? R.drawable.ic_collection : R.drawable.ic_collection_disable,
				isCollected ? R.string.collect_already : R.string.collect));
		return defaultShareItems;
	}

	public boolean onShareItemClick(int position, View view, ShareItem item) {
		mJoyShare.dismiss();
		ShareItem.DEFAULT defaultShare = item.mDefault;
		// Items with mDefault set go to the share dialog with the title, url and id. Otherwise
		// position 8 is the collect toggle, and any other position does nothing.
		if (defaultShare != null) {
			QaShareDialog.share(AskDetailActivity.this, defaultShare, new Ask2ShareInfo(mAskTitle, mAskUrl, mAskId));
			return true;
		} else if (position == KCollectionIndex) {
			// Logged-out users go to login and the toggle state is left unchanged.
			if (QaApplication.getUserManager().isLoginOut()) {
				LoginActivity.startActivity(this);
			} else {
				if (!isCollected) {
					// The event is logged only when collecting, not when un-collecting.
					UmengAgent.onEvent(this, "share_collect");
				}

				this.onCollectClick();
			}
		}
		return false;
	}

	private void onCollectClick() {
		// The state is flipped first, so the delegate gets the state from before the tap: tapping
		// when uncollected sets isCollected to true and passes false.
		isCollected = !isCollected;
		final ShareItem item = mJoyShare.getAdapter().getItem(KCollectionIndex);
		item.mIconResId = isCollected ? R.drawable.ic_collection : R.drawable.ic_collection_disable;
		item.mNameResId = isCollected ? R.string.collect_already : R.string.collect;
		mJoyShare.getAdapter().notifyItemChanged(KCollectionIndex);

		// The question is identified to the delegate by its url.
		CollectModel collectModel = new CollectModel(CollectModel.COLLECT_TYPE.ASK, String.valueOf(mAskUrl));
		mCollectActionDelegate.handleCollectAction(collectModel, "", !isCollected);
	}

	@Override
	protected void initContentView() {
		setWebViewOnScrollListener(new ExWebView.OnScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				LogMgr.i("onScroll Y = " + t);
			}
		});
	}

	@Override
	public void onWebViewHtmlSource(String html) {
		mAskTitle = QaUrlUtil.praseHtmlByTag(Jsoup.parse(html), "title");
	}

	@Override
	public boolean onWebViewShouldOverrideUrlLoading(String url) {
		// URLs of type 16 per ActivityUrlUtil return false and are left to the web view.
		if (ActivityUrlUtil.getHttpUrlType(url) == 16) {
			return false;
		}
		// The native comment list opens only when a question id is known; otherwise the link goes
		// to the base handling.
		if (url.contains("m.travelsite.example/ask/comment/")) {// 跳问答评论页
			if (!TextUtil.isEmpty(mAskId)) {
				overrideLoadingUrl(url);
			} else {
				super.onWebViewShouldOverrideUrlLoading(url);
			}

		} else if (url.contains("showPopupHasbeenPraised")) {// 提示已经为"有用"
			showToast(R.string.toast_ask_usefuled);

		} else if (url.contains("showPopupPraise")) {// 提示"有用"
			showToast(R.string.toast_ask_useful);

		} else if (url.contains("/ask/answer") && !TextUtil.isEmpty(mAskId)) {// 写回答 (uid: the asker)
			// The answer screen gets the question id and the link's uid parameter.
			AnswerActivity.startActivityForResult(this, ACTIVITY_REQUEST_CODE_ANSWER, mAskId, Uri.parse(url).getQueryParameter("uid"));

		} else {
			super.onWebViewShouldOverrideUrlLoading(url);
		}
		// Every path apart from type 16 reports the URL as handled.
		return true;
	}

	/**
	 * 打开回答评论列表，解析失败时直接加载该链接
	 */
	private void overrideLoadingUrl(String url) {
		onUmengEvent("AnswerDetail");
		// If the link cannot be parsed or the screen cannot start, the link is loaded in the web
		// view instead.
		try {
			Uri uri = Uri.parse(url);
			AnswerCommentListActivity.startActivity(this, uri.getQueryParameter("aid"), uri.getQueryParameter("user_id"), uri.getQueryParameter("user_name"));
		} catch (Exception e) {
			if (com.ixletro.utils.LogMgr.DEBUG) {
				e.printStackTrace();
			}
			loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case ACTIVITY_REQUEST_CODE_LOGIN:
		case ACTIVITY_REQUEST_CODE_PUBLISH:
			break;
		case ACTIVITY_REQUEST_CODE_ANSWER:
			loadUrl(mAskUrl);
			break;
		}
	}

	@Override
	public void onCollectionSuccess() {
	}

	@Override
	public void onCollectionCancel() {
	}

	public static void startActivity(Activity mActivity, String askUrl) {
		Intent intent = new Intent(mActivity, AskDetailActivity.class);
		intent.putExtra("url", askUrl);
		mActivity.startActivity(intent);
	}
	
	public static void startActivityFromCollect(Activity mActivity, String askUrl, String collectId) {
		Intent intent = new Intent(mActivity, AskDetailActivity.class);
		intent.putExtra("url", askUrl);
		intent.putExtra("collectId", collectId);
		mActivity.startActivity(intent);
	}
}
