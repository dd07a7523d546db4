/*
 * Shows the user's favorite deals in a pull-to-refresh list, opens a deal on tap and deletes one
 * after a long-press confirmation. initView, run from onActivityCreated, wires the views and makes
 * the first load. Requests go through executeHttpTask with tag 12 for the list and 11 for a
 * deletion, and the shared onHttpTask callbacks switch on that tag. The loaded list, its adapter
 * and the index awaiting deletion are shared between the click handlers and those callbacks. The
 * host activity must be a MainActivity, whose loading dialog is shown before each request and
 * hidden on its success or failure.
 */
package com.torbelio.android.lastminute.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rentalor.activity.ExFragment;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.DealDetailActivity;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.adapter.FavorDealAdapter;
import com.torbelio.android.lastminute.bean.Deal;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.FavorDealResponse;
import com.torbelio.android.lastminute.response.FavorDelResponse;

import java.util.List;

@SuppressLint("NewApi")
public class FavorFragment extends ExFragment implements View.OnClickListener {

	private Activity mActivity;
	/**
	 * 收藏夹列表
	 */
	private XListView mListView;

	/**
	 * 菜单按钮
	 */
	private ImageButton mBtnMenu;

	/**
	 * 重试按钮
	 */
	private RelativeLayout mBtnRetry;

	/**
	 * 空收藏
	 */
	private View mViewEmpty;

	/**
	 * 异常信息
	 */
	private RelativeLayout mRlErrorInfo;

	/**
	 * 收藏夹
	 */
	private List<Deal> mFavorDealList;

	/**
	 * Index into mFavorDealList of the deal chosen by the last long-press; that deal is removed
	 * locally only after tag 11 reports status 1.
	 */
	private int dealDealPosition;

	private FavorDealAdapter adapter;

	/**
	 * 删除收藏Dialog
	 */
	private ConfirmDialog mDelFavorDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favor, container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * 拉取收藏夹列表
	 */
	public void loadFavorDealList() {
		// Tag 12 routes the response to the list branches of onHttpTaskSuccess and
		// onHttpTaskFailed.
		executeHttpTask(12,
				HttpRequestFactory.loadFavorDeal(), new FavorDealResponse());
	}

	/**
	 * 删除收藏
	 */
	private void delFavor(String dealId) {
		// Tag 11 has no failure branch, so a failed deletion only hides the loading dialog and
		// leaves the list unchanged.
		executeHttpTask(11,
				HttpRequestFactory.favorDel(dealId), new FavorDelResponse());
	}

