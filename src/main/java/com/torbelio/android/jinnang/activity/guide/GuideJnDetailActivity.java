/*
 * Shows one guide's detail page, with a title bar, a header, a list of related guides and a share
 * menu. The activity is started with a jnId string extra and an optional pushUrl, and the id is
 * parsed in initData. Loading first waits for the shared GuideManager to finish its async init.
 * Once it has, the title and header are filled from local download info, and then a
 * cache-and-refresh request fetches the detail. invalidateContent fills the views and stores
 * mJnDetail, which the share button needs before it does anything.
 */
package com.torbelio.android.jinnang.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.NumberUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.adapter.guide.GuideJnInfoJsonListAdapter;
import com.torbelio.android.jinnang.bean.guide.JnDetail;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import com.torbelio.android.jinnang.httptask.GuideHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.guide.offline.JnDownloadInfo;
import com.torbelio.android.jinnang.manager.guide.JnInfo;
import com.torbelio.android.jinnang.share.beanutil.Guide2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.widget.CoverTitleWidget;

import java.util.List;

public class GuideJnDetailActivity extends QaHttpFrameLvActivity<JnDetail> implements GuideManager.JnInitListener {

	private CoverTitleWidget mTitleWidget;
	private int mJnId;
	private GuideJnDetailHeaderWidget mHeaderWidget;
	private GuideJnDetailFooterWidget mFooterWidget;
	private GuideJnInfoJsonListAdapter mAdapter;

	/**
	 * Both overloads send the id as a string with no push URL, so every entry point reads jnId the
	 * same way.
	 */
	public static void startActivity(Activity activity, int jnId) {
		startActivityByPush(activity, String.valueOf(jnId), null);
	}

	public static void startActivity(Activity activity, String jnId) {
		startActivityByPush(activity, jnId, null);
	}

