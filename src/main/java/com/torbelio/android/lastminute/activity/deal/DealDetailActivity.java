/*
 * Loads one deal from the server, shows its page in a web widget and drives a native bottom bar
 * for ordering, consulting and favoriting. Each onResume with network calls executeFrameRefresh;
 * the frame builds the request from getHttpParamsOnFrameExecute and passes the parsed DealDetail
 * to invalidateContent, which saves a footprint, stores the server time and calls bindDetail.
 * dealDetail is shared state read by the bottom-bar handlers, the share button and the URL
 * callback. bindDetail reconciles dealUrl with the server's app URL and uses needRefresh, set in
 * onActivityResult, to decide whether to reload the page.
 */
package com.torbelio.android.lastminute.activity.deal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationDetailActivity;
import com.torbelio.android.lastminute.bean.deal.DealDetail;
import com.torbelio.android.lastminute.database.DealFootPrintDaoUtil;
import com.torbelio.android.lastminute.greendao.DealFootPrint;
import com.torbelio.android.lastminute.httptask.DealResponseParser;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.service.NotificationHelper;
import com.torbelio.android.lastminute.share.beanutil.Deal2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.utils.QaIntentUtil;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.widget.dialog.OrderDialog;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.android.lib.httptask.HttpTaskResult;
import com.torbelio.android.order.OrderLauncher;
import android.webkit.WebView;

/**
 * Shows one deal as a web page plus a native bottom bar. As the web callback, every link tapped in
 * the page is routed through onOverrideUrlLoading.
 */
public class DealDetailActivity extends QaHttpFrameVActivity<DealDetail> implements DealDetailWebWidget.OnOverrideUrlLoadingListener {

	/**
	 * Server time from the last detail, passed to the bottom bar; empty until the first successful
	 * load.
	 */
	private String					serverTime				= "";
	/**
	 * Read from the intent in initData and used as CURRENT_PARAMS, in every request and when
	 * launching ordering or consultation.
	 */
	private String					dealId					= "";
	/**
	 * Page URL from the intent; bindDetail may replace it with the server's app URL, and whether
	 * it is empty decides which loading branch runs.
	 */
	private String					dealUrl					= "";
	/**
	 * Set only when launched through startFromPush; it goes into the detail request parameters.
	 */
	private String					pushUrl					= "";

	private ImageView				shareView;

	private DealDetailWebWidget		webHelper;
	private DealDetailFooterWidget	bottomBar;
	private OrderDialog				orderDialog;

	private ConfirmDialog			cancelFavoriteDialog;

	private DealDetail				dealDetail;

	private LinearLayout			webContainer;
	private LinearLayout			bottomBarLayout;

	/**
	 * Set when request 101 or 103 returns RESULT_OK and cleared in bindDetail, which then reloads
	 * the page with the #consult anchor.
	 */
	private boolean					needRefresh;

