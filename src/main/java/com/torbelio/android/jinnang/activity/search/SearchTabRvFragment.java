/*
 * Hosts the search results as six tabs: ugc, hotel, article, ask, deal and user. initContentView
 * builds them from getTabNames and getTabFragments, whose list orders must match, because the tab
 * position indexes tabNameList, the switch tags and the special cases in onClickTabTriggered.
 * setSearchKey must run before the view is built, because getTabFragments and the first analytics
 * call read params. Later setSearchKey calls with isFirst push the keyword into the existing
 * children. The hotel tab gets its own params object and the deal tab gets the keyword through a
 * view model. Tab clicks update type, notify the listener and log events, and onDestroy removes
 * every child it created.
 */
package com.torbelio.android.jinnang.activity.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.adapter.ExFragmentFixedPagerAdapter;
import com.rentalor.util.AppInfoUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.activity.list.HotelRvResultFragment;
import com.torbelio.android.hotel.activity.list.SearchListParamsHelper;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.QaTabViewPagerRvFragment;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterFragment;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterViewModel;
import com.torbelio.android.jinnang.activity.search.result.AskRvFragment;
import com.torbelio.android.jinnang.activity.search.result.ThreadRvFragment;
import com.torbelio.android.jinnang.activity.search.result.UgcRvFragment;
import com.torbelio.android.jinnang.activity.search.result.UserRvFragment;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.torbelio.library.qycamera.base.base.Controller;
import com.torbelio.library.qycamera.base.base.Guide;

import java.util.ArrayList;
import java.util.List;

public class SearchTabRvFragment extends QaTabViewPagerRvFragment implements SearchFragmentParams {

	private UgcRvFragment                         ugcListFragment;
	private AskRvFragment                         askListFragment;
	private ThreadRvFragment                      articleListFragment;
	private HotelRvResultFragment                 hotelRvResultFragment;
	private UserRvFragment                        userListFragment;
	private DealListFilterFragment                dealListFragment;
	/**
	 * Search params shared by most tabs; this class is distinct from the hotel helper on the next
	 * line.
	 */
	private com.torbelio.android.jinnang.bean.search.SearchListParamsHelper params;
	/**
	 * Rebuilt from params on every setSearchKey call: keyword, keyword source type, filter
	 * keyword, pre name and pre id.
	 */
	private SearchListParamsHelper                hotelParams;
	private List<DealFilterList.FilterEntity.PoiEntity> allDestinations;
	private boolean                               isClickHot;
	/**
	 * Selected tab index, also used as the initial tab when the pager is built.
	 */
	private int                                   type           = 0;
	private DealListFilterViewModel               mFrameHelper;
	/**
	 * Set only at the end of initContentView, so clicks made during setup do not log a search
	 * event.
	 */
	private boolean                               isStart;
	private SearchTypeChangeListener              typeChangeListener;
	/**
	 * One-time tooltip anchored beside the hotel tab; clicking that tab ends it.
	 */
	private Controller                            ivHotelRecommendGuide;

	public void setAllDestinations(List<DealFilterList.FilterEntity.PoiEntity> allDestinations) {
		this.allDestinations = allDestinations;
	}

	public void setTypeChangeListener(SearchTypeChangeListener typeChangeListener) {
		this.typeChangeListener = typeChangeListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setContentViewWithTab();
	}

	@Override
	protected void initData() {
	}

