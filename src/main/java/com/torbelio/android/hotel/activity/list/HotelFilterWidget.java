/*
 * Builds the hotel list's filter bar: four headers (location, star/price, sort, tag filter) that
 * each toggle a popup created on first use, plus a horizontal strip of quick filter chips built
 * from the same filter data. setHotelFilters loads the data into every popup and collects the
 * items marked as outer into recommendFilterTags. Tapping a chip flips its selection and pushes it
 * into the matching popup, or straight into HotelFilterConditions. The star/price, sort and tag
 * popup listeners update their header, write into the conditions and call notifyConditionsChanged,
 * while the district listener publishes to a shared view model. mCurrentShowingPop tracks the open
 * popup, so opening another one closes it first.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.adapter.list.HotelRecommendFilterAdapter;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HotelFilterWidget extends ExLayoutWidget implements View.OnClickListener {

    private HotelFilterViewModel hotelFilterViewModel;
    private String                       mCityName;
    /**
     * Default header texts for location, star/price, sort and tag filter. They are indexed 0 to 3
     * in the same order as showOrDismissPop's titlePosition, and listeners compare against them to
     * decide whether a header shows a non-default choice.
     */
    private String[]                     title                   = {"位置区域", "价格星级", "推荐排序", "筛选"};
    private HotelFilters                 mHotelFilters;
    private LinearLayout                 mLlLocation;
    private LinearLayout                 mLlStarPrice;
    private LinearLayout                 mLlSort;
    private LinearLayout                 mLlTag;
    private ImageView                    mIvLocationArrow;
    private ImageView                    mIvStarPriceArrow;
    private ImageView                    mIvSortArrow;
    private ImageView                    mIvTagArrow;
    private TextView                     mTvLocationTitle;
    private TextView                     mTvStarPriceTitle;
    private TextView                     mTvSortTitle;
    private TextView                     mTvTagTitle;
    /**
     * The popup currently on screen. It is set after a popup is shown and cleared by every popup's
     * dismiss listener; null means no popup is open.
     */
    private BasePopupWindow              mCurrentShowingPop;
    private HotelFilterConditions        mFilterConditions;
    private HotelSortDistrictsPopWindow  mDistrictsPop;
    private HotelSortStarsPopWindow      mStarPricePop;
    private HotelSortRulePopWindow       mRulesPop;
    private HotelSortTagPopWindow        mTagPop;
    /**
     * Created once on first use and then shared by all four arrows, so the pivot comes from the
     * size of whichever arrow first triggered each one.
     */
    private RotateAnimation              openAnimation;
    private RotateAnimation              closeAnimation;
    private RecyclerView                 recyclerView;
    private HotelRecommendFilterAdapter  hotelRecommendFilterAdapter;
    /**
     * Mixed list of chip items (TagBean, DistrictBean, StarPricesBean, TagListBean) shown in the
     * recycler. It is cleared and refilled in setHotelFilters, then handed to the adapter.
     */
    private List<Object>                 recommendFilterTags     = new ArrayList<>();
    private LinearLayoutManager          hotelRecommendLayoutManager;

    public HotelFilterWidget(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // The view model is scoped to the hosting activity, so other widgets of that activity
        // share mapState and selectedDistrict with this one. The cast requires the activity to be
        // a FragmentActivity.
        hotelFilterViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(HotelFilterViewModel.class);
        View view = LayoutInflater.from(activity).inflate(R.layout.qh_view_hotel_filter, null);
        mLlLocation = view.findViewById(R.id.llLocation);
        mLlStarPrice = view.findViewById(R.id.llPrice);
        mLlSort = view.findViewById(R.id.llSort);
        mLlTag = view.findViewById(R.id.llTag);
        mTvLocationTitle = view.findViewById(R.id.tvLocation);
        mIvLocationArrow = view.findViewById(R.id.ivLocation);
        mIvStarPriceArrow = view.findViewById(R.id.ivPriceArrow);
        mIvSortArrow = view.findViewById(R.id.ivSortArrow);
        mIvTagArrow = view.findViewById(R.id.ivTagArrow);
        mTvStarPriceTitle = view.findViewById(R.id.tvPriceTitle);
        mTvSortTitle = view.findViewById(R.id.tvSortTitle);
        mTvTagTitle = view.findViewById(R.id.tvTagTitle);
        recyclerView = view.findViewById(R.id.recyclerView);
        hotelRecommendLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(hotelRecommendLayoutManager);
        hotelRecommendFilterAdapter = new HotelRecommendFilterAdapter();
        recyclerView.setAdapter(hotelRecommendFilterAdapter);
        // initListener uses both the adapter and the view model, so it must run after both are
        // created above.
        initListener();
        mLlLocation.setOnClickListener(this);
        mLlStarPrice.setOnClickListener(this);
        mLlSort.setOnClickListener(this);
        mLlTag.setOnClickListener(this);
        return view;
    }

    private void initListener() {
        // A chip click flips the item's selected flag where it applies, then syncs the popup that
        // owns the same item, keeping the strip and popups in step. The adapter is redrawn at the
        // end for every item type.
        hotelRecommendFilterAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable Object item) {
                QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.hotellist_outfilter);
                if (item instanceof HotelFilters.District.DistrictBean) {
                    HotelFilters.District.DistrictBean districtBean = (HotelFilters.District.DistrictBean) item;
                    districtBean.setSelected(!districtBean.isSelected());
                    // The bean is already flipped, so the districts popup receives its new state.
                    getDistrictsPop().notifyItem(districtBean, true);
                }
                if (item instanceof HotelFilters.StarPricesBean) {
                    HotelFilters.StarPricesBean starPricesBean = (HotelFilters.StarPricesBean) item;
                    starPricesBean.setSelected(!starPricesBean.isSelected());
                    // Star/price chips carry their index in the star-price list, set in
                    // setHotelFilters, so the popup can select that row by position.
                    getStarPricePop().selectItem(starPricesBean.getPosition(), starPricesBean.isSelected());
                }
                if (item instanceof HotelFilterTag.DataListBean.TagListBean) {
                    HotelFilterTag.DataListBean.TagListBean tagBean = (HotelFilterTag.DataListBean.TagListBean) item;
                    // Tag chips are not flipped here; the tag popup receives the bean through
                    // notifyItem.
                    getTagPop().notifyItem(tagBean);
                }
                // The two TagBean chips built in setHotelFilters have no popup, so their state
                // goes straight into the filter conditions, matched by value: in_selection sets
                // setInSelection and brand sets setHas_brand.
                if (item instanceof HotelFilters.TagBean) {
                    HotelFilters.TagBean tagBean = (HotelFilters.TagBean) item;
                    tagBean.setSelected(!tagBean.isSelected());
                    if (TextUtils.equals("in_selection", tagBean.getValue())) {
                        mFilterConditions.setInSelection(tagBean.isSelected());
                    }
                    if (TextUtils.equals("brand", tagBean.getValue())) {
                        mFilterConditions.setHas_brand(tagBean.isSelected());
                    }
                    mFilterConditions.notifyConditionsChanged();
                }
                hotelRecommendFilterAdapter.notifyDataSetChanged();
            }
        });


        // While the map header is expanded, the sort header cannot be clicked and its title and
        // arrow are disabled. Any other state, including null, turns them back on.
        hotelFilterViewModel.mapState.observe((LifecycleOwner) getActivity(), new Observer<HotelFilterMapBoxHeaderWidget.MapState>() {
            @Override
            public void onChanged(@Nullable HotelFilterMapBoxHeaderWidget.MapState mapState) {
                if (mapState == HotelFilterMapBoxHeaderWidget.MapState.EXPAND) {
                    mLlSort.setClickable(false);
                    mTvSortTitle.setEnabled(false);
                    mIvSortArrow.setEnabled(false);
                } else {
                    mLlSort.setClickable(true);
                    mTvSortTitle.setEnabled(true);
                    mIvSortArrow.setEnabled(true);
                }
            }
        });
    }


    public void setFilterConditions(HotelFilterConditions filterConditions) {
        mFilterConditions = filterConditions;
    }

    public void selectDistrict(HotelFilters.District.DistrictBean districtBean) {
        getDistrictsPop().selectItem(districtBean);
        hotelRecommendFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false when it used the back press to dismiss the open popup, and true when no popup
     * is open, so the caller may handle back itself.
     */
    public boolean onBackPress() {
        if (mCurrentShowingPop != null) {
            mCurrentShowingPop.dismiss();
            return false;
        }
        return true;
    }

    /**
     * Opens or closes a popup by index: 0 location, 1 star/price, 2 sort, 3 tag; any other value
     * does nothing. The work is posted to the header view's queue, so it runs later on the UI
     * thread rather than inside this call.
     */
    public void showOrDismissPop(int titlePosition) {
        try {
            if (titlePosition == 0) {
                mLlLocation.post(new Runnable() {
                    @Override
                    public void run() {
                        showOrDismissPop(mLlLocation);
                    }
                });
            }
            if (titlePosition == 1) {
                mLlStarPrice.post(new Runnable() {
                    @Override
                    public void run() {
                        showOrDismissPop(mLlStarPrice);
                    }
                });
            }
            if (titlePosition == 2) {
                mLlSort.post(new Runnable() {
                    @Override
                    public void run() {
                        showOrDismissPop(mLlSort);
                    }
                });
            }
            if (titlePosition == 3) {
                mLlTag.post(new Runnable() {
                    @Override
                    public void run() {
                        showOrDismissPop(mLlTag);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the popup by the tapped header's id and toggles it. If that popup is open, it closes.
     * If a different popup is open, that one is dismissed and the new one shows 150 ms later. If
     * none is open, the new one shows at once. Any other id leaves popupWindow null, so nothing
     * happens.
     */
    private void showOrDismissPop(final View view) {
        BasePopupWindow popupWindow = null;
        if (view.getId() == R.id.llLocation) {
            popupWindow = getDistrictsPop();
        } else if (view.getId() == R.id.llPrice) {
            popupWindow = getStarPricePop();
        } else if (view.getId() == R.id.llSort) {
            popupWindow = getRulesPop();
        } else if (view.getId() == R.id.llTag) {
            popupWindow = getTagPop();
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else if (mCurrentShowingPop != null && mCurrentShowingPop.isShowing()) {
                mCurrentShowingPop.dismiss();
                final BasePopupWindow finalPopupWindow = popupWindow;
                // Showing is deferred by 150 ms. The dismissed popup's listener resets its arrow
                // and clears mCurrentShowingPop, and this runnable then sets it to the new popup
                // after showing it.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRotateAnimation(true, finalPopupWindow);
                        finalPopupWindow.setAlignBackground(true).showPopupWindow(view);
                        mCurrentShowingPop = finalPopupWindow;
                    }
                }, 150);
            } else {
                setRotateAnimation(true, popupWindow);
                popupWindow.setAlignBackground(true).showPopupWindow(view);
                mCurrentShowingPop = popupWindow;
            }
        }
    }

    /**
     * Maps a popup back to its header arrow by identity against the cached popup fields. It
     * returns null for anything else, including a popup not yet created.
     */
    private ImageView getImageView(BasePopupWindow popupWindow) {
        if (popupWindow == mDistrictsPop) {
            return mIvLocationArrow;
        } else if (popupWindow == mStarPricePop) {
            return mIvStarPriceArrow;
        } else if (popupWindow == mRulesPop) {
            return mIvSortArrow;
        } else if (popupWindow == mTagPop) {
            return mIvTagArrow;
        }
        return null;
    }

    /**
     * true turns the arrow from 0 to 180 degrees; false turns it back from 180 to 0. fillAfter
     * keeps the final angle once the 200 ms run ends.
     */
    private void setRotateAnimation(boolean isRotate, BasePopupWindow popupWindow) {
        ImageView mIvArrow = getImageView(popupWindow);
        if (mIvArrow != null) {
            if (isRotate) {
                if (openAnimation == null) {
                    // The pivot is the arrow's centre; for example, a 24 by 24 px arrow pivots at
                    // (12, 12). Because the animation is cached, that pivot stays for every later
                    // arrow.
                    openAnimation = new RotateAnimation(0, 180, mIvArrow.getWidth() / 2, mIvArrow.getHeight() / 2);
                    openAnimation.setFillAfter(true);
                    openAnimation.setDuration(200);
                }
                mIvArrow.startAnimation(openAnimation);
            } else {
                if (closeAnimation == null) {
                    closeAnimation = new RotateAnimation(180, 0, mIvArrow.getWidth() / 2, mIvArrow.getHeight() / 2);
                    closeAnimation.setFillAfter(true);
                    closeAnimation.setDuration(200);
                }
                mIvArrow.startAnimation(closeAnimation);
            }
        }
    }

    /**
     * Builds the districts popup once and wires its listeners. Callers go through this getter
     * rather than reading the field.
     */
    private HotelSortDistrictsPopWindow getDistrictsPop() {
        if (mDistrictsPop == null) {
            mDistrictsPop = new HotelSortDistrictsPopWindow(getActivity());
            // A selected district is published to the shared view model. A null bean resets the
            // header to the default title; any other bean shows its name on the header as
            // selected.
            mDistrictsPop.setOnSelectedItemChangedListener((districtBean, isSelected) -> {
                hotelRecommendFilterAdapter.notifyDataSetChanged();
                if (isSelected) {
                    hotelFilterViewModel.selectedDistrict.setValue(districtBean);
                }
                if (districtBean == null) {
                    setTitleAndArrow(mTvLocationTitle, title[0], mIvLocationArrow, false);
                } else {
                    setTitleAndArrow(mTvLocationTitle, districtBean.getName(), mIvLocationArrow, true);
                }
            });
            mDistrictsPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRotateAnimation(false, mDistrictsPop);
                    mCurrentShowingPop = null;
                }
            });
        }
        return mDistrictsPop;
    }

    private HotelSortStarsPopWindow getStarPricePop() {
        if (mStarPricePop == null) {
            // The city name is passed only here, at creation; later changes reach the popup
            // through setCityName.
            mStarPricePop = new HotelSortStarsPopWindow(getActivity(), mCityName);
            mStarPricePop.setOnSelectedItemChangedListener((isSelected, starIds, priceRanges, currentTitle) -> {
                hotelRecommendFilterAdapter.notifyDataSetChanged();
                // The header counts as unselected when starIds holds only commas and the range is
                // exactly 0,100000; for example, starIds ",," with that range resets it. Otherwise
                // it is marked selected, unless the title is still the default and starIds is
                // empty, in which case the header is left as it was.
                if (TextUtil.isEmpty(starIds.replace(",", "")) && (priceRanges.equals("0,100000"))) {
                    setTitleAndArrow(mTvStarPriceTitle, currentTitle, mIvStarPriceArrow, false);
                } else {
                    if (!currentTitle.equals(title[1]) || (TextUtil.isNotEmpty(starIds))) {
                        setTitleAndArrow(mTvStarPriceTitle, currentTitle, mIvStarPriceArrow, true);
                    }
                }
                // The chosen range and star ids are stored on the shared conditions, and then
                // listeners are told they changed.
                mFilterConditions.setPrice_ranges(priceRanges);
                mFilterConditions.setStar_ids(starIds);
                if (mFilterConditions != null) {
                    mFilterConditions.notifyConditionsChanged();
                }
            });
            mStarPricePop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRotateAnimation(false, mStarPricePop);
                    mCurrentShowingPop = null;
                }
            });
        }
        return mStarPricePop;
    }

    private HotelSortRulePopWindow getRulesPop() {
        if (mRulesPop == null) {
            mRulesPop = new HotelSortRulePopWindow(getActivity());
            // Choosing the entry whose name equals the default sort title shows the header
            // unselected; any other entry shows its name as selected. The entry's value becomes
            // the order in the conditions.
            mRulesPop.setOnSelectedItemChangedListener(orderbyBean -> {
                if (orderbyBean.getName().equals(title[2])) {
                    setTitleAndArrow(mTvSortTitle, orderbyBean.getName(), mIvSortArrow, false);
                } else {
                    setTitleAndArrow(mTvSortTitle, orderbyBean.getName(), mIvSortArrow, true);
                }
                mFilterConditions.setOrder(orderbyBean.getValue());
                if (mFilterConditions != null) {
                    mFilterConditions.notifyConditionsChanged();
                }
            });
            mRulesPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRotateAnimation(false, mRulesPop);
                    mCurrentShowingPop = null;
                }
            });
        }
        return mRulesPop;
    }

    private HotelSortTagPopWindow getTagPop() {
        if (mTagPop == null) {
            mTagPop = new HotelSortTagPopWindow(getActivity());
            // The tag header always keeps the default title; only its selected state shows whether
            // tagIds is empty.
            mTagPop.setOnSelectedItemChangedListener(tagIds -> {
                hotelRecommendFilterAdapter.notifyDataSetChanged();
                if (TextUtil.isEmpty(tagIds)) {
                    setTitleAndArrow(mTvTagTitle, title[3], mIvTagArrow, false);
                } else {
                    setTitleAndArrow(mTvTagTitle, title[3], mIvTagArrow, true);
                }
                mFilterConditions.setTag_ids(tagIds);
                if (mFilterConditions != null) {
                    mFilterConditions.notifyConditionsChanged();
                }
            });
            mTagPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRotateAnimation(false, mTagPop);
                    mCurrentShowingPop = null;
                }
            });
        }
        return mTagPop;
    }

    /**
     * Rebuilds the whole bar for new data. The location, sort and tag headers are hidden when
     * their lists are empty; the star/price header is never hidden here. A null argument gives
     * each popup a null or empty list. Chips are gathered in a fixed order: the in_selection chip,
     * outer districts, outer star/price items, the tags returned by the tag popup, then the brand
     * chip. An exception is printed and leaves the bar partly updated.
     */
    public void setHotelFilters(HotelFilters hotelFilters) {
        try {
            mHotelFilters = hotelFilters;
            recommendFilterTags.clear();
            if (mHotelFilters != null) {
                mLlLocation.setVisibility(CollectionUtil.isEmpty(mHotelFilters.getDistrict()) ? View.GONE : View.VISIBLE);
                mLlSort.setVisibility(CollectionUtil.isEmpty(mHotelFilters.getOrderby()) ? View.GONE : View.VISIBLE);
                mLlTag.setVisibility(CollectionUtil.isEmpty(mHotelFilters.getTag()) ? View.GONE : View.VISIBLE);
            }
            getDistrictsPop().setData(mHotelFilters == null ? null : mHotelFilters.getDistrict());
            getStarPricePop().setData(mHotelFilters == null ? new ArrayList<>() : mHotelFilters.getStar_prices());
            getRulesPop().setData(mHotelFilters == null ? new ArrayList<>() : mHotelFilters.getOrderby());
            // setData on the tag popup returns the tag beans, which are added to the chips below.
            List<HotelFilterTag.DataListBean.TagListBean> tagListBeans = getTagPop().setData(mHotelFilters == null ? new ArrayList<>() : mHotelFilters.getTag());
            setTitleAndArrow(mTvTagTitle, title[3], mIvTagArrow, false);
            if (mHotelFilters != null && mHotelFilters.isHasSelection()) {
                recommendFilterTags.add(new HotelFilters.TagBean("必住榜", "in_selection", false));
            }
            if (mHotelFilters != null && CollectionUtil.isNotEmpty(mHotelFilters.getDistrict())) {
                // Only the first district group is scanned for outer districts.
                for (HotelFilters.District.DistrictBean districtBean : mHotelFilters.getDistrict().get(0).getList()) {
                    if (districtBean.isOutter()) {
                        recommendFilterTags.add(districtBean);
                    }
                }
                setTitleAndArrow(mTvLocationTitle, title[0], mIvLocationArrow, false);
            }
            if (mHotelFilters != null && CollectionUtil.isNotEmpty(mHotelFilters.getStar_prices())) {
                for (int i = 0; i <= mHotelFilters.getStar_prices().size() - 1; i++) {
                    if (mHotelFilters.getStar_prices().get(i).isOutter()) {
                        // Stores the item's index so a chip click can tell the popup which row to
                        // select; for example, an outer item at index 2 gets position 2.
                        mHotelFilters.getStar_prices().get(i).setPosition(i);
                        recommendFilterTags.add(mHotelFilters.getStar_prices().get(i));
                    }
                }
                setTitleAndArrow(mTvStarPriceTitle, title[1], mIvStarPriceArrow, false);
            }
            if (mHotelFilters != null && CollectionUtil.isNotEmpty(tagListBeans)) {
                recommendFilterTags.addAll(tagListBeans);
            }
            if (mHotelFilters != null && CollectionUtil.isNotEmpty(mHotelFilters.getOrderby())) {
                // The first sort rule is marked selected as the default each time data arrives.
                mHotelFilters.getOrderby().get(0).setSelected(true);
                setTitleAndArrow(mTvSortTitle, title[2], mIvSortArrow, false);
            }
            if (mHotelFilters != null && mHotelFilters.isHasBrand()) {
                recommendFilterTags.add(new HotelFilters.TagBean("品牌连锁", "brand", false));
            }

            hotelRecommendFilterAdapter.setData(recommendFilterTags);
            // Scrolls the chip strip back to its start for the new list.
            hotelRecommendLayoutManager.scrollToPositionWithOffset(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header text and puts the text and arrow into the same selected state.
     */
    private void setTitleAndArrow(TextView textView, String txt, ImageView imageView, boolean isSelected) {
        textView.setText(txt);
        textView.setSelected(isSelected);
        imageView.setSelected(isSelected);
    }

    /**
     * Each header tap reports an event tagged with that header's default title, then toggles the
     * header's popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llLocation) {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.hotellist_filter, "位置区域");
            showOrDismissPop(v);
        } else if (id == R.id.llPrice) {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.hotellist_filter, "价格星级");
            showOrDismissPop(v);
        } else if (id == R.id.llSort) {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.hotellist_filter, "推荐排序");
            showOrDismissPop(v);
        } else if (id == R.id.llTag) {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.hotellist_filter, "筛选");
            showOrDismissPop(v);
        }
    }

    /**
     * Stored for a star/price popup created later, and also passed to one that already exists.
     */
    public void setCityName(String mCityName) {
        this.mCityName = mCityName;
        if (mStarPricePop != null) {
            mStarPricePop.setCityName(this.mCityName);
        }

    }
}
