/*
 * Fetches a list of recommended apps from the server and shows it; tapping a row opens that app's
 * link with the system. On creation it either shows a no-network toast and hides the spinner, or
 * sends the request. The success callback fills the adapter, and the failure callback hides the
 * spinner and shows a toast. The adapter is released in onDestroy.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.NoCacheListView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.RecommendAppAdapter;
import com.torbelio.android.lastminute.bean.RecommendApp;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.OutRelationsResponse;

import java.util.List;

/**
 * @Title:RecommendAppActivity.java
 * @Package:com.torbelio.android.lastminute.activity
 * @Description:相关应用
 */
public class RecommendAppActivity extends BaseActivity {

	public static final String TAG = "RecommendAppActivity";

	private RecommendAppAdapter mRecommendAppAdapter;
	private ProgressBar mPbLoading;
	private NoCacheListView mLvRecommendApp;

	public static Intent newInstance(Activity activity) {
		return new Intent(activity, RecommendAppActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_app);
		// Only the exact state string "network_state_nothing" skips the request. Any other state
		// goes on to loadOutRelationsInfo, which checks connectivity again with isNetworkEnable.
		if (DeviceUtil.getNetworkState().equals("network_state_nothing")) {
			ToastUtil.showToast(R.string.no_network);
			mPbLoading.setVisibility(View.GONE);
		} else {
			loadOutRelationsInfo();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setTitleBarWithBack(getString(R.string.title_recommend_app), null);
		mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);

		mRecommendAppAdapter = new RecommendAppAdapter();
		mLvRecommendApp = (NoCacheListView) findViewById(R.id.lvRecommendApp);
		mLvRecommendApp.setAdapter(mRecommendAppAdapter);
		mLvRecommendApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleOnRecommendAppItemClick(position);
			}
		});
	}

	@Override
	protected void initData() {
	}

	private void loadOutRelationsInfo() {
		if (DeviceUtil.isNetworkEnable()) {
			// The callbacks receive request id 3 but do not check it, because this screen sends
			// only this one request.
			executeHttpTask(3, HttpRequestFactory.loadOutRelationsInfo(), new OutRelationsResponse());
		} else {
			showToast(R.string.toast_network_failed);
		}
	}

	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {

	}

	protected void handleOnRecommendAppItemClick(int position) {
		RecommendApp recommend = mRecommendAppAdapter.getItem(position);
		startUriActivity(recommend.getLink());
	}

	/**
	 * Any exception from parsing the link or starting the activity is caught and dropped, so a bad
	 * link leaves the user here with no message.
	 */
	protected void startUriActivity(String uriStr) {
		try {
			Uri uri = Uri.parse(uriStr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRecommendAppAdapter.release();
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		// A response that arrives after the activity has started finishing is ignored, so a
		// closing screen's views are not touched.
		if (!isFinishing()) {
			mPbLoading.setVisibility(View.GONE);
			OutRelationsResponse relationsResponse = (OutRelationsResponse) resp;
			List<RecommendApp> list = relationsResponse.getList();
			// A null or empty list only shows a toast. A non-empty list makes the list view
			// visible and replaces the adapter data before the refresh.
			if (null == list || list.size() == 0) {
				ToastUtil.showToast(R.string.toast_no_recommendApp);
			} else {
				mLvRecommendApp.setVisibility(View.VISIBLE);
				mRecommendAppAdapter.setData(list);
				mRecommendAppAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
		// Unlike the success path, this path does not check isFinishing. It hides the spinner and
		// shows the same message whatever the failure code is.
		mPbLoading.setVisibility(View.GONE);
		ToastUtil.showToast(R.string.exception_no_json_data);
	}

}
