/*
 * Shows the local deals of one product category for one city, with one list fragment per page.
 * startActivity passes the city id and the category info as extras, and initData reads them.
 * initContentView then decides the pages. If the category has more than one group_cate
 * sub-category, each one becomes a page; otherwise the only page is the category itself and the
 * tab strip is hidden. Each page is a LocalDealListFragment built by the inner adapter from the
 * city id and that page's category id, and the tab titles come from the category names.
 */
package com.torbelio.android.lastminute.activity.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExFragmentPagerAdapter;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.local.LocalProductTypeInfo;
import com.torbelio.android.lastminute.view.PagerTab;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class LocalDealFragmentActivity extends QyerFragmentActivity {

	private String cityId;
	private LocalProductTypeInfo mPtInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_local_deal_list);
	}

	@Override
	protected void initData() {
		cityId = getIntent().getStringExtra("city_id");
		mPtInfo = (LocalProductTypeInfo) getIntent().getSerializableExtra("pt_info");
	}

	@Override
	protected void initTitleView() {
		// The pt_info extra is required; a null mPtInfo would throw here.
		addTitleMiddleTextViewWithBack(mPtInfo.getCatename());
	}

	@Override
	protected void initContentView() {
		PagerTab tabs = (PagerTab) findViewById(R.id.tabs);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vpContent);
		ViewPagerAdapter adapter = new ViewPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		List<LocalProductTypeInfo> ptInfos;
		// With one or zero sub-categories there is nothing to switch between. A single page with
		// the parent category is used, and the tabs and divider are hidden.
		if (CollectionUtil.size(mPtInfo.getGroup_cate()) > 1) {
			ptInfos = mPtInfo.getGroup_cate();
		} else {
			ptInfos = new ArrayList<LocalProductTypeInfo>();
			ptInfos.add(mPtInfo);
			goneView(tabs);
			goneView(findViewById(R.id.vSplit));
		}
		adapter.setData(ptInfos);

		adapter.notifyDataSetChanged();
		tabs.setViewPager(viewPager);
	}

	class ViewPagerAdapter extends ExFragmentPagerAdapter<LocalProductTypeInfo> {

		public ViewPagerAdapter(FragmentActivity activity) {
			super(activity);
		}

		@Override
		protected Fragment createFragment(FragmentActivity activity, int position) {
			// Every page shares the city id and differs only in its category id.
			return LocalDealListFragment.instantiate(LocalDealFragmentActivity.this, cityId, getDataItem(position).getId());
		}

		@Override
		protected void invalidateFragment(Fragment fm, int position) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getDataItem(position).getCatename();
		}
	}

	public static void startActivity(Activity activity, String cityId, LocalProductTypeInfo info) {
		Intent intent = new Intent();
		intent.setClass(activity, LocalDealFragmentActivity.class);
		// A null city id is sent as an empty string instead.
		intent.putExtra("city_id", cityId == null ? "" : cityId);
		intent.putExtra("pt_info", info);
		activity.startActivity(intent);
	}

}
