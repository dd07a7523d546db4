/*
 * Lists the user's favourite deals in a paged list driven by the base frame activity:
 * getHttpParamsOnFrameExecute builds the first-page request, createRequest builds later pages,
 * toList extracts the rows and invalidateContent reacts to each response. The response also
 * carries category names, shown as a horizontal tab bar when there is more than one, and a
 * recommendation list attached to the adapter whenever a page comes back shorter than the page
 * size. The category field is shared by all requests, so after a tab tap every later page stays in
 * that category. A long press asks for confirmation, then removes the favourite on the server and
 * locally.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.main.MainActivity;
import com.torbelio.android.lastminute.adapter.user.FavoriteAdapter;
import com.torbelio.android.lastminute.adapter.user.TabAdapter;
import com.torbelio.android.lastminute.httptask.DealResponseParser;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.user.UserFavorInfo;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.utils.QaIntentUtil;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.android.lib.httptask.HttpTaskResult;

import java.util.List;

/**
 * 用户收藏列表
 */
public class FavoriteListActivity extends QaHttpFrameXlvActivity<UserFavorInfo> {

	private ConfirmDialog confirmDialog;
	/**
	 * Category sent with every list request; it is replaced whenever a frame refresh is given a
	 * parameter.
	 */
	private String category = "";
	private EmptyWidget emptyView;//空数据提示视图

	private RecyclerView tabRecyclerView;
	private TabAdapter tabAdapter;
	private FavoriteAdapter dealAdapter;

