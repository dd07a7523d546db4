/*
 * Shows a paged list of deals driven by one mutable DealFilterManager, with a search bar, a filter
 * bar, a dimming mask, an ad banner header, an empty view and a footprint button placed around the
 * list. Input from the search or filter bar is compared with a copy of the helper taken before the
 * change, and only a real change reloads the list. Each request URL comes from the helper, and
 * each response can carry a scheme URI that is parsed back into the helper and pushed to both
 * widgets, as well as the filter bar's options. The first page also requests an ad banner, and
 * resuming or building a request may send a page trace for users who are not logged in. The static
 * starters put a helper into the launch intent under the key that initData reads back.
 */
package com.torbelio.android.lastminute.activity.search.DealList;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.widget.ClickableWidget;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.widget.DealFilterWidget;
import com.torbelio.android.lastminute.activity.search.DealList.widget.SearchBarWidget;
import com.torbelio.android.lastminute.activity.user.UserFootprintActivity;
import com.torbelio.android.lastminute.activity.user.notify.AddNotifyActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.ads.DealListAdsBean;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.httptask.AdsRequest;
import com.torbelio.android.lastminute.request.DealFilterManager;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.android.lib.httptask.TraceBean;
import com.torbelio.android.lib.httptask.TraceResult;
import com.torbelio.android.lib.httptask.TraceTasks;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealListActivity extends QaHttpFrameXlvActivity {

	/**
	 * Item clicks look up the deal by position here, so the listener and the list share this one
	 * adapter.
	 */
	private DealListAdapter					adapter;
	/**
	 * Stays null until the first ad with an image URL arrives; after that it is reused as the list
	 * header.
	 */
	private SimpleDraweeView				adView;
	private DealFilterWidget				filterBar;
	private SearchBarWidget					searchBar;
	/**
	 * The single filter state that the search bar, the filter bar, request URLs, scheme parsing
	 * and page traces all read and change.
	 */
	private DealFilterManager				paramsHelper;
	/**
	 * footerView is inflated once and added below the list whenever a page comes back shorter than
	 * the page size.
	 */
	private View							maskView, footerView, emptyView;

	@Override
	protected List< ? > toList(Object object) {
		// The base class hands over the raw response, which is always parsed as DealList because
		// every request here is built with DealList.class.
		return parseDealList((DealList) object);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		loadCurrentPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both widgets get every result and each decides on its own whether the request code is
		// one it started.
		searchBar.onActivityResult(requestCode, resultCode, intent);
		filterBar.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onResume() {
		isPost = false;
		super.onResume();
		//上传用户足迹
		sendPageTrace(paramsHelper, true);
	}

	@Override
	protected void onDestroy() {
		filterBar.release();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// The key matches the one written by startWithParams; a plain start() has no extra, so a
		// fresh, empty helper is used.
		paramsHelper = (DealFilterManager) getIntent().getSerializableExtra("params_helper");
		if (paramsHelper == null) {
			paramsHelper = new DealFilterManager();
		}
	}

	@Override
	protected void initTitleView() {
		searchBar = new SearchBarWidget(this, LayoutInflater.from(this).inflate(R.layout.widget_deal_list_search_bar, null), null, null);
		// The id lets the filter bar and the mask be placed BELOW the search bar in the decor
		// RelativeLayout.
		searchBar.getContentView().setId(R.id.ex_decor_view_title);
		getExDecorView().addView(searchBar.getContentView());
		// Pushes the content down by the 44dp bar height less one pixel, so the list starts just
		// under the bar; at density 2 that is 88 - 1 = 87 px.
		getRootLayout().setPadding(0, DensityUtils.dp2px(44F) - 1, 0, 0);

		searchBar.setSearchReqActionListner(new SearchBarWidget.SearchActionListner() {

			@Override
			public void executeSearchRequeset(String keyword) {
				// Snapshot used to detect whether the keyword really changed; resubmitting the
				// same keyword does nothing.
				DealFilterManager before = paramsHelper.copy();

				paramsHelper.setKeyword(keyword);

				if (!before.equals(paramsHelper)) {
					paramsHelper.resetFilters();
					filterBar.resetFilterViews();
					// The keyword is applied again after resetFilters, so the new search carries
					// the typed keyword whatever the reset cleared.
					paramsHelper.setKeyword(keyword);
					loadCurrentPage();
				}
			}

			@Override
			public void changeToSearchMode() {
				ViewUtils.show(maskView);
			}

			@Override
			public void changeToIdleMode() {
				ViewUtils.hide(maskView);
			}
		});

		filterBar = new DealFilterWidget(this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
		getExDecorView().addView(filterBar.getContentView(), rlp);

		filterBar.setOnWidgetClickListener(new ClickableWidget.OnWidgetClickListener() {

			@Override
			public void onWidgetViewClick(View view) {
				DealFilterManager before = paramsHelper.copy();
				// The widget writes its current selection into the helper; the snapshot tells
				// whether that selection differs from before.
				filterBar.updateFilterParams(paramsHelper);

				if (!before.equals(paramsHelper)) {
					// Clicks on tvFilter, tvConfirm or flSequence refine the current results, so
					// earlier filters are kept; any other changed view resets all filters first.
					if (view.getId() != R.id.tvFilter && view.getId() != R.id.tvConfirm && view.getId() != R.id.flSequence) {
						paramsHelper.resetFilters();
						filterBar.resetFilterViews();
					}
					// Applied again because a reset may have cleared the selection the user just
					// made.
					filterBar.updateFilterParams(paramsHelper);
					loadCurrentPage();
				}
			}
		});

		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color.black_trans50));
		rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
		getExDecorView().addView(maskView, rlp);
		ViewUtils.hide(maskView);
		// Touching the dimmed area leaves search mode, and returning true keeps the touch from
		// reaching the list underneath.
		maskView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				searchBar.setSearchMode(false);
				ViewUtils.hide(maskView);
				return true;
			}
		});
	}

	@Override
	protected void initContentView() {
		adapter = new DealListAdapter();
		setListAdapter(adapter);

		adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View view) {
				DealItem dealItem = adapter.getItem(position);
				if (dealItem != null) {
					DealDetailActivity.start(DealListActivity.this, dealItem.getId(), dealItem.getUrl());
				}
				// The event is logged even when no item exists at that position.
				onUmengEvent("listClickDeal");
			}
		});

		emptyView = ViewUtils.inflate(R.layout.view_empty_deal_list, null);
		getRootLayout().addView(emptyView);
		// Added to the root but hidden; showEmpty and hideEmptyState are the only places that
		// toggle it afterwards.
		hideView(emptyView);
		emptyView.findViewById(R.id.tvAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddNotifyActivity.start(DealListActivity.this);
			}
		});

		addFootprintButton();

		// Fills the search bar and filter bar from the helper received in the intent, so they
		// match the first request.
		loadNextPage();
	}

	@Override
	protected void showEmpty() {
		showView(emptyView);
	}

	@Override
	protected void hideEmptyState() {
		hideView(emptyView);
	}

	@Override
	protected HttpTask createRequest(int page, int pageSize) {
		// Only the first page refreshes the ad banner; later pages reuse what is already shown.
		if (page == 1) {
			cancelPendingTask();
		}
		// The footer is taken off before every load and added again by parseDealList only when the
		// new page is short.
		if (footerView != null) {
			getXListView().removeFooterView(footerView);
		}
		return new HttpTask(paramsHelper.getRequestUrl(page, pageSize), DealList.class);
	}

	protected HttpTask buildRequest(Object... args) {
		// Unlike createRequest, this always refreshes the ad, always asks for page 1 and sends a
		// trace without recording the page.
		cancelPendingTask();
		if (footerView != null) {
			getXListView().removeFooterView(footerView);
		}

		//上传用户足迹
		sendPageTrace(paramsHelper, false);

		return new HttpTask(paramsHelper.getRequestUrl(1, getPageSize()), DealList.class);
	}

	protected List< ? > parseDealList(DealList dl) {
		// A response with a scheme rewrites the helper from that URI and syncs both widgets; any
		// failure while parsing is swallowed and printed only in debug builds.
		if (StringUtil.isNotEmpty(dl.getScheme())) {
			try {
				Uri uri = Uri.parse(dl.getScheme());
				parseUriParams(uri, paramsHelper);
				loadNextPage();
				// Cleared once the scheme has been applied, so the next request URL is built from
				// the parsed fields instead.
				paramsHelper.setEncodedParams("");
			} catch (Exception e) {
				if (Logger.isDebug()) {
					e.printStackTrace();
				}
			}
		}

		filterBar.setFilterData(dl.getDestination(), dl.getFilter(), dl.getFilter_out());

		// A short page marks the end of the results; with a page size of 10 and 7 deals returned,
		// the footer is shown.
		if (CollectionUtil.size(dl.getLastminutes()) < getPageSize()) {
			if (footerView == null) {
				footerView = ViewUtils.inflate(R.layout.view_add_deal_list_bottom, null);
			}
			getXListView().addFooterView(footerView);
		}

		return dl.getLastminutes();
	}

	private void loadNextPage() {
		// Despite its name, this only copies the helper's keyword and filters into the two widgets
		// and starts no request.
		searchBar.setSearchContent(paramsHelper.getKeyword());
		filterBar.setFilterParams(paramsHelper);
	}

	private void cancelPendingTask() {
		// Despite its name, this runs the ad request under task id 2; the banner is hidden when
		// the request fails or returns no image URL.
		executeHttpTask(2, AdsRequest.dealListAds(), new HttpTaskCallback(DealListAdsBean.class) {
			@Override
			public void onTaskResult(Object result) {
				DealListAdsBean adsBean = (DealListAdsBean) result;
				if (adsBean != null && StringUtil.isNotEmpty(adsBean.getBannerImgUrl())) {
					showAdBanner(adsBean);
				} else {
					ViewUtils.gone(adView);
				}
			}

			@Override
			public void onTaskFailed(int errType, String errMsg) {
				ViewUtils.gone(adView);
			}
		});
	}

	private void showAdBanner(final DealListAdsBean dealListAdsBean) {
		// The view is built and added as a list header once, then reused for later banners.
		if (adView == null) {
			adView = new SimpleDraweeView(QyerApplication.getInstance());
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
					.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
					.setPlaceholderImage(getResources().getDrawable(R.drawable.layer_bg_cover_def_60), ScalingUtils.ScaleType.FIT_XY)
					.build();
			adView.setHierarchy(hierarchy);
			// Width is eight times the height, close to the requested 44/360 size below.
			adView.setAspectRatio(8);//宽高比例
			getXListView().addHeader(adView);
		} else {
			ViewUtils.show(adView);
		}
		// The image is requested at full screen width and width × 44 / 360 height; on a 1080 px
		// wide screen that is 1080 × 132.
		FrescoUtil.resize(adView, dealListAdsBean.getBannerImgUrl(), DeviceUtil.getScreenWidth(), DeviceUtil.getScreenWidth() * 44 / 360);
		// Replaced on every call, so a click always opens the link of the latest banner.
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUmengEvent("ListAd");
				WebViewUrlUtil.getUrlDistribute(DealListActivity.this, dealListAdsBean.getBannerLink(), true, "", null, false);
			}
		});
	}

	public void setTitlePadding(int paddingTop) {
		getRootLayout().setPadding(0, paddingTop, 0, 0);
	}

	private void sendPageTrace(DealFilterManager dealFilterManager, boolean flag) {
		// Traces are sent only for users who are not logged in, only when CURRENT_NAME is
		// non-empty, and only while tracing is enabled.
		if (!UserManager2.isLoggedIn() && StringUtil.isNotEmpty(CURRENT_NAME)) {
			if (UserManager2.isTraceEnabled()) {
				//生成带有kw的url的 传递给服务器的相应参数即可
				String url = "page_size=10&page=1&product_type=" + dealFilterManager.getCategoryId() + "&continent_id=" + dealFilterManager.getContinentId()
						+ "&country_id=" + dealFilterManager.getCountryId() + "&city_id=" + dealFilterManager.getCityId() + "&kw="
						+ dealFilterManager.getKeyword() + "&sequence=" + dealFilterManager.getSequence();

				if (dealFilterManager.getFilterMap() != null) {
					// Each filter entry is appended as filterKEY=VALUE; a map {"2": "abc"} adds
					// "&filter2=abc".
					for (Map.Entry entry : dealFilterManager.getFilterMap().entrySet()) {
						url += "&filter" + (String) entry.getKey() + "=" + (String) entry.getValue();
					}
				}
				// The single-argument URLEncoder.encode uses the platform default charset and
				// encodes the whole query string, separators included, into one value.
				url = URLEncoder.encode(url);

				TraceBean traceBean = new TraceBean();
				traceBean.setRa_n_page(getClass().getSimpleName());//页面区分
				traceBean.setRa_n_referer(UserManager2.getReferer());//上一个页面,来的页面
				traceBean.setRa_n_model(UserManager2.getDeviceModel());
				traceBean.setParams(url);//具体参数
				executeTrace(traceBean);
				if (flag) {
					UserManager2.getInstance().recordPage(getClass().getSimpleName());
				}
				// The referer page is cleared after each trace, so it is not reported again.
				UserManager2.getInstance().setRefererPage("");
			}
		}
	}

	private void executeTrace(TraceBean traceBean) {
		// Any trace still running is aborted, so only the latest trace request can deliver a
		// result.
		abortHttpTask(TraceTasks.TASK_ID);

		executeHttpTask(TraceTasks.TASK_ID, TraceTasks.create(traceBean), new HttpTaskCallback(TraceResult.class) {
			@Override
			public void onTaskPre() {
			}

			@Override
			public void onTaskResult(Object result) {
				TraceResult traceResult = (TraceResult) result;
				// Only the exact values "true" and "false" change the trace flag; a null result,
				// any other value or a failure leaves it as it was.
				if (traceResult != null && StringUtil.isNotEmpty(traceResult.getValue()) && traceResult.getValue().equals("true")) {
					UserManager2.getInstance().setTraceFlag(true);
				} else if (traceResult != null && StringUtil.isNotEmpty(traceResult.getValue()) && traceResult.getValue().equals("false")) {
					UserManager2.getInstance().setTraceFlag(false);
				}
			}

			@Override
			public void onTaskFailed(int errType, String errMsg) {
			}
		});
	}

	private void addFootprintButton() {
		// A 42dp square icon pinned 35dp above the bottom edge and 10dp from the right edge, drawn
		// over the list.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dp2px(42F), DensityUtils.dp2px(42F));
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.bottomMargin = DensityUtils.dp2px(35F);
		lp.rightMargin = DensityUtils.dp2px(10F);

		ImageView foot = new ImageView(this);
		foot.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		foot.setScaleType(ImageView.ScaleType.CENTER_CROP);
		foot.setImageResource(R.drawable.selector_ic_footprint);
		foot.setLayoutParams(lp);
		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUmengEvent("listmyfootprint");
				UserFootprintActivity.start(DealListActivity.this);
			}
		});
		getRootLayout().addView(foot);
	}

	@Override
	public void onBackPressed() {
		// The first back press only leaves search mode; the next one closes the screen.
		if (searchBar.isInSearchMode()) {
			searchBar.setSearchMode(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A null helper gets a new one; a non-"lastminute" uri returns it unchanged. Only host
	 * "filter" is read, and its fields overwrite the helper's even when absent, except sequence, kw
	 * and the filter map.
	 */
	public static DealFilterManager parseUriParams(Uri uri, DealFilterManager paramsHelper) {
		if (paramsHelper == null) {
			paramsHelper = new DealFilterManager();
		}
		if (uri == null || !uri.getScheme().equals("lastminute")) {
			return paramsHelper;
		}
		if (StringUtil.isNotEmpty(uri.getHost()) && uri.getHost().equals("filter")) {
			String tag = uri.getQueryParameter("tag");
			String tag_name = uri.getQueryParameter("tag_name");
			String continent_id = uri.getQueryParameter("continent_id");
			String country_id = uri.getQueryParameter("country_id");
			String country_name = uri.getQueryParameter("country_name");
			String city_id = uri.getQueryParameter("city_id");
			String city_name = uri.getQueryParameter("city_name");
			String sequence = uri.getQueryParameter("sequence");
			String kw = uri.getQueryParameter("kw");

			Map<String, String> filterMap = new HashMap<String, String>();
			// Reads filter1 through filter5; for example, filter2=abc with an empty filter4 gives
			// the map {"2": "abc"}.
			for (int i = 1; i <= 5; i++) {
				String filterValue = uri.getQueryParameter("filter" + i);
				if (StringUtil.isNotEmpty(filterValue)) {
					filterMap.put(i + "", filterValue);
				}
			}
			// A URI with no filter values leaves the helper's existing filter map untouched.
			if (filterMap.size() > 0) {
				paramsHelper.setFilters(filterMap);
			}
			paramsHelper.setTag(tag);
			paramsHelper.setTagName(tag_name);
			paramsHelper.setCityName(city_name);
			paramsHelper.setCityId(city_id);
			paramsHelper.setCountryName(country_name);
			paramsHelper.setCountryId(country_id);
			paramsHelper.setContinentId(continent_id);
			// An empty or missing sequence or kw keeps the helper's current value instead of
			// clearing it.
			if (StringUtil.hasText(sequence)) {
				paramsHelper.setSequence(sequence);
			}
			if (StringUtil.isNotEmpty(kw)) {
				paramsHelper.setKeyword(kw);
			}
		}
		return paramsHelper;
	}

	/**
	 * 主动启动，无过滤项，总列表
	 * 
	 * @param activity
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DealListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 当筛选项是：tag， tag_name, country_id, country_name,
	 * city_id, city_name, kw, sequence
	 * 时,可以直接传值进入.
	 * 
	 * @param activity
	 */
	public static void startWithFilters(Activity activity, String tag, String tag_name, String country_id, String counrty_name, String city_id,
			String city_name, String kw, String sequence) {
		// The continent is not settable here, so it keeps the helper's default.
		DealFilterManager dfm = new DealFilterManager();
		dfm.setTag(tag);
		dfm.setTagName(tag_name);
		dfm.setCountryName(counrty_name);
		dfm.setCountryId(country_id);
		dfm.setCityId(city_id);
		dfm.setCityName(city_name);
		dfm.setKeyword(kw);
		dfm.setSequence(sequence);
		startWithParams(activity, dfm);
	}

	public static void startFromIntent(Activity activity, Intent intent) {
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		// Intents without the "lastminute" scheme or without data start nothing.
		if (StringUtil.isNotEmpty(scheme) && scheme.equals("lastminute") && uri != null) {
			startWithParams(activity, parseUriParams(uri, null));
		}
	}

	/*
	 * 参数为URL编码的筛选参数，解码后传入列表页。
	 */
	public static void startFromEncodedParams(Activity activity, String encodedParams) {
		DealFilterManager dfm = new DealFilterManager();
		String decodeParams = "";
		try {
			// UTF-8 is always supported by Java, so the catch branch does not run in practice; if
			// it did, an empty string would be stored.
			decodeParams = URLDecoder.decode(encodedParams, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			if (Logger.isDebug()) {
				e.printStackTrace();
			}
		}
		Logger.print("deallist", decodeParams);
		// The value stored is the decoded string, despite the setter's name; parseDealList clears
		// it once a response scheme has been applied.
		dfm.setEncodedParams(decodeParams);
		startWithParams(activity, dfm);
	}

	public static void startWithParams(Activity activity, DealFilterManager dfm) {
		Intent intent = new Intent();
		intent.setClass(activity, DealListActivity.class);
		// Stored as a Serializable extra under the key initData reads; each launch gets its own
		// helper, so later changes on this screen do not reach the caller's object.
		intent.putExtra("params_helper", dfm);
		activity.startActivity(intent);
	}
}
