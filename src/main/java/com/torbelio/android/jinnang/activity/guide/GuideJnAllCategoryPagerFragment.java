/*
 * Shows one pager page of guide booklets for a category, grouped by country in a list whose group
 * headers are not pinned. newInstance passes the category id and page index as fragment arguments,
 * and getRequest POSTs the category id to the channel-list endpoint. invalidateContent keeps the
 * result and sets a flag, so a later launchFrameRefreshRequest shows the kept list instead of
 * requesting again. Tapping a booklet opens its detail activity.
 */
package com.torbelio.android.jinnang.activity.guide;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.rentalor.adapter.OnItemChildViewClickListener;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.PinnedHeaderListView;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFramePlvFragment;
import com.torbelio.android.jinnang.adapter.guide.GuideJnAllCategoryAdapter;
import com.torbelio.android.jinnang.bean.guide.JnCategoryCountry;
import com.torbelio.android.jinnang.httptask.GuideHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.manager.guide.JnInfo;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import java.util.List;

public class GuideJnAllCategoryPagerFragment extends QaHttpFramePlvFragment<List<JnCategoryCountry>> implements
		QaDimenConstant {

	private List<JnCategoryCountry> mJnCategoryCountry;
	private GuideJnAllCategoryAdapter mAdapter;
	/**
	 * True once any result has reached invalidateContent; it stays true for the fragment's
	 * lifetime.
	 */
	private boolean mDataAlreadyFilled;

	/**
	 * Fragment.instantiate attaches the bundle as the fragment's arguments, which getRequest later
	 * reads back by the same "jnCategoryId" key.
	 */
	public static GuideJnAllCategoryPagerFragment newInstance(FragmentActivity context, String jnCategoryId,
			int pagerIndex) {
		Bundle bundle = new Bundle();
		bundle.putString("jnCategoryId", jnCategoryId);
		bundle.putInt("pagerIndex", pagerIndex);
		return (GuideJnAllCategoryPagerFragment) Fragment.instantiate(context,
				GuideJnAllCategoryPagerFragment.class.getName(), bundle);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		launchFrameRefreshRequest();
	}

	@Override
	protected void initData() {
		mAdapter = new GuideJnAllCategoryAdapter();
		// Child clicks carry the group and child position, which are resolved back to a booklet
		// through the adapter.
		mAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
			@Override
			public void onChildViewClick(int groupPos, int childPos, View clickView) {
				onJnItemClick(groupPos, childPos);
			}
		});
	}

	@Override
	protected void initContentView() {
		PinnedHeaderListView plv = getListView();
		// Adds 8 dp of blank space above and below the list content.
		plv.addHeaderView(ViewUtil.inflateSpaceViewBypx(DP_1_PX * 8));
		plv.addFooterView(ViewUtil.inflateSpaceViewBypx(DP_1_PX * 8));
		plv.setPinHeaders(false);// 悬浮头部
		plv.setAdapter(mAdapter);
	}

	/**
	 * Pending requests are aborted only when the fragment is detached, so an ordinary pause keeps
	 * the load running.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (isDetached()) {
			abortLauncher();
		}
	}

	/**
	 * Avoids refetching when the page is created again and data has already arrived.
	 */
	protected void launchFrameRefreshRequest() {
		if (mDataAlreadyFilled) {
			switchContentOnFrameRefresh(mJnCategoryCountry);
		} else {
			launchRefreshOnly();
		}
	}

	@Override
	protected Request<List<JnCategoryCountry>> getRequest() {
		return QyerReqFactory
				.newPost(HttpApi.URL_GET_JN_CHANNEL_LIST, JnCategoryCountry.class, GuideHtpUtil
						.getJnListByCategoryParams(getArguments().getString("jnCategoryId")),
						GuideHtpUtil.getBaseHeader());
	}

	@Override
	protected boolean invalidateContent(List<JnCategoryCountry> result) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " GuideJnAllCategoryPagerFragment invalidateContent result = " + result);
		}
		mJnCategoryCountry = result;
		mDataAlreadyFilled = true;
		return super.invalidateContent(result);
	}

	/**
	 * Null items, for which getItem returns nothing, are ignored.
	 */
	private void onJnItemClick(int groupPos, int childPos) {
		JnInfo jnInfo = mAdapter.getItem(groupPos, childPos);
		if (jnInfo != null) {
			GuideJnDetailActivity.startActivity(getActivity(), jnInfo.getJnId());
		}
	}
}
