/*
 * Shows a web page in a screen built on BaseWebActivity and turns links tapped inside it into
 * native screens, in-place loads, phone calls or the outside browser. initData fills the URL,
 * source type and special title from the intent, and initTitleView and openUrl read those fields
 * to pick the bar title and whether the share button is active. loadCurrentUrl loads the page only
 * once a login cookie exists, with a bounded number of retries through loadLoginUrl. Titles the
 * page reports replace the bar text and the title that sharing uses. finish clears all cookies.
 */
package com.torbelio.android.lastminute.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import com.tencent.smtt.sdk.WebBackForwardList;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.ArticleDetailActivity;
import com.torbelio.android.lastminute.activity.common.QyerListPhotoViewActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.activity.webview.BaseWebActivity;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.share.beanutil.Topic2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.utils.QlTextUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import java.util.ArrayList;

public class OrderWebActivity extends BaseWebActivity {

	private String						mUrl;
	private TextView					tvTitle;
	private ImageView					share;
	/**
	 * Dereferenced in initTitleView when there is no special title and no topic URL, so callers
	 * must pass a non-null type for other pages.
	 */
	private FromTypeTagEnum				fromType;
	/**
	 * Overwritten by onTitleReceived with each non-empty page title, so sharing later uses the
	 * loaded page's title.
	 */
	private String						specialTitle;							// 专题页面的标题
	private boolean						FROM_TYPE;
	private boolean						isFirstUrlDistribute;
	/**
	 * Retry counter for loadCurrentUrl; it only grows, from 1 up to 3.
	 */
	private int							isOne	= 1;

	/**
	 * The name() of each constant is the intent extra key, so renaming a constant changes the key
	 * on both the sending and the reading side.
	 */
	public static enum IntentExtraTagEnum {
		EXTRA_URL, EXTRA_FROM_TYPE, FIRST_URL_DISTRIBUTE, EXTRA_FROM_SPECIAL_TITLE

	}

	/**
	 * Each constant carries the text shown in the title bar. ORDER and BOOKING share one text, and
	 * only PUSH uses "详情", which initTitleView treats as the default.
	 */
	public static enum FromTypeTagEnum {
		//@formatter:off
		FROM_TYPE_PUSH("详情"),
        FROM_TYPE_ORDER("在线预订"),
        FROM_TYPE_WEBPAY("在线支付"),//支付
        FROM_TYPE_DESCRIPTION("预订说明"), //预订说明
        FROM_TYPE_BOOKING("在线预订");
		
		//@formatter:on
		String title;

		public String getTitle() {
			return title;
		}

		FromTypeTagEnum(String title) {
			this.title = title;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(0);
	}

