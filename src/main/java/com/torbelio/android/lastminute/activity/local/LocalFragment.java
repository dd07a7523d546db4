/*
 * Shows a list of local activities for one city inside a frame fragment that loads its data over
 * HTTP. Each load first passes through getHttpParamsOnFrameExecute, which reads an optional city
 * id and clears the current content. It then passes through invalidateContent, which rebuilds the
 * title bar, header, footer and list from the parsed LocalPlayInfo. The title bar floats over the
 * list and fades in as the header scrolls away. A picked city comes back through onActivityResult
 * as a new load with that city id.
 */
package com.torbelio.android.lastminute.activity.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.rentalor.context.ExApplication;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvFragment;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.local.LocalAdapter;
import com.torbelio.android.lastminute.adapter.local.LocalCityHeader;
import com.torbelio.android.lastminute.adapter.local.LocalCommonHeader;
import com.torbelio.android.lastminute.bean.local.LocalPlayInfo;
import com.torbelio.android.lastminute.httptask.LocalHttpUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;

public class LocalFragment extends QaHttpFrameLvFragment<LocalPlayInfo> {

	/**
	 * Header, footer and title are kept so the next load can remove them before adding new ones;
	 * without that, repeated refreshes would stack them.
	 */
	private LocalAdapter	mAdapter;
	private View			mHeader;
	private View			mFooter;
	private View			mTitle;

	/**
	 * Latest parsed result; createHeader builds the header from this field rather than from its
	 * own parameter.
	 */
	private LocalPlayInfo	mLocalInfo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initContentView() {
		getFrameView().setBackgroundColor(ExApplication.getExResources().getColor(R.color.ql_bg_app_main));
		mAdapter = new LocalAdapter(getActivity());
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		String cityId = "";
		// params[0] is optional: executeFrameRefresh() with no arguments makes the index fail, the
		// exception is caught and cityId stays empty, while the footer button passes "-1".
		try {
			cityId = (String) params[0];
		} catch (Exception e) {
			if (LogMgr.isDebug()) e.printStackTrace();
		}
		// Old title and rows are cleared before the request, so stale content is not shown during
		// loading.
		if (mTitle != null) getFrameView().removeView(mTitle);
		mAdapter.setData(null);
		mAdapter.notifyDataSetChanged();
		return new HttpFrameParams(LocalHttpUtil.getLocalInfo(cityId), LocalPlayInfo.class);
	}

	@Override
	protected boolean invalidateContent(LocalPlayInfo result) {
		fillData(result);
		// fillData runs on null as well, so the old header and footer are still removed; only a
		// non-null result counts as success.
		return result != null;
	}

