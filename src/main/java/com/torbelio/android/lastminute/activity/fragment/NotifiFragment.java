/*
 * Shows the user's subscription notices in a pull-to-refresh list and lets them delete or add
 * entries. List and delete calls go through executeHttpTask with codes 15 and 14. The base class
 * reports back through onHttpTaskPre, onHttpTaskSuccess and onHttpTaskFailed, which toggle the
 * host's loading dialog and switch between the list, an empty view and an error panel. Deleting
 * takes three steps: the adapter's delete icon stores the row position and opens a confirm dialog
 * tagged with the row's id; confirming sends the delete; and a success status removes the row at
 * the stored position.
 */
package com.torbelio.android.lastminute.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rentalor.activity.ExFragment;
import com.rentalor.adapter.CustomizeAdapter;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.MainActivity;
import com.torbelio.android.lastminute.activity.NotifiAddActivity;
import com.torbelio.android.lastminute.adapter.NotifiAdapter;
import com.torbelio.android.lastminute.bean.Subscribe;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.torbelio.android.lastminute.dialog.ConfirmDialog;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.SubscribeDelResponse;
import com.torbelio.android.lastminute.response.SubscribeResponse;

import java.util.List;

@SuppressLint("NewApi")
public class NotifiFragment extends ExFragment implements View.OnClickListener {
	private View						mBtnMenu;
	private View						mViewRight;
	private XListView					mListView;
	private View						mViewEmpty;
	private RelativeLayout				mRlErrorInfo;
	private RelativeLayout				mBtnRetry;

	/**
	 * Set from each list response with status 1; the delete dialog and the delete result both
	 * index into it by position.
	 */
	private List<Subscribe>				mNotifiList;
	private NotifiAdapter				adapter;
	/**
	 * Row position of the last delete icon tapped, kept so the code-14 success handler knows which
	 * row to drop, since the delete response is checked only for its status.
	 */
	private int dealDealPosition;

	private ConfirmDialog				mDelFavorDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	protected void initData() {

	}

	/**
	 * Code 15 marks the list request; onHttpTaskSuccess and onHttpTaskFailed branch on it.
	 */
	public void loadNotifiList() {
		executeHttpTask(15, HttpRequestFactory.subscribeList(), new SubscribeResponse());
	}
	
	private void delNotifi(String notifiId) {
		executeHttpTask(14, HttpRequestFactory.subscribeDel(notifiId), new SubscribeDelResponse());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	protected void initView() {
		mListView = (XListView) getView().findViewById(R.id.listView1);
		// Load-more is off both here and in the listener, which returns false for both load-more
		// callbacks, so the list changes only through a full reload or a delete.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(boolean isHeader) {
				// With no network the header is stopped at once and no request is sent.
				if (!DeviceUtil.isNetworkEnable()) {
					mListView.stopRefresh();
					ToastUtil.showToast(R.string.toast_network_failed);
				} else {
					loadNotifiList();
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

		mBtnMenu = (ImageButton) getView().findViewById(R.id.titleBtnLeft);
		mBtnMenu.setOnClickListener(this);
		mViewRight = getView().findViewById(R.id.titleBtnRight);
		mViewRight.setOnClickListener(this);

		mViewEmpty = getView().findViewById(R.id.mRlEmpty);
		mViewEmpty.setOnClickListener(this);
		mRlErrorInfo = (RelativeLayout) getView().findViewById(R.id.mRlErrorInfo);
		mBtnRetry = (RelativeLayout) getView().findViewById(R.id.mRlRetry);
		mBtnRetry.setOnClickListener(this);
		
		adapter = new NotifiAdapter();
		adapter.setOnAdapterClickListener(new CustomizeAdapter.OnAdapterClickListener() {
			@Override
			public void onAdapterClick(int position, View view) {
				switch (view.getId()) {
					case R.id.iv_notifi_delete:
						// The assignment inside the call stores the position before the dialog
						// opens, so a later tap on another row overwrites it.
						handleTripAlbumItemViewLongClick(dealDealPosition=position);
						break;
					default:
						break;
				}
			}
		});
		mListView.setAdapter(adapter);
		loadNotifiList();
	}
	/**
	 * Reuses one dialog, created on first use, and retags it with the id of the row at this
	 * position before showing it.
	 */
	private boolean handleTripAlbumItemViewLongClick(int position) {
		if (mDelFavorDialog == null) {
			mDelFavorDialog = getNotifiDeleteDialog();
		}
		mDelFavorDialog.setTag(mNotifiList.get(position).getId());
		mDelFavorDialog.show();
		return true;
	}

	private ConfirmDialog getNotifiDeleteDialog() {
		ConfirmDialog ad = new ConfirmDialog(getActivity());
		ad.setTitleText(R.string.dialog_alarm);
		ad.setContentText(R.string.delete_notifi_item);
		ad.setLeftButtonText(R.string.cancel);
		ad.setLeftButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				dialog.dismiss();
			}
		});