	@Override
	protected void initData() {

		// Null when the extra is absent.
		this.fromType = (FromTypeTagEnum) getIntent().getSerializableExtra(IntentExtraTagEnum.EXTRA_FROM_TYPE.name());
		mUrl = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_URL.name());
		specialTitle = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_FROM_SPECIAL_TITLE.name());
		isFirstUrlDistribute = getIntent().getBooleanExtra(IntentExtraTagEnum.FIRST_URL_DISTRIBUTE.name(), false);
		// Later checks, sharing and the base config all see the value returned here, not the raw
		// extra.
		mUrl = WebViewUrlUtil.getUrlStartsWithHttp(mUrl);
	}

	@Override
	protected void initViews() {
		initConfig(QyerApplication.getUserManager().getUser().isLogin(), mUrl, true);
	}

	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.selector_ic_notify_delete, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack2();
			}
		});
		tvTitle = addTitleMiddleTextView("");
		share = addTitleRightImageView(0, null);
		// Priority is the explicit special title, then a topic-page URL with the title left for
		// onTitleReceived, then the title of fromType.
		if (TextUtil.isNotEmpty(specialTitle)) {
			tvTitle.setText(specialTitle);
			share.setImageResource(R.drawable.selector_ic_share_green);
			share.setOnClickListener(shareClick);
		} else {
			if (TextUtil.isNotEmpty(mUrl) && mUrl.contains("m.travelapp.example/z/zt")) {
				share.setImageResource(R.drawable.selector_ic_share_green);
				share.setOnClickListener(shareClick);
			} else {
				// For example, FROM_TYPE_WEBPAY gives "在线支付", which differs from "详情", so
				// FROM_TYPE becomes true.
				if (TextUtil.isNotEmpty(fromType.getTitle())) {
					if (!fromType.getTitle().equals("详情")) {
						FROM_TYPE = true;
					}
					tvTitle.setText(fromType.getTitle());
				} else {
					tvTitle.setText("详情");
				}
			}
		}
	}

	/**
	 * Falls back to a string resource when no title is known. It shares mUrl, the starting URL,
	 * even after a topic page was loaded in place by openUrl.
	 */
	private View.OnClickListener	shareClick	= new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												String title;
												if (TextUtil.isNotEmpty(specialTitle)) {
													title = specialTitle;
												} else {
													title = getString(R.string.share_topic_default);
												}
												onUmengEvent("ztShare");
												QaShareDialog.showShareDialog(OrderWebActivity.this, new Topic2ShareInfo(title, mUrl));
											}
										};

	@Override
	protected void initContentView() {
	}

	@Override
	protected void openUrl(String url) {
		switch (WebViewUrlUtil.getUrlType(url)) {
		case WebViewUrlUtil.TYPE_LASTMINUTE_PIC:
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(url);
			QyerListPhotoViewActivity.startPhotoView(this, urls, false);
			break;
		case WebViewUrlUtil.TYPE_LASTMINUTE_BBS:
			ArticleDetailActivity.start(this, url, false);
			break;
		case WebViewUrlUtil.TYPE_LASTMINUTE_NATIVE:
			// Only a numeric id opens the deal screen. Any other id makes the link do nothing.
			String dealId = WebViewUrlUtil.getDealProductId(url);
			if (TextUtil.isNumeric(dealId)) {
				DealDetailActivity.startFromPush(this, dealId, url);
			}
			break;
		case WebViewUrlUtil.TYPE_LASTMINUTE_ZT:
			// Topic pages stay in this WebView and turn sharing on.
			getWebView().loadUrl(url);
			share.setImageResource(R.drawable.selector_ic_share_green);
			share.setOnClickListener(shareClick);
			break;
		case WebViewUrlUtil.TYPE_MORE_LASTMINUTE:
			// Id "0" with the all-types name makes the search screen open with an empty keyword
			// across every category.
			HomeCategory mHomeCategory = new HomeCategory();
			mHomeCategory.setId("0");
			mHomeCategory.setCatename("全部类型");
				SearchActivity.launchSearch(this, "", mHomeCategory.getId(), mHomeCategory.getCatename(), false, null);
			break;
		default:
			// Other same-site pages also load in place, but the share icon and its listener are
			// cleared.
			if (url.startsWith("http://m.travelapp.example/") || url.startsWith("http://m.travelapp.example/z/")) {
				getWebView().loadUrl(url);
				share.setImageResource(0);
				share.setOnClickListener(null);
			} // 跳转电话拨号界面
			else if (url != null && url.startsWith("lastminute://tel:")) {
				QlTextUtil.takeCall(this, url.substring(url.lastIndexOf(":") + 1));
			} else {
				WebViewUrlUtil.openNativeBrowser(this, url);
				break;
			}
		}
	}

	@Override
	protected void loadCurrentUrl() {
		// The cookie is looked up under a URL derived from the user's token. An empty result sends
		// the flow through loadLoginUrl.
		String cookieUrl = WebViewUrlUtil.getCookieUrl(QyerApplication.getUserManager().getUserToken());
		CookieManager cookieManager = CookieManager.getInstance();
		String CookieStr = cookieManager.getCookie(cookieUrl);
		if (CookieStr != null && !TextUtils.isEmpty(CookieStr)) {
			super.loadCurrentUrl();
		} else {
			// isOne starts at 1, so the cookie is re-set at most twice. If the cookie is still
			// empty after that, the page is loaded without it.
			if (isOne < 3) {
				isOne++;
				loadLoginUrl();
			} else {
				super.loadCurrentUrl();
			}
		}
	}

	@Override
	public void onTitleReceived(String title) {
		super.onTitleReceived(title);
		LogMgr.d("webview_title==" + title);
		// An empty title resets the bar to "详情" but keeps the previous specialTitle for sharing.
		if (TextUtil.isNotEmpty(title)) {
			tvTitle.setText(title);
			specialTitle = title;
		} else {
			tvTitle.setText("详情");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() and empties the shared cookie store, so the next visit starts
		// without a cookie and goes through the login retries in loadCurrentUrl.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebBackForwardList wb_list = getWebView().copyBackForwardList();
			// Going back in the WebView needs a current index above 1. At index 1 the key goes to
			// the super handling instead of returning to the first history entry.
			if (getWebView().canGoBack() && wb_list.getCurrentIndex() > 1) {
				getWebView().goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * FIRST_URL_DISTRIBUTE is not put here, so initData reads its default of false for intents
	 * built by this method.
	 */
	public static Intent newInstance(final Activity context, String url, FromTypeTagEnum fromType, String specialTitle) {
		Intent intent = new Intent(context, OrderWebActivity.class);
		intent.putExtra(IntentExtraTagEnum.EXTRA_URL.name(), url);
		intent.putExtra(IntentExtraTagEnum.EXTRA_FROM_TYPE.name(), fromType);
		intent.putExtra(IntentExtraTagEnum.EXTRA_FROM_SPECIAL_TITLE.name(), specialTitle);
		return intent;
	}
}