	/**
	 * pushUrl is null for normal navigation and is forwarded as-is into the detail request
	 * parameters.
	 */
	public static void startActivityByPush(Activity activity, String jnId, String pushUrl) {
		Intent intent = new Intent(activity, GuideJnDetailActivity.class);
		intent.putExtra("jnId", jnId);
		intent.putExtra("pushUrl", pushUrl);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		launchCacheAndRefreshRequest();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void initData() {
		// Falls back to -1 when the extra is missing or not a number.
		mJnId = NumberUtil.parseInt(getIntent().getStringExtra("jnId"), -1);
		mAdapter = new GuideJnInfoJsonListAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View clickView) {
				onJnItemClick(position);
			}
		});
		initJoyShare();
	}

	@Override
	protected void initTitleView() {
		mTitleWidget = new CoverTitleWidget(this, addTitleMiddleTextViewMainStyle(""),
				addTitleMiddleTextViewSubStyle(""));
		addTitleLeftBackView();
		addTitleRightImageView(R.drawable.ic_article_menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareViewClick();
			}
		});
	}

	@Override
	protected void initContentView() {
		mHeaderWidget = new GuideJnDetailHeaderWidget(this);
		mFooterWidget = new GuideJnDetailFooterWidget(this);
		getListView().addHeaderView(mHeaderWidget.getContentView());
		getListView().addFooterView(mFooterWidget.getContentView());
		getListView().setAdapter(mAdapter);
		// On every scroll, the title bar's alpha follows how far the header cover has scrolled.
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mTitleWidget.exchangeAlpha(mHeaderWidget.getContentViewTopAlphaByCover());
			}
		});
	}

	/**
	 * If GuideManager is not ready, this starts its init and returns; onJnInitSuccess calls back
	 * in, and by then the first branch runs.
	 */
	private void launchCacheAndRefreshRequest() {
		if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
			preInvalidateJnDownloadInfo();
			launchCacheAndRefresh();
		} else {
			QaApplication.getGuideManager().asyncInit(this);
		}
	}

	@Override
	public void onJnInitPre() {
		switchLoadingOnFrameRefresh();
	}

	/**
	 * Skipped when the activity is already finishing, so no request starts after the user has
	 * left.
	 */
	@Override
	public void onJnInitSuccess(GuideManager guideManager) {
		if (!isFinishing()) {
			launchCacheAndRefreshRequest();
		}
	}

	@Override
	public void onJnInitFailed() {
		if (!isFinishing()) {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	/**
	 * Fills the title and action view from locally stored download info before the network answer
	 * arrives; nothing is shown if the guide has no download info.
	 */
	private void preInvalidateJnDownloadInfo() {
		JnDownloadInfo downloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(mJnId);
		if (downloadInfo != null) {
			mTitleWidget.setText(downloadInfo.getNameCn(), downloadInfo.getNameEn());
			mHeaderWidget.invalidateJnActionView(downloadInfo);
		}
	}

	@Override
	protected Request<JnDetail> getRequest() {
		return QyerReqFactory.newGet(HttpApi.URL_GET_JN_DETAIL_NEW, JnDetail.class,
				GuideHtpUtil.getJnDetailParams(mJnId, getIntent().getStringExtra("pushUrl")),
				GuideHtpUtil.getBaseHeader());
	}

	/**
	 * Left empty, so the frame's loading and hide-content steps do nothing here. Errors and empty
	 * results only show a toast.
	 */
	@Override
	protected void showLoading() {

	}

	@Override
	protected void hideContent() {

	}

	@Override
	protected void showErrorTip() {
		showToast(R.string.toast_common_network_failed_try);
	}

	@Override
	protected void showEmptyTip() {
		showToast(R.string.toast_common_network_failed_try);
	}

	/**
	 * A null detail returns false to the frame. When there are no related guides, the list label
	 * and the footer are hidden and the adapter gets the empty or null list.
	 */
	@Override
	protected boolean invalidateContent(JnDetail jnDetail) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "invalidateContent jnDetail = " + jnDetail);
		}
		if (jnDetail == null) {
			return false;
		}
		mJnDetail = jnDetail;
		mTitleWidget.setText(jnDetail.getNameCn(), jnDetail.getNameEn());
		mHeaderWidget.invalidate(jnDetail);
		List<JnInfoJson> jnInfos = jnDetail.getRelated_guides();
		if (CollectionUtil.isEmpty(jnInfos)) {
			mHeaderWidget.goneJnListLable();
			mFooterWidget.gone();
		} else {
			mHeaderWidget.showJnListLable();
			mFooterWidget.show();
		}
		mAdapter.setData(jnInfos);
		mAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Opening a related guide starts another instance of this activity for that guide's id.
	 */
	private void onJnItemClick(int position) {
		JnInfo jnInfo = mAdapter.getItem(position);
		if (jnInfo != null) {
			startActivity(this, jnInfo.getJnId());
		}
	}

	/**
	 * Null until invalidateContent succeeds; onShareViewClick checks it before showing the share
	 * menu.
	 */
	private JnDetail mJnDetail;
	private JoyShare mJoyShare;

	private void initJoyShare() {
		mJoyShare = new JoyShare(this);
		mJoyShare.setData(getShareItems());
		mJoyShare.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
			@Override
			public void onItemClick(int position, View v, ShareItem item) {
				onShareItemClick(position, v, item);
			}
		});
	}

	public List<ShareItem> getShareItems() {
		return mJoyShare.getDefaultItems();
	}

	/**
	 * Closes the menu. Only items with a default target open the share dialog, built from the
	 * current detail; others return false.
	 */
	public boolean onShareItemClick(int position, View v, ShareItem item) {
		mJoyShare.dismiss();
		if (item.mDefault != null) {// 默认分享
			QaShareDialog.share(this, item.mDefault, new Guide2ShareInfo(mJnDetail));
			return true;
		} else {
			return false;
		}
	}

	private void onShareViewClick() {
		if (mJnDetail != null) {
			mJoyShare.show();
		}
	}
}