	@Override
	protected void initData() {

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// 下面开始我们的切换动画
		mActivity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		// 收藏列表
		mListView = (XListView) getView().findViewById(R.id.listView1);
		// 禁用加载更多
		mListView.setPullLoadEnable(false);
		// 刷新
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(boolean isForceRefresh) {
				// Without a network, the spinner is stopped at once and a toast is shown instead
				// of sending the list request.
				if (DeviceUtil.isNetworkEnable()) {
					loadFavorDealList();
				} else {
					mListView.stopRefresh();
					ToastUtil.showToast(R.string.toast_network_failed);
				}
			}

			@Override
			public boolean onManualLoadMore() {
				return false;
			}

			@Override
			public boolean onAutoLoadMore() {
				return false;
			}
		});
		// 项目点击事件
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onUmengEvent("favorClickDeal");
						// The list reports positions one above the data index, so position 1 opens
						// mFavorDealList.get(0). Request code 0 goes through the animated
						// startActivityForResult, and onActivityResult reloads the list on return.
						startActivityForResult(DealDetailActivity
								.newInstance(
										mActivity,
										mFavorDealList.get(position - 1)
												.getId(),
										DealDetailActivity.ToDealDetailFromType.TO_DEAL_DETAIL_FROM_TYPE_FAVORITE),
								0);
					}
				});
		// 项目长摁响应事件
		mListView
				.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The dialog is built once and reused. Each long-press stores the deal id
						// in its tag and remembers the index, so position 3 gives index 2.
						if (null == mDelFavorDialog) {
							mDelFavorDialog = getFavorDeleteDialog();
						}
						mDelFavorDialog.setTag(mFavorDealList
								.get(dealDealPosition = position - 1).getId());
						mDelFavorDialog.show();
						// Returning true consumes the long-press so it does not also fire the item
						// click.
						return true;
					}
				});

		// 菜单按钮
		mBtnMenu = (ImageButton) getView().findViewById(R.id.titleBtnLeft);
		mBtnMenu.setOnClickListener(this);

		// 空收藏
		mViewEmpty = getView().findViewById(R.id.mRlEmpty);
		mViewEmpty.setOnClickListener(this);

		// 错误信息
		mRlErrorInfo = (RelativeLayout) getView().findViewById(
				R.id.mRlErrorInfo);
		// 重试按钮
		mBtnRetry = (RelativeLayout) getView().findViewById(R.id.mRlRetry);
		mBtnRetry.setOnClickListener(this);

		// 拉取数据
		loadFavorDealList();
	}

	@Override
	public void onClick(View view) {
		// The retry button and the empty view both repeat the list load, so tapping an empty
		// screen also refreshes it.
		if (view == mBtnMenu) {
			((MainActivity) mActivity).showMenuContent();
		} else if (view == mBtnRetry) {
			loadFavorDealList();
		} else if (view == mViewEmpty) {
			loadFavorDealList();
		}
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		((MainActivity) mActivity).showLoadingDialog();
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		((MainActivity) mActivity).hideLoadingDialog();
		switch (what) {
		case 12:// 收藏夹列表
			mViewEmpty.setVisibility(View.GONE);
			mRlErrorInfo.setVisibility(View.GONE);
			FavorDealResponse fd_resp = (FavorDealResponse) resp;
			// Status 1 replaces the list and adapter outright rather than merging; a null or empty
			// deal list then switches to the empty view.
			if (resp != null && fd_resp.getStatus() == 1) {
				mFavorDealList = fd_resp.getDealList();
				adapter = new FavorDealAdapter(mFavorDealList);
				mListView.setAdapter(adapter);
				mListView.stopRefresh();
				if (mListView.getVisibility() != View.VISIBLE)
					mListView.setVisibility(View.VISIBLE);
				if (mFavorDealList == null || mFavorDealList.size() == 0) {// 空收藏
					mListView.setVisibility(View.GONE);
					mRlErrorInfo.setVisibility(View.GONE);
					mViewEmpty.setVisibility(View.VISIBLE);
				}
			} else {
				// invalid_token
				if (fd_resp != null && fd_resp.getInfo().trim().equals("invalid_token")) {
					QyerApplication.loginOut();
					showToast(getString(R.string.invalid_token));
				}
				mListView.setVisibility(View.GONE);
				mRlErrorInfo.setVisibility(View.GONE);
				mViewEmpty.setVisibility(View.VISIBLE);
			}
			break;
		case 11:// 删除收藏
			if (resp == null || ((FavorDelResponse) resp).getStatus() != 1)
				break;
			// Removes the row locally at the index saved by the long-press instead of reloading,
			// then redraws through the adapter.
			mFavorDealList.remove(dealDealPosition);
			adapter.notifyDataSetChanged();
			// Deleting the last deal switches to the empty view, matching what an empty load
			// shows.
			if (mFavorDealList.size() == 0) {// 收藏列表为空
				mListView.stopRefresh();
				mListView.setVisibility(View.GONE);
				mRlErrorInfo.setVisibility(View.GONE);
				mViewEmpty.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		((MainActivity) mActivity).hideLoadingDialog();
		switch (what) {
		// Only a failed list load shows the error panel with its retry button.
		case 12:
			mListView.stopRefresh();
			mListView.setVisibility(View.GONE);
			mViewEmpty.setVisibility(View.GONE);
			mRlErrorInfo.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 获取一个收藏删除Dialog
	 */
	private ConfirmDialog getFavorDeleteDialog() {
		ConfirmDialog ad = new ConfirmDialog(mActivity);
		ad.setTitleText("提示");
		ad.setContentText("确定删除此折扣吗？");
		ad.setLeftButtonText(R.string.cancel);
		ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});
		ad.setRightButtonText(R.string.sure);
		ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// Sends the deletion for the deal id held in the tag, then clears the tag. The
				// next long-press sets it again before showing the dialog.
				delFavor(dialog.getTag().toString());
				dialog.setTag(null);
				dialog.dismiss();
			}
		});
		return ad;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any return, whatever the request or result code, so each return from a deal
		// triggers a fresh tag 12 request.
		loadFavorDealList();
	}
}