	/**
	 * Last recommendation list received, kept so that setListData can attach it to short pages.
	 */
	private List<DealItem> recommendDeals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		getRootLayout().setBackgroundColor(Color.WHITE);
		// The short-page checks compare against this page size of 20; it is set after
		// initContentView2 and before the first refresh.
		setPageSize(20);
		// The empty string passes through getHttpParamsOnFrameExecute and becomes the category for
		// this and all later page requests.
		executeFrameRefresh("");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleLeftImageView(R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FavoriteListActivity.this.finish();
			}
		});
		addTitleMiddleTextView("我的收藏");
	}

	@Override
	protected void initContentView() {

		dealAdapter = new FavoriteAdapter(this);
		getXListView().setAdapter(dealAdapter);
		setPageSize(ViewUtils.dip2px(10));
		// Builds the empty-state widget that showEmpty and hideEmptyState use; it has to exist
		// before a response can report an empty list.
		loadNextPage();

		getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dealAdapter != null && dealAdapter.getCount() > 0 && dealAdapter.getItem(position) != null) {
					DealItem dealInfo = dealAdapter.getItem(position);
					// The deal's ra_n_model is stored in the shared user manager before the detail
					// page opens, and only when present, so an empty value does not overwrite an
					// earlier one.
					if (!StringUtil.isEmpty(dealInfo.getRa_n_model())) {
						UserManager2.getInstance().setRaNModel(dealInfo.getRa_n_model());
					}
					onUmengEvent("favorClickDeal");
					DealDetailActivity.start(FavoriteListActivity.this, dealInfo.getId(),dealInfo.getUrl());
				}
			}
		});

		getXListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				confirmDialog = DialogFactory.createConfirmDialog(FavoriteListActivity.this, "提示", "" + getText(R.string.r_u_sure_cacel_deal_favorited), new CommonDialog.OnDialogClickListener() {
					@Override
					public void onViewClick(CommonDialog dialog, View view) {
						// The position was captured at long-press time, so the adapter is checked
						// again because the list may have changed while the dialog was open.
						if (dealAdapter != null && dealAdapter.getCount() > 0 && dealAdapter.getItem(position) != null) {
							dialog.dismiss();
							cancelFavorite(dealAdapter.getItem(position).getId(), position);
						}
					}
				}, new CommonDialog.OnDialogClickListener() {
					@Override
					public void onViewClick(CommonDialog dialog, View view) {
						dialog.dismiss();
					}
				});
				confirmDialog.show();
				return true;
			}
		});

	}

	/**
	 * Sends the cancel request for deal bid; on success it shows a toast, broadcasts the change,
	 * drops the row at the captured position and redraws the list.
	 */
	private void cancelFavorite(final String bid, final int position) {
		// 取消收藏
		executeHttpTask(20740, DealHtpUtil.getCancelFavoriteParams(bid), new HttpTaskCallback<Object>(Object.class) {

			@Override
			public void onTaskPre() {

			}

			@Override
			public HttpTaskResult<Object> onTaskResponse(String result) {
				return DealResponseParser.parse(result);
			}

			@Override
			public void onTaskResult(Object data) {
				try {
					showToast(R.string.toast_deal_del_favorite_success);
					QaIntentUtil.sendDealFavoriteUpdateBroadcast(FavoriteListActivity.this, bid, false);
					// Removes the row by the position from the long press; if the list has shrunk
					// in between, the index is out of range, this throws, and the catch falls back
					// to a full reload.
					dealAdapter.getData().remove(position);
					dealAdapter.notifyDataSetChanged();
					FavoriteListActivity.this.onResume();
				} catch (Exception e) {
					// 本地列表与服务端不一致时重新加载当前分类
					executeFrameRefresh(category);
				}
			}

			@Override
			public void onTaskFailed(int statusCode, String msg) {
				showToast(R.string.toast_deal_del_favorite_faild);
			}

		});
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// Without a parameter the previous category is kept, so a plain refresh reloads the
		// current tab; a parameter that is not a String would throw on this cast.
		if (params != null && params.length > 0) {
			category = (String) params[0];
		}
		// The frame request always starts at page 1.
		return new HttpFrameParams(DealHtpUtil.getFavoriteListParams(1, category, getPageSize()), UserFavorInfo.class);
	}

	@Override
	protected HttpTask createRequest(int page, int number) {
		// Later pages use the given page number and the shared category; the number argument is
		// ignored and the size comes from getPageSize.
		return new HttpTask(DealHtpUtil.getFavoriteListParams(page, category, getPageSize()), UserFavorInfo.class);
	}

	@Override
	protected boolean invalidateContent(UserFavorInfo result) {
		showCategoryTabs(result.getSelection());
		recommendDeals = result.getRecommend();
		// A page shorter than the page size is treated as the end of the list; for example, 7
		// favourites with a page size of 20 show the recommendations below them.
		if (CollectionUtil.size(result.getList()) < getPageSize()) {
			dealAdapter.setRecommendList(result.getRecommend());
		}
		return super.invalidateContent(result);
	}

	@Override
	protected void setListData(List<?> listData, boolean hasHttpNextPage) {
		// Same short-page check as in invalidateContent, but it uses the cached recommendations
		// because only the list rows are passed in here.
		if (CollectionUtil.size(listData) < getPageSize()) {
			dealAdapter.setRecommendList(recommendDeals);
		}
		super.setListData(listData, hasHttpNextPage);
	}

	private void showCategoryTabs(List<String> selection) {
		// The tab bar appears only with two or more categories; with one or none no bar is
		// created, and an existing bar keeps its last data.
		if (CollectionUtil.size(selection) > 1) {
			// The bar is built once and reused for later responses.
			if (tabRecyclerView == null) {
				tabRecyclerView = new RecyclerView(this);
				tabRecyclerView.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(44.0F));
				params.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
				tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
				getExDecorView().addView(tabRecyclerView, params);
				// The content is pushed down by the 44dp bar height less one pixel, so the bar and
				// the content overlap by one pixel.
				getRootLayout().setPadding(0, DensityUtils.dip2px(44.0F) - 1, 0, 0);

				tabAdapter = new TabAdapter();
				tabRecyclerView.setAdapter(tabAdapter);
			}
			tabAdapter.setData(selection);
			tabAdapter.notifyDataSetChanged();

			// The listener is set again on every response. A tap makes the tapped category the new
			// category through executeFrameRefresh and scrolls the list back to the top.
			tabAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position, View view) {
					onUmengEvent("favor_TABclick");
					executeFrameRefresh(tabAdapter.getItem(position));
					getXListView().setSelection(0);
				}
			});
		}
	}

	@Override
	protected List<?> toList(UserFavorInfo result) {
		return result.getList();
	}

	@Override
	protected void showEmpty() {
		showView(emptyView.getContentView());
	}

	@Override
	protected void hideEmptyState() {
		hideView(emptyView.getContentView());
	}

	//  为空数据提供响应的操作提示
	private void loadNextPage() {
		emptyView = new EmptyWidget(this);
		getRootLayout().addView(emptyView.getContentView());

		// 为空数据提供响应的操作提示
		EmptyBean bean = new EmptyBean();
		bean.setEmptyIcon(R.drawable.ic_favorite_empty);
		bean.setDivide(1);
		bean.setTextAction("去逛逛");
		bean.setTextTip1("你还没有添加任何收藏");
		bean.setTextTip2("");
		emptyView.invalidate(bean);

		emptyView.setOnWidgetClickListener(new ClickableWidget.OnWidgetClickListener() {
			@Override
			public void onWidgetViewClick(View view) {
				if (view.getId() == R.id.tvAction) {
					// 跳转到首页
					MainActivity.startWithPendingTab(FavoriteListActivity.this, "home");

				}
			}
		});
		// The widget starts hidden; showEmpty reveals it.
		hideView(emptyView.getContentView());
	}

	public static void start(Activity activity) {
		// The event is logged before the activity is launched.
		EventTracker.onEvent(activity, "tabClickMyFavor");
		activity.startActivity(new Intent(activity, FavoriteListActivity.class));
	}
}
