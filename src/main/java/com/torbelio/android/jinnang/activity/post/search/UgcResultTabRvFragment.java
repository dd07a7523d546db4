/*
 * Hosts a two-tab pager, place then hotel, each tab being a UgcPoiRvFragment of type 1 and type 2.
 * The "type" argument chooses the opening tab. getTabFragments builds both children and hands them
 * the stored key without searching. Later setSearchKey calls reach the children only when an
 * immediate search is asked for. Clicking a tab records its index in mSelectPosition, and
 * onDestroy removes the two children through the fragment manager.
 */
package com.torbelio.android.jinnang.activity.post.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.DensityUtil;
import com.torbelio.android.jinnang.activity.common.QaTabViewPagerRvFragment;
import com.torbelio.android.jinnang.activity.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class UgcResultTabRvFragment extends QaTabViewPagerRvFragment implements SearchFragment {


	/**
	 * Tab index: 0 is place (type 1), 1 is hotel (type 2).
	 */
	private int mSelectPosition;
	private String key = "";

	private UgcPoiRvFragment poiFragment;
	private UgcPoiRvFragment hotelFragment;

	public static UgcResultTabRvFragment newInstance(Context context, int currentType) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", currentType);
		return (UgcResultTabRvFragment) Fragment.instantiate(context, UgcResultTabRvFragment.class.getName(), bundle);
	}

	@Override public void setArguments(@Nullable Bundle args) {
		super.setArguments(args);
		int type;
		if (args != null) {
			type = args.getInt("type", 1);
		} else {
			type = 1;
		}
		// Only type 1 opens the place tab. Type 2, type 0 or any other value opens the hotel tab,
		// e.g. 2 gives 1.
		mSelectPosition = type == 1 ? 0 : 1;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentViewWithTab();
	}

	public void setShow(boolean isShow) {
		if (isShow) {
			showView(getFrameView());
		} else {
			hideView(getFrameView());
		}
	}

	/**
	 * Left empty: this container loads nothing itself, and each child makes its own request.
	 */
	@Override protected void initData() {

	}

	/**
	 * When isSerachImmediately is false the key is only stored. It reaches children created later
	 * through getTabFragments.
	 */
	@Override public void setSearchKey(String key, boolean isSerachImmediately) {
		this.key = key;
		if (isSerachImmediately) {
			if (poiFragment != null) {
				poiFragment.setSearchKey(this.key, isSerachImmediately);
			}
			if (hotelFragment != null) {
				hotelFragment.setSearchKey(this.key, isSerachImmediately);
			}
		}

	}

	@Override public void onDestroy() {
		super.onDestroy();
		// Skips the transaction once the manager is destroyed. commitAllowingStateLoss lets the
		// removal run even after state has been saved.
		if (!getFragmentManager().isDestroyed()) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			if (poiFragment != null)
				transaction.remove(poiFragment);
			if (hotelFragment != null)
				transaction.remove(hotelFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override protected void initContentView() {
		initTabLayout();
		setTabTextSize(14);
		// ARGB colours: 0x6d alpha (109/255, about 43%) black for idle tabs, opaque black for the
		// selected one.
		setColorDefault(0x6d000000);
		setColorSelected(0xff000000);
		// getTabNames and getTabFragments must keep the same order so each title matches its
		// fragment.
		setTabAndFragment(getTabNames(), getTabFragments(), mSelectPosition, true);
		if (getUnderlineIndicator() != null) {
			// The indicator is hidden, but its padding is still set to 12 dp.
			getUnderlineIndicator().setVisibility(View.GONE);
			getUnderlineIndicator().setUnderLineLeftRightPadingPx(DensityUtil.dip2px(12));
		}
		updateSelectText(mSelectPosition);
	}

	@Override public ExFragmentFixedPagerAdapter getFixedPagerAdapter() {
		return new ResultTabAdapter(getChildFragmentManager());
	}

	/**
	 * Receives the clicked index from initTabViews. The page switch and mSelectPosition happen
	 * before the base decides the return value.
	 */
	@Override public boolean onClickTabTriggered(int oldPosition) {
		setCurrentItem(oldPosition);
		mSelectPosition = oldPosition;
		return super.onClickTabTriggered(oldPosition);
	}

	@Override public void initTabViews(List<String> tabNames) {
		// Each tab is 42 dp tall and wraps its width, with 15 dp side padding and single-line text
		// ellipsized at the end.
		int heightPx = DensityUtil.dip2px(42);
		for (int i = 0; i < tabNames.size(); i++) {
			final int pos = i;
			TextView tv = new TextView(getActivity());
			tv.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
			tv.setText(tabNames.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv.setTextColor(0x6d000000);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (onClickTabTriggered(pos)) {
						setCurrentItem(pos, true);
					}
				}
			});
			LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx);
			getmLlTab().addView(tv, lll);
		}
	}

	private List<? extends Fragment> getTabFragments() {
		List<Fragment> fragments = new ArrayList<>();
		// New instances on every call. The fields keep the latest pair, so setSearchKey and
		// onDestroy reach the fragments actually shown.
		poiFragment = UgcPoiRvFragment.newInstance(getActivity(), 1);
		hotelFragment = UgcPoiRvFragment.newInstance(getActivity(), 2);
		poiFragment.setSearchKey(key, false);
		hotelFragment.setSearchKey(key, false);
		fragments.add(poiFragment);
		fragments.add(hotelFragment);
		return fragments;
	}

	private List<String> getTabNames() {
		List<String> tabs = new ArrayList<>();
		tabs.add("地点");
		tabs.add("酒店");
		return tabs;
	}

	public class ResultTabAdapter extends ExFragmentFixedPagerAdapter {

		public ResultTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override public CharSequence getPageTitle(int position) {
			// Any position other than 0 is titled hotel.
			return position == 0 ? "地点" : "酒店";
		}
	}
}
