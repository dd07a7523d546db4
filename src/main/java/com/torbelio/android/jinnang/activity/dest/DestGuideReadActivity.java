/*
 * Shows a country's or a city's useful travel information as swipeable pages, with a title that
 * follows the current page and a drop-down list for jumping between pages. The intent extras pick
 * the request in getRequest, and the loaded list is handed to invalidateContent. invalidateContent
 * gives the same list to the page adapter and the title-list adapter, so both see the isSelected
 * flags that onPageSelected toggles. mCurrentPageIndex records which item currently holds that
 * flag. initData must run before initContentView, because the pager is given the adapter that
 * initData builds.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.window.pop.ExListPopWindow;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.jinnang.adapter.dest.InfoTitleAdapter;
import com.torbelio.android.jinnang.adapter.dest.UsefulInfoPagerAdapter;
import com.torbelio.android.jinnang.bean.dest.AreaUsefulInfo;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import java.util.List;

public class DestGuideReadActivity extends QaHttpFrameVFragmentActivity<List<AreaUsefulInfo>>
		implements QaDimenConstant, ViewPager.OnPageChangeListener {

	private ViewPager mVpInfo;
	private TextView mTvNumber;
	private TextView mTvTitle;

	private UsefulInfoPagerAdapter mPageAdapter;
	private InfoTitleAdapter mTitleAdapter;
	private ExListPopWindow mPopWindow;

	/** 城市或国家id */
	private String mAreaId;
	/** true 国家， false 城市 */
	private boolean mIsCountry;

	/**
	 * Starts at 0, so the first onPageSelected(0) clears item 0's flag and then sets it again,
	 * which does no harm.
	 */
	private int mCurrentPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dest_useful_info);
		launchRefreshOnly();
	}

	@Override
	protected void initData() {
		mIsCountry = getIntent().getBooleanExtra("isCountry", false);
		mAreaId = getIntent().getStringExtra("id");

		mPageAdapter = new UsefulInfoPagerAdapter(this);
		mPageAdapter.setFragmentItemDestoryEnable(false);

		mTitleAdapter = new InfoTitleAdapter();
		// A tap in the drop-down list scrolls the pager to that page, which lets the pager's
		// page-change callback update the title, and then closes the popup.
		mTitleAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View clickView) {
				mVpInfo.setCurrentItem(position, true);
				closePopWindow();
			}
		});
	}

	@Override
	protected void initTitleView() {
		mTvTitle = addTitleMiddleTextViewWithBack(R.string.useful_guide);
	}

	@Override
	protected void initContentView() {
		mTvNumber = (TextView) findViewById(R.id.tvPageNum);
		mVpInfo = (ViewPager) findViewById(R.id.vpInfo);
		mVpInfo.setOnPageChangeListener(this);
		mVpInfo.setAdapter(mPageAdapter);
	}

	@Override
	protected boolean invalidateContent(List<AreaUsefulInfo> result) {
		boolean hasData = false;
		// A null or empty result leaves every view as it was and returns false.
		if (CollectionUtil.isEmpty(result) == false) {
			// The title turns into a drop-down trigger only once there is data to list.
			resetTitleView();

			mPageAdapter.setData(result);
			mPageAdapter.notifyDataSetChanged();

			// Calling onPageSelected(0) directly fills in the title, the "1 / n" counter and item
			// 0's selected flag without waiting for a swipe.
			mTitleAdapter.setData(result);
			mTitleAdapter.notifyDataSetChanged();
			// 重置选择
			onPageSelected(0);

			hasData = true;
		}
		return hasData;
	}

	@Override
	protected Request<List<AreaUsefulInfo>> getRequest() {
		// Country and city use different URLs and parameter builders, but the same base header and
		// AreaUsefulInfo item type.
		return mIsCountry ? QyerReqFactory.newGet(HttpApi.URL_GET_COUNTYR_USEFUL_INFO, AreaUsefulInfo.class,
				DestHtpUtil.getUsefulInfoByCountryParams(mAreaId), DestHtpUtil.getBaseHeader()) : QyerReqFactory.newGet(
				HttpApi.URL_GET_CITY_USEFUL_INFO, AreaUsefulInfo.class, DestHtpUtil.getUsefulInfoByCityParams(mAreaId),
				DestHtpUtil.getBaseHeader());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Moves the selected flag from the previous item to the new one, then shows a 1-based counter:
	 * position 2 of 5 pages shows "3 / 5". If getDataItem returns null for the new position, the
	 * title and counter keep their old text.
	 */
	@Override
	public void onPageSelected(int position) {
		// 重置前标题
		AreaUsefulInfo oldItem = mPageAdapter.getDataItem(mCurrentPageIndex);
		if (oldItem != null) {
			oldItem.setIsSelected(false);
		}
		// 选择当前标题
		mCurrentPageIndex = position;
		AreaUsefulInfo item = mPageAdapter.getDataItem(mCurrentPageIndex);
		if (item != null) {
			item.setIsSelected(true);
			mTvTitle.setText(item.getTitle());
			mTvNumber.setText((mCurrentPageIndex + 1) + " / " + mPageAdapter.getCount());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// =============== PopWindow selector ==================

	private void showPopWindow() {
		// Built lazily on first use, because the offsets read the measured size of the left title
		// view, and that size is only known after layout.
		if (mPopWindow == null) {
			initPopWindow();
		}
		if (mPopWindow.isShowing() == false) {
			mPopWindow.showAsDropDown();
		}
	}

	private void initPopWindow() {
		mPopWindow = new ExListPopWindow(this, mTitleAdapter);
		mPopWindow.getListView().setBackgroundResource(R.drawable.selector_bg_card_item_round_deep);
		mPopWindow.setFramePadding(0, 0, 0, DP_1_PX * 24);
		// The x offset is the left view's width minus 5dp, and the y offset is minus its height
		// less 12dp. With DP_1_PX = 3 and a 120x144 px view, x = 120 - 15 = 105 and y = -(144 -
		// 36) = -108, so the popup is lifted over the title bar.
		mPopWindow.setDropDownAttr(getTitleLeftView(), getTitleLeftView().getMeasuredWidth() - DP_1_PX * 5, -(getTitleLeftView()
				.getMeasuredHeight() - DP_1_PX * 12));
		// Fixed width of 180dp, with height wrapping the list.
		mPopWindow.setLayoutParams(DP_1_PX * 180, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void closePopWindow() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	// ================= 标题 ===================

	private void resetTitleView() {
		// Drops the title background and adds a white down arrow on the right, which marks the
		// title as tappable.
		mTvTitle.setBackgroundDrawable(null);
		mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_down_arrow_white),
				null);
		mTvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
	}

	// =========== 静态切换 ===========

	private static void startActivity(Activity activity, boolean isCountry, String id) {
		// The keys "isCountry" and "id" must match the ones initData reads.
		Intent intent = new Intent(activity, DestGuideReadActivity.class);
		intent.putExtra("isCountry", isCountry);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}

	/**
	 * The public entry points fix the isCountry flag, so callers pass only the id.
	 */
	public static void startActivityForCountry(Activity activity, String countryId) {
		startActivity(activity, true, countryId);
	}

	public static void startActivityForCity(Activity activity, String cityId) {
		startActivity(activity, false, cityId);
	}

}