	private void fillData(final LocalPlayInfo result) {
		mLocalInfo = result;
		if (mHeader != null) getListView().removeHeaderView(mHeader);
		if (mFooter != null) getListView().removeFooterView(mFooter);
		createTitle(result);
		// mLocalInfo is assigned first in this method, so the header is built from the new result.
		mHeader = createHeader(result);
		mFooter = createFooter(result);
		if (mHeader != null) addHeaderView(mHeader);
		if (mFooter != null) addFooterView(mFooter);
		if (result != null) {
			// The adapter is set after the header and footer are added, because on older platform
			// versions ListView.addHeaderView throws once an adapter is set.
			getListView().setAdapter(mAdapter);
			mAdapter.setData(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void createTitle(final LocalPlayInfo info) {
		if (mTitle != null) getFrameView().removeView(mTitle);
		mTitle = ViewUtil.inflateLayout(R.layout.view_local_title);
		getFrameView().addView(mTitle);
		QaTextView middleTitle = (QaTextView) mTitle.findViewById(R.id.title);
		final QaTextView tvRight = (QaTextView) mTitle.findViewById(R.id.tv_right);
		final RelativeLayout rlTitleLayout = (RelativeLayout) mTitle.findViewById(R.id.rlTitleLayout);
		middleTitle.setText("当地玩乐");
		tvRight.setText("切换城市");
		tvRight.setVisibility(View.VISIBLE);
		if (!LocalHttpUtil.isHaveCityInfo(info)) {
			tvRight.setAlpha(0f);
		}
		// Returning true consumes every touch on the title bar, so touches never fall through to
		// the list below, even while the bar is fully transparent.
		rlTitleLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// With no city info the button's alpha is (scroll - 50dp) / 250dp, so taps start
				// to work only after 75dp of header scroll, where the alpha reaches 0.1.
				if (v.getAlpha() < 0.1f) {
					return;
				}
				chooseCity();
			}

		});
		// Set again on every load, so the listener uses the current info.
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mHeader != null) {
					int scroolDis = mHeader.getHeight() - mHeader.getBottom();// mHeader向上滚出的距离
					// Within the first 50dp of scroll the bar is hidden; the button is hidden with
					// it only when there is no city info, otherwise it keeps its alpha.
					if (scroolDis <= 50 * QaDimenConstant.DP_1_PX) {
						rlTitleLayout.setAlpha(0f);
						if (!LocalHttpUtil.isHaveCityInfo(info)) {
							tvRight.setAlpha(0f);
						}
					} else if (scroolDis <= 300 * QaDimenConstant.DP_1_PX) {
						// Fades from 0 at 50dp to 1 at 300dp, for example 175dp gives 125 / 250 = 0.5.
						// Past the upper bound the alpha is no longer updated, so it keeps its
						// last value.
						rlTitleLayout.setAlpha((scroolDis - 50 * QaDimenConstant.DP_1_PX) / (250f * QaDimenConstant.DP_1_PX));
						if (!LocalHttpUtil.isHaveCityInfo(info)) {
							tvRight.setAlpha((scroolDis - 50 * QaDimenConstant.DP_1_PX) / (250f * QaDimenConstant.DP_1_PX));
						}
					}
				}
			}
		});
	}

	private void chooseCity() {
		UmengAgent.onEvent(getActivity(), "LocalCitySelectCity");
		SearchCityActivity.startActivityForResult(getActivity(), REQ_CODE_CHANGE_CITY);
	}

	private View createHeader(LocalPlayInfo result) {
		View headerView = null;
		if (LocalHttpUtil.isHaveCityInfo(result)) {
			headerView = new LocalCityHeader(getActivity(), mLocalInfo).getContentView();
		} else {
			headerView = new LocalCommonHeader(getActivity(), mLocalInfo).getContentView();
		}
		return headerView;
	}

	private View createFooter(LocalPlayInfo localInfo) {
		View footer = null;
		if (localInfo == null) {
			return null;
		}
		footer = ViewUtil.inflateLayout(R.layout.view_local_footer);
		QaTextView tv = (QaTextView) footer.findViewById(R.id.tvAction);
		// Without city info the footer opens a filtered deal list; with city info it reloads this
		// screen with "-1" as the city id.
		if (!LocalHttpUtil.isHaveCityInfo(localInfo)) {
			tv.setText(R.string.view_all_products);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onUmengEvent("GeneralLocalCheckall");
					DealListActivity.startWithFilters(getActivity(), "2410", "城市玩乐", "", "", "", "", "", "");
				}
			});
		} else {
			tv.setText(R.string.more_play);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onUmengEvent("LocalCityMore");
					executeFrameRefresh("-1");
				}
			});
		}
		return footer;
	}

	/**
	 * Request code passed when opening SearchCityActivity.
	 */
	public static final int	REQ_CODE_CHANGE_CITY	= 1111;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any RESULT_OK reply that carries a non-blank cityId
		// starts a new load for that city.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String cityId = data.getStringExtra("cityId");
			if (TextUtil.isNotEmpty(cityId.trim())) {
				executeFrameRefresh(cityId);
			}
			break;
		}
	}
}
