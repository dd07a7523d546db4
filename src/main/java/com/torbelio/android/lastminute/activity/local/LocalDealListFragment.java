/*
 * Loads the deals of one city and category into a paged list, and opens a deal's detail screen
 * when a row is clicked. The arguments written by instantiate feed a DealListParamsHelper in
 * initData, and both request builders use that helper. The first load always asks for page 1;
 * later loads ask for the start index given by the base class. onActivityCreated sets up the list
 * view and starts the first refresh. The lastminutes list of each response becomes the list
 * content.
 */
package com.torbelio.android.lastminute.activity.local;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.LogMgr;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.adapter.local.LocalDealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

public class LocalDealListFragment extends QaHttpFrameXlvFragment<DealList> {

	private DealListParamsHelper mHttpParamHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		mHttpParamHelper = new DealListParamsHelper();
		mHttpParamHelper.setCityId(getArguments().getString("city_id"));
		mHttpParamHelper.setProductType(getArguments().getString("cates_id"));
		// Ten deals per request; getHttpParamsOnFrameExecute reads this back through getPageLimit.
		setPageLimit(10);
	}

	@Override
	protected void initContentView() {

		getFrameView().setBackgroundColor(getResources().getColor(R.color.white_normal));
		// Adds 10 dp of blank space below the last row.
		getListView().addFooterView(ViewUtil.inflateSpaceViewBydp(10));

		final LocalDealListAdapter adapter = new LocalDealListAdapter();
		adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View clickView) {
				LogMgr.e("local deal list onitemclick  " ,position +"");
				DealItem deal = adapter.getItem(position);
				DealDetailActivity.start(getActivity(), deal.getId(), deal.getUrl());
			}
		});
		setAdapter(adapter);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// A full refresh calls clearOrderNameAndValue on the helper, then asks for page 1 with the
		// current limit, e.g. start 1, limit 10.
		mHttpParamHelper.clearOrderNameAndValue();
		return new HttpFrameParams(mHttpParamHelper.getDealListParams(1, getPageLimit()), DealList.class);
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int nextPageStartIndex, int pageLimit) {
		// Only a load that restarts at index 1 calls clearOrderNameAndValue; later pages keep
		// whatever the helper holds.
		if (nextPageStartIndex == 1) {
			mHttpParamHelper.clearOrderNameAndValue();
		}
		return new HttpFrameParams(mHttpParamHelper.getDealListParams(nextPageStartIndex, pageLimit), DealList.class);
	}

	@Override
	protected List<?> getListOnInvalidateContent(DealList result) {
		// The deals to show are in the response's lastminutes field.
		return result.getLastminutes();
	}

	/**
	 * The argument keys written here must match those read in initData.
	 */
	public static Fragment instantiate(Activity activity, String cityId, String catesId) {
		Bundle bundle = new Bundle();
		bundle.putString("city_id", cityId);
		bundle.putString("cates_id", catesId);
		return Fragment.instantiate(activity, LocalDealListFragment.class.getName(), bundle);
	}

}