		ad.setRightButtonText(R.string.confirm_ding);
		ad.setRightButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				// The tag is the id set when the dialog was shown; it is cleared after the request
				// so the dialog carries no id between uses.
				delNotifi(String.valueOf(dialog.getTag()));
				dialog.setTag(null);
				dialog.dismiss();
			}
		});
		return ad;
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	@Override
	public void onClick(View v) {
		if (v == mBtnMenu) {
			((MainActivity) getActivity()).showMenuContent();
		} else if (v == mViewRight) {
			onUmengEvent("myRemindClickAdd");
				// Request code 0 is not checked on return; any RESULT_OK result reloads the list.
				startActivityForResult(NotifiAddActivity.newInstance(getActivity()), 0);
		} else if (v == mBtnRetry) {
			loadNotifiList();
		} else if (v == mViewEmpty) {
			loadNotifiList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case Activity.RESULT_OK:
					loadNotifiList();
				break;
		}
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
		((MainActivity) getActivity()).showLoadingDialog();
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		// Every success, whatever its code, first hides the loading dialog and both fallback views
		// and stops the refresh header.
		super.onHttpTaskSuccess(what, resp);
		((MainActivity) getActivity()).hideLoadingDialog();
		mViewEmpty.setVisibility(View.GONE);
		mRlErrorInfo.setVisibility(View.GONE);
		mListView.stopRefresh();
		switch (what) {
			case 14:
				// Removes by the stored position, not by id, and only when the server deleted it.
				if (resp == null || ((SubscribeDelResponse) resp).getStatus() != 1)
					break;
				mNotifiList.remove(dealDealPosition);
				adapter.notifyDataSetChanged();
				if (mNotifiList.size() == 0) {
					mListView.stopRefresh();
					mListView.setVisibility(View.GONE);
					mRlErrorInfo.setVisibility(View.GONE);
					mViewEmpty.setVisibility(View.VISIBLE);
				}
				break;
			case 15:
				SubscribeResponse sr_resp = (SubscribeResponse) resp;
				if (sr_resp == null || sr_resp.getStatus() != 1) {
					// A status other than 1 whose info, after trimming, equals "invalid_token"
					// logs the user out and shows a toast; every failed status ends with the empty
					// view shown.
					if (sr_resp != null && sr_resp.getInfo() != null && sr_resp.getInfo().trim().equals("invalid_token")) {
						QyerApplication.loginOut();		
						showToast(getString(R.string.invalid_token));
					}
					mViewEmpty.setVisibility(View.VISIBLE);
					mRlErrorInfo.setVisibility(View.GONE);
					mListView.stopRefresh();
				} else {
					mNotifiList = sr_resp.getSubscribeList();
					adapter.setData(mNotifiList);
					adapter.notifyDataSetChanged();
					// An empty list hides the list view and shows the empty view; a non-empty one
					// makes the list visible again if an earlier empty or failed load hid it.
					if (adapter.getCount() == 0) {
						mListView.stopRefresh();
						mListView.setVisibility(View.GONE);
						mRlErrorInfo.setVisibility(View.GONE);
						mViewEmpty.setVisibility(View.VISIBLE);
					} else if (mListView.getVisibility() != View.VISIBLE) {
						mListView.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		((MainActivity) getActivity()).hideLoadingDialog();
		// Only a failed list load changes the screen; a failed delete just hides the loading
		// dialog and keeps the row. failedCode 0 shows the empty view, and any other code shows
		// the error panel with its retry button.
		switch (what) {
			case 15:
				mListView.stopRefresh();
				mListView.setVisibility(View.GONE);
				if (failedCode == 0) {
					mRlErrorInfo.setVisibility(View.GONE);
					mViewEmpty.setVisibility(View.VISIBLE);
				} else {
					mViewEmpty.setVisibility(View.GONE);
					mRlErrorInfo.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

}