	public void setClickHot(boolean clickHot) {
		isClickHot = clickHot;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setShow(boolean isShow) {
		// Toggles the whole frame view between shown and hidden.
		if (isShow) {
			showView(getFrameView());
		} else {
			hideView(getFrameView());
		}
	}

	/**
	 * Filled by getTabNames, which appends on every call; indexes must line up with the fragment
	 * order.
	 */
	List<String>	tabNameList	= new ArrayList<>();

	@Override
	protected void initContentView() {
		initTabLayout();
		// Java evaluates arguments left to right, so getTabNames fills tabNameList before
		// getTabFragments runs.
		setTabAndFragment(getTabNames(), getTabFragments(), type,  true);
		if (getTabLayout() != null) {
			// Both states use the same colour, so the listener below marks the selected tab by
			// bolding it instead.
			getTabLayout().setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.black));
			getTabLayout().setTextAppearance(0);
			getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT,  Typeface.NORMAL);
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
				}
			});

			final FrameLayout parent = (FrameLayout) getTabLayout().getParent();
			final ImageView child = new ImageView(getContext());
			child.setBackgroundResource(R.drawable.ic_tab03_order_hotel);
			// Posting defers this until the tabs are laid out, when getRight of the hotel tab is
			// known.
			getTabLayout().post(new Runnable() {
				@Override
				public void run() {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dip2px(39), DensityUtil.dip2px(18));
					// The badge sits at the hotel tab's right edge plus the tab layout's left,
					// minus 15dp. Example: right 200px, left 0, density 2, gives 200 - 30 = 170px.
					// A missing or unmeasured tab falls back to 90dp.
					params.leftMargin = (getTabLayout().getTabAt(1) == null || getTabLayout().getTabAt(1).getTabView() == null || getTabLayout().getTabAt(1).getTabView().getRight() == 0 ? DensityUtil.dip2px(90) : getTabLayout().getTabAt(1).getTabView().getRight() + getTabLayout().getLeft() - DensityUtil.dip2px(15));
					// The image stays gone here and only serves as the guide's tooltip anchor.
					child.setVisibility(View.GONE);
					parent.addView(child, params);
					if (getActivity() != null) {
						ivHotelRecommendGuide = Guide.with(getActivity())
								.setLabel(AppInfoUtil.getVersionName() + "ivSearchHotelRecommend")
								.setShowCounts(1)
								.setTooltipView(child)
								.build();
						ivHotelRecommendGuide.showWithEnd();
					}
				}
			});

		}

		getFrameView().findViewById(R.id.viewLine).setVisibility(View.INVISIBLE);
		if (getUnderlineIndicator() != null) {
			getUnderlineIndicator().setVisibility(View.GONE);
			getUnderlineIndicator().setUnderLineLeftRightPadingPx(DensityUtil.dip2px(12));
		}
		// One-shot: the first event logs 1 after a hot-word click and 0 otherwise, then the flag
		// is reset.
		if (isClickHot) {
			QyerAgent.setSearchEvent("bigSearch", params.getKeyword(), tabNameList.get(type), 1);
			isClickHot = false;
		} else {
			QyerAgent.setSearchEvent("bigSearch", params.getKeyword(), tabNameList.get(type), 0);
		}
		isStart = true;
	}

	@Override
	public void setSearchKey(com.torbelio.android.jinnang.bean.search.SearchListParamsHelper params, boolean isFirst) {
		this.params = params;
		this.hotelParams = new SearchListParamsHelper(params.getKeyword(),
				params.getKeywordFromType(), params.getFilter_keyword(), params.getPre_name(), params.getPre_id());
		// Without isFirst, only the stored params change. The deal tab gets the keyword through
		// the view model's list filter, not through setSearchKey.
		if (isFirst) {
			if (ugcListFragment != null) {
				ugcListFragment.setSearchKey(this.params, isFirst);
			}
			if (askListFragment != null) {
				askListFragment.setSearchKey(this.params, isFirst);
			}
			if (articleListFragment != null) {
				articleListFragment.setSearchKey(this.params, isFirst);
			}
			if (dealListFragment != null) {
				mFrameHelper.getListFilter().setKeyword(this.params.getKeyword());
			}
			if (userListFragment != null) {
				userListFragment.setSearchKey(this.params, isFirst);
			}
			if (hotelRvResultFragment != null) {
				hotelRvResultFragment.setSearchKey(hotelParams, isFirst);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removes each created child in one transaction, skipped if the manager is already
		// destroyed.
		if (!getFragmentManager().isDestroyed()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (ugcListFragment != null) {
				ft.remove(ugcListFragment);
			}
			if (askListFragment != null) {
				ft.remove(askListFragment);
			}
			if (articleListFragment != null) {
				ft.remove(articleListFragment);
			}
			if (dealListFragment != null) {
				ft.remove(dealListFragment);
			}
			if (userListFragment != null) {
				ft.remove(userListFragment);
			}
			if (hotelRvResultFragment != null) {
				ft.remove(hotelRvResultFragment);
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean onClickTabTriggered(int position) {
		// Position 3 is the ask tab, by the order set in getTabFragments.
		if (position == 3) UmengAgent.onEvent(getActivity(),"search_lmsectionclick");
		// Position 1 is the hotel tab; opening it dismisses the tooltip anchored beside it.
		if (position == 1 && ivHotelRecommendGuide != null) {
			ivHotelRecommendGuide.end();
		}
		setCurrentItem(position);
		// Position 4, the deal tab, drops the tab bar elevation; every other tab restores 4.
		if (position == 4) {
			getFrameView().findViewById(R.id.rvTabLayoutParent).setElevation(0);
		} else {
			getFrameView().findViewById(R.id.rvTabLayoutParent).setElevation(4);
		}

		// Only tab 0 is drawn in its checked style while it is the selected tab.
		if (position == 0) {
			QaTextSpanUtil.setCheckBiuTab(getActivity(), getTabLayout().getTabAt(0), true);
		} else {
			QaTextSpanUtil.setCheckBiuTab(getActivity(), getTabLayout().getTabAt(0), false);
		}
		// Stored before the listener and the event call, so both see the new tab.
		type = position;
		if (typeChangeListener != null) {
			typeChangeListener.TypeChange(type);
		}
		if (isStart) {
			QyerAgent.setSearchEvent("bigSearch", params.getKeyword(), tabNameList.get(type), 1);
		}

		// The tags follow the tab order; an out-of-range position logs an empty tag.
		String tag = "";
		switch (position){
			case 0:
				tag = "biu";
				break;
			case 1:
				tag = "hotel";
				break;
			case 2:
				tag = "bbs";
				break;
			case 3:
				tag = "ask";
				break;
			case 4:
				tag = "mall";
				break;
			case 5:
				tag = "user";
				break;
			default:
				break;
		}
		UmengAgent.onEvent(getActivity(), "searchResultTabClick",tag);
		return super.onClickTabTriggered(position);
	}

	@Override
	public ExFragmentFixedPagerAdapter getFixedPagerAdapter() {
		return new SearchTabAdapter(getChildFragmentManager());
	}

	/**
	 * Builds fresh instances on each call, and params must already be set. The view model is
	 * scoped to the activity, so the deal fragment in the same activity shares it.
	 */
	private List<? extends Fragment> getTabFragments() {
		List<Fragment> fragments = new ArrayList<>();
		ugcListFragment = new UgcRvFragment();
		askListFragment = new AskRvFragment();
		articleListFragment = new ThreadRvFragment();
		hotelRvResultFragment = new HotelRvResultFragment();
		hotelRvResultFragment.setPageLimit(10);
		userListFragment = new UserRvFragment();
		dealListFragment = DealListFilterFragment.instantiate(getActivity(), DealListFilterFragment.DEALS_FOR_SEARCH);
		if (mFrameHelper == null) {
			mFrameHelper = ViewModelProviders.of(getActivity()).get(DealListFilterViewModel.class);
		}
		mFrameHelper.setKeyword(params.getKeyword());
		ugcListFragment.setSearchKey(params, false);
		askListFragment.setSearchKey(params, false);
		articleListFragment.setSearchKey(params, false);
		// allDestinations is attached to the params object just before the user tab receives it.
		params.setAllDestinations(allDestinations);
		userListFragment.setSearchKey(params, false);
		hotelRvResultFragment.setRequestCity(true, FROM_TYPE.HOTEL_SEARCH);
		hotelRvResultFragment.setSearchKey(hotelParams, false);
		// The add order fixes each tab's position and must match getTabNames.
		fragments.add(ugcListFragment);
		fragments.add(hotelRvResultFragment);
		fragments.add(articleListFragment);
		fragments.add(askListFragment);
		fragments.add(dealListFragment);
		fragments.add(userListFragment);
		return fragments;
	}

	private List<String> getTabNames() {
		tabNameList.add(getString(R.string.search_ugc));
		tabNameList.add(getString(R.string.home_deal_hotel_main));
		tabNameList.add(getString(R.string.search_Article));
		tabNameList.add(getString(R.string.search_Ask));
		tabNameList.add(getString(R.string.search_Deal));
		tabNameList.add(getString(R.string.search_User));
		return tabNameList;
	}

	public interface SearchTypeChangeListener {
		void TypeChange(int type);
	}

	public class SearchTabAdapter extends ExFragmentFixedPagerAdapter {


		public SearchTabAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab 0 uses its special spannable title; the others show their names from
			// tabNameList.
			if (position == 0) {
				return QaTextSpanUtil.getSpanBiuSmall(getActivity(), true);
			} else {
				SpannableString spannableString = new SpannableString(tabNameList.get(position));
				// Only the first two characters of the tab name are sized to 16dp.
				spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return spannableString;
			}
		}
	}

}