	/**
	 * True only when the first entry of order_info_txt is non-empty; gates the phone-order case in
	 * onOrderClick.
	 */
	private boolean					hasPhoneContact;
	/**
	 * Simple class name of the launching context, sent with the detail request.
	 */
	private String					fromActivityName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deal_detail);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one gotoLogin passes to LoginActivity.startForResult.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// 登录成功
			EventTracker.onEvent(DealDetailActivity.this, "detailLoginSuccess");
		}

		// The reload happens in bindDetail, when the refresh started by the next onResume delivers
		// a new detail.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			needRefresh = true;
		}

		if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
			needRefresh = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Assigned before super.onResume(), so the frame runs with this deal id already in
		// CURRENT_PARAMS.
		CURRENT_PARAMS = dealId;
		super.onResume();
		webHelper.onResume();

		// Every resume with network re-requests the detail; offline only a toast appears and the
		// shown content stays as it was.
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.show(R.string.toast_common_no_network);
		} else {
			executeFrameRefresh();
			showContent();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		webHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webHelper.onDestroy();
	}

	@Override
	protected void initData() {
		// The URL and push URL extras may be null, depending on which start method launched the
		// screen.
		dealId = QaIntentUtil.getIdFromAppSearchIntent(getIntent(), "EXTRA_STRING_DEAL_ID");
		dealUrl = getIntent().getStringExtra("EXTRA_STRING_DEAL_URL");
		pushUrl = getIntent().getStringExtra("EXTRA_STRING_DEAL_PUSH_URL");
		fromActivityName = getIntent().getStringExtra("fromActivityName");

	}

	@Override
	protected void initTitleView() {
		getTitleView().setBackgroundResource(R.drawable.detail_title_float_bg);

		addTitleLeftBackView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUmengEvent("detailBack");
				finish();
			}
		});

		shareView = addTitleRightImageView(R.drawable.selector_ic_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUmengEvent("detailShareDeal");
				showShareDialog();
			}
		});
		// Hidden until bindDetail, because showShareDialog needs dealDetail; INVISIBLE keeps the
		// button's space in the title bar.
		shareView.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void initContentView() {
		orderDialog = new OrderDialog(this);

		// Only the confirm button calls removeFavorite; the other listener just dismisses.
		cancelFavoriteDialog = DialogFactory.createConfirmDialog(this, "提示", "" + getText(R.string.r_u_sure_cacel_deal_favorited), new CommonDialog.OnDialogClickListener() {
			@Override
			public void onViewClick(CommonDialog dialog, View v) {
				dialog.dismiss();
				removeFavorite();
			}
		}, new CommonDialog.OnDialogClickListener() {

			@Override
			public void onViewClick(CommonDialog dialog, View v) {
				dialog.dismiss();
			}
		});
		initViews();
	}

	private void initViews() {

		webHelper = new DealDetailWebWidget(this);
		webHelper.setOnOverrideUrlListener(this);

		webHelper.setScrollChangeListener(new DealDetailWebWidget.OnScrollChangeListener() {
			@Override
			public void changeTitle(View scrollView) {
				// Threshold check on the widget's current height: 121 gives the green title
				// background, 120 or less the floating one.
				if (webHelper.currentHeight > 120) {
					getTitleView().setBackgroundResource(R.drawable.bg_green_change);
				} else {
					getTitleView().setBackgroundResource(R.drawable.detail_title_float_bg);
				}
			}
		});
		webContainer = (LinearLayout) findViewById(R.id.llWebDiv);
		webContainer.addView(webHelper.getContentView());

		bottomBar = new DealDetailFooterWidget(this);
		bottomBar.setOnWidgetViewClickListener(new ClickableWidget.OnWidgetClickListener() {

			@Override
			public void onWidgetViewClick(View v) {
				onBottomBarClick(v);
			}
		});
		bottomBarLayout = (LinearLayout) findViewById(R.id.dealdetail_bottom_bar);
		bottomBarLayout.addView(bottomBar.getContentView());
		// The bar stays hidden until bindDetail has data to show in it.
		bottomBarLayout.setVisibility(View.GONE);

		Logger.d("detailUrl==" + dealUrl);
		// With a URL from the caller the page starts loading before the detail request returns;
		// otherwise loading waits for the server's app URL in bindDetail.
		if (!StringUtil.isEmpty((CharSequence) dealUrl)) {
			webHelper.invalidate(dealUrl);
			showLoading();
		}
	}

	private void onBottomBarClick(View v) {
		if (v.getId() == R.id.order_type) {
			onOrderClick();
		} else if (v.getId() == R.id.tvConsulation) {
			onUmengEvent("detailClickContactSeller");
			// Opens consultation with request code 111, which onActivityResult does not handle.
			ConsultationDetailActivity.start(this, dealId, dealDetail.getTel(), 111);
		} else if (v.getId() == R.id.rlCollection) {
			onFavoriteClick();
		}
	}

	private void onOrderClick() {
		// Cases by deal type from the bottom bar: 1 expired and 2 sold out only toast, 3 sets a
		// pre-start reminder, 4 orders by phone, 5 shows the order dialog and 6 books directly.
		switch (bottomBar.getDealType()) {
			case 1:
				showToast("当前商品已过期");
				break;
			case 2:
				showToast("当前商品已售罄");
				break;
			case 3:
				long now = bottomBar.getSafeNowTimeStamp();
				// Delay in milliseconds until five minutes before first payment opens, with the
				// start time given in seconds; start 1000 s and now 600000 ms give 1000000 -
				// 600000 - 300000 = 100000 ms. Zero or less means the start is under five minutes
				// away, so no notification is set.
				long remindTime = Long.parseLong(dealDetail.getApp_firstpay_start_time()) * 1000 - now - 5 * 60 * 1000;

				// Only the id and title are copied into the object handed to the notification.
				DealDetail tmpDealDetail = new DealDetail();
				tmpDealDetail.setId(dealId);
				tmpDealDetail.setTitle(dealDetail.getTitle());
				onUmengEvent("detailClickPreRemind");
				if (remindTime > 0) {
					NotificationHelper.start_Notifi(this, remindTime, false, tmpDealDetail);
					showToast(getString(R.string.toast_deal_notifi_before_five));
				} else {
					showToast(getString(R.string.toast_deal_notifi_low_five_to_start));
				}

				break;
			case 4:
				onUmengEvent("bookpopupclicknew", getString(R.string.deal_detail_order_byphone));
				if (hasPhoneContact) {
					onUmengEvent("detailClickContactSeller");
					orderDialog.show();
				} else {
					ToastUtil.show("该商家联系电话为空，请点击页面电话进行联系");
				}
				break;
			case 5:
				onUmengEvent("bookpopupclicknew", getString(R.string.deal_detail_order_online));
				orderDialog.show();
				break;
			case 6:
				onUmengEvent("detailClickBook", "立即预订");
				// Booking passes the current user token from UserManager2.
				OrderLauncher.startOrder(this, dealId, dealDetail.getTitle(), UserManager2.getInstance().getUserToken());
				break;
			default:
				break;
		}
	}

	private void onFavoriteClick() {
		if (QyerApplication.getUserManager().isLogin()) {
			// A favored deal asks for confirmation before removal; an unfavored one is added at
			// once.
			if (dealDetail.getFavored()) {
				showCancelFavoriteDialog();
			} else {
				addFavorite();
				onUmengEvent("detailClickFavor");
			}
		} else {
			// Logged-out users go to login instead; a successful return only logs an event.
			gotoLogin();
		}
	}

	private void gotoLogin() {
		EventTracker.onEvent(DealDetailActivity.this, "detailLoginDialogPopUp");
		LoginActivity.startForResult(this, 1, 1);
	}

	private void showCancelFavoriteDialog() {
		cancelFavoriteDialog.show();
	}

	private void bindDetail() {
		Logger.d("getApp_url:" + dealDetail.getApp_url());
		// Branch taken when a page URL was already known before this bind.
		if (!StringUtil.isEmpty((CharSequence) dealUrl)) {
			if (!TextUtils.isEmpty(dealDetail.getApp_url())) {
				dealUrl = dealDetail.getApp_url();
			}

			// With a page already loaded, it is reloaded only when needRefresh is set; otherwise
			// it stays untouched.
			if (webHelper.hasSetCookie()) {
				// 当前页已经加载过
				if (needRefresh) {
					needRefresh = false;
					// Appends the anchor only if missing, e.g. ".../deal/9" becomes
					// ".../deal/9#consult", while a URL already containing it is reused as is.
					webHelper.reLoadWebviewUrl(dealUrl.contains("#consult") ? dealUrl : (dealUrl + "#consult"));
					showLoading();
				}
			} else {
				if (needRefresh) {
					needRefresh = false;
					webHelper.invalidate(dealUrl.contains("#consult") ? dealUrl : (dealUrl + "#consult"));
					showLoading();
				} else {
					// No page loaded and no refresh pending: the server's app URL is loaded only
					// for a logged-in user.
					if (QyerApplication.getUserManager().isLogin()) {
						webHelper.invalidate(dealDetail.getApp_url());
						showLoading();
					}
				}
			}
		} else {
			// No initial URL: the server's app URL becomes dealUrl and is loaded, so later binds
			// take the first branch.
			if (StringUtil.isEmpty((CharSequence) dealUrl)) {
				if (!TextUtils.isEmpty(dealDetail.getApp_url())) {
					dealUrl = dealDetail.getApp_url();
					webHelper.invalidate(dealDetail.getApp_url());
					showLoading();
				}
			}
		}

		// Shown and refilled on every bind, since each resume delivers a fresh detail.
		bottomBarLayout.setVisibility(View.VISIBLE);
		bottomBar.invalidate(dealDetail, serverTime, new OverCallback() {
		});

		// The order dialog gets its info only when booktype is 0.
		if (dealDetail.getBooktype() == 0) {
			orderDialog.bindOrderInfo(dealDetail.getOrder_type() == 1, dealDetail.getDiscount_code(), dealDetail.getOrder_info(), dealDetail.getOrder_info_txt());
		}

		try {
			// Recomputed on every bind, so phone ordering follows the latest order_info_txt.
			if (!CollectionUtil.isEmpty(dealDetail.getOrder_info_txt()) && dealDetail.getOrder_info_txt().size() > 0 && StringUtil.isNotEmpty((CharSequence) dealDetail.getOrder_info_txt().get(0))) {
				hasPhoneContact = true;
			} else {
				hasPhoneContact = false;
			}
		} catch (Exception e) {
		}

		shareView.setVisibility(View.VISIBLE);
		bottomBar.updateFavoriteState(dealDetail.getFavored());
	}

	@Override
	protected void hideLoading() {
		super.hideLoading();
	}

	private void showShareDialog() {
		if (dealDetail == null)
			return;
		QaShareDialog.showShareDialog(this, new Deal2ShareInfo(dealDetail));
	}

	public static interface OverCallback {

	}

	private void addFavorite() {
		// Request key 20739; the response goes through DealResponseParser, and only success
		// changes local state.
		executeHttpTask(20739, DealHtpUtil.getAddFavoriteParams(dealId), new HttpTaskCallback<Object>(Object.class) {

			@Override
			public void onTaskPre() {
			}

			@Override
			public HttpTaskResult<Object> onTaskResponse(String content) {
				return DealResponseParser.parse(content);
			}

			@Override
			public void onTaskResult(Object result) {
				showToast(R.string.toast_deal_add_favorite_success);

				// Updates local state, the bar and the broadcast together, so other screens learn
				// of the new favorite state.
				dealDetail.setFavoredBoolea(true);
				bottomBar.updateFavoriteState(dealDetail.getFavored());
				QaIntentUtil.sendDealFavoriteUpdateBroadcast(DealDetailActivity.this, dealId, true);
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				showToast(R.string.toast_deal_add_favorite_faild);
			}
		});
	}

	private void removeFavorite() {
		// Mirror of addFavorite with request key 20740, clearing the favorite state on success.
		executeHttpTask(20740, DealHtpUtil.getDeleteFavoriteParams(dealId), new HttpTaskCallback<Object>(Object.class) {

			@Override
			public void onTaskPre() {
			}

			@Override
			public HttpTaskResult<Object> onTaskResponse(String content) {
				return DealResponseParser.parse(content);
			}

			@Override
			public void onTaskResult(Object result) {
				showToast(R.string.toast_deal_del_favorite_success);

				dealDetail.setFavoredBoolea(false);
				bottomBar.updateFavoriteState(dealDetail.getFavored());
				QaIntentUtil.sendDealFavoriteUpdateBroadcast(DealDetailActivity.this, dealId, false);
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				showToast(R.string.toast_deal_del_favorite_faild);
			}
		});
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// Detail request built from the deal id, the launching screen's name and the push URL,
		// which may be null.
		return new HttpFrameParams(DealHtpUtil.getDealDetailParams(dealId, fromActivityName, pushUrl), DealDetail.class);
	}

	@Override
	protected boolean invalidateContent(DealDetail result) {
		// Stored even when null; returning false then tells the frame no content was bound.
		dealDetail = result;
		if (dealDetail != null) {
			saveFootPrint(result);
			serverTime = result.getServer_time();
			bindDetail();
		}
		return result != null;
	}

	/**
	 * Copies list-level fields plus the app URL into a footprint row and inserts it through the
	 * DAO singleton.
	 */
	private void saveFootPrint(DealDetail detail) {
		DealFootPrint dealFootPrint = new DealFootPrint();
		dealFootPrint.setId(detail.getId());
		dealFootPrint.setTitle(detail.getTitle());
		dealFootPrint.setPic(detail.getPic());
		dealFootPrint.setPrice(detail.getPrice());
		dealFootPrint.setSale_count(detail.getSale_count());
		dealFootPrint.setDetail_url(detail.getApp_url());
		dealFootPrint.setProduct_type_name(detail.getProduct_type_name());
		dealFootPrint.setCity_name(detail.getCity());
		DealFootPrintDaoUtil.getInstance().insert(dealFootPrint);
	}

	@Override
	public boolean onOverrideUrlLoading(WebView webView, String url) {
		// URL type from WebViewUrlUtil; type 4 only logs an event and then falls through to the
		// generic dispatch below.
		int fromType = WebViewUrlUtil.getUrlType(url);
		if (4 == fromType) {
			EventTracker.onEvent(this, "detailClickRelatedDeal");
		}

		// Type 22 acts like the bottom bar's order button.
		if (22 == fromType) {
			onOrderClick();
		} else if (12 == fromType) {
			// Before the detail arrives the consultation opens without the seller's phone numbers.
			ConsultationDetailActivity.start(this, dealId, dealDetail == null ? null : dealDetail.getTel(), 103);
		} else {
			WebViewUrlUtil.getUrlDistribute(DealDetailActivity.this, url, true, "", null, false);
		}

		// Returns true for every URL after handling it here.
		return true;
	}

	@Override
	protected void showFailed(int statusCode, String failedMsg) {
		super.showFailed(statusCode, failedMsg);
		ToastUtil.show(failedMsg);
		// The failure message is toasted and the empty state hidden.
		hideEmptyState();
	}

	/**
	 * Passes the page URL so loading can start before the detail arrives; startFromPush sends a
	 * push URL instead, so there the page waits for the server's app URL.
	 */
	public static void start(Context context, String dealId, String extraDealUrl) {
		EventTracker.onEvent(context, "listClickDeal");

		Intent intent = new Intent(context, DealDetailActivity.class);
		intent.putExtra("EXTRA_STRING_DEAL_ID", dealId);
		intent.putExtra("EXTRA_STRING_DEAL_URL", extraDealUrl);
		intent.putExtra("fromActivityName", context.getClass().getSimpleName());
		context.startActivity(intent);
	}

	public static void startFromPush(Context context, String dealId, String pushUrl) {
		EventTracker.onEvent(context, "listClickDeal");

		Intent intent = new Intent(context, DealDetailActivity.class);
		intent.putExtra("EXTRA_STRING_DEAL_ID", dealId);
		intent.putExtra("EXTRA_STRING_DEAL_PUSH_URL", pushUrl);
		intent.putExtra("fromActivityName", context.getClass().getSimpleName());
		context.startActivity(intent);
	}
}
