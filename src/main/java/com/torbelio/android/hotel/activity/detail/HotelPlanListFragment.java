/*
 * Shows a hotel's rooms and their rate plans in a sticky-header list, stacked under a toolbar, a
 * date and guest widget and a filter bar. Data comes from a view model scoped to the activity.
 * Date updates switch a skeleton placeholder on or off and set the stay length, while supplier
 * updates choose between the list and an error tip and then rebuild the list. Filter chips keep
 * only rate plans that carry every selected key, and the rebuilt list then expands the first room,
 * or every room when fewer than five plans remain. addFilterWidget and setAdapterData read
 * roomFilterEntity and mViewModel, which initData creates.
 */
package com.torbelio.android.hotel.activity.detail;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.ui.view.ExTipView;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.detail.widget.HotelPlanListFilterWidget;
import com.torbelio.android.hotel.activity.detail.widget.HotelPlanListSelectDateWidget;
import com.torbelio.android.hotel.activity.detail.widget.HotelPlanListToolBarWidget;
import com.torbelio.android.hotel.adapter.detail.HotelPlanListAdapter;
import com.torbelio.android.hotel.bean.HotelDetailExpandableTitle;
import com.torbelio.android.hotel.bean.HotelRoomFilterEntity;
import com.torbelio.android.hotel.bean.HotelRoomFilterItem;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRoomBean;
import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.view.stickyLayoutManager.StickyHeadersLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情-套餐列表
 */
public class HotelPlanListFragment extends BaseHttpRvFragmentEx<IMainHotelItem> implements
        BaseRvAdapter.OnItemClickListener<IMainHotelItem>, BaseRvAdapter.OnItemChildClickListener<IMainHotelItem> {

    /**
     * createRoomFilterEntity pairs filterKeys and filterNames by index, so both arrays must keep
     * the same length and order. Each key is the string that filterRatePlan looks for in a rate
     * plan's filter list.
     */
    private static String[] filterKeys = {"double_bed", "twin_bed", "free_cancel", "has_meal", "immediate_confirm"};
    private static String[] filterNames = {"大床", "双床", "免费取消", "含早餐", "立即确认"};
    private HotelDetailSuppliersViewModel mViewModel;
    private HotelPlanListAdapter mRvAdapter;
    /**
     * setAdapterData replaces this list, and onFilterItemClick clears and refills the current one
     * in place.
     */
    private ArrayList<IMainHotelItem> mAdapterData;
    private HotelPlanListToolBarWidget mToolBarWidget;
    private HotelPlanListSelectDateWidget mDateWidget;
    private HotelPlanListFilterWidget mFilterWidget;
    /**
     * The filter widget gets this same object in its constructor. Each chip's selected flag is
     * stored on its item here.
     */
    private HotelRoomFilterEntity roomFilterEntity;//房型筛选
    /**
     * The list's top margin once all three widgets are stacked. While the date is loading, the
     * margin shrinks by one filter bar height.
     */
    private int mContentViewTopMargin;//contentView顶部margin
    /**
     * Keys of the selected chips in click order. onFilterItemClick toggles them and setAdapterData
     * empties the list.
     */
    private List<String> currentFilterKeys = new ArrayList<>();
    /**
     * Created lazily on the first loading state and reused after that.
     */
    private SkeletonScreen skeletonScreen;


    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Open and close transits both slide in from the right on enter and out to the right on
        // exit. Any other transit returns null and falls back to the default behaviour.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.qh_in_from_right);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.qh_out_to_right);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.qh_in_from_right);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.qh_out_to_right);
            }
        }
        return null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the total-price toggle and the filter bar scroll are reset. filterRatePlan
        // with no keys collapses every room in the supplier data and turns off its filter state,
        // and its return value is dropped. When shown again, setAdapterData rebuilds the list.
        if (hidden) {
            mFilterWidget.setTotalPriceSelected(false);
            mFilterWidget.getScrollView().scrollTo(0, 0);
            filterRatePlan();
            getRecyclerView().scrollToPosition(0);
        } else {
            setAdapterData();
        }
    }

    @Override
    protected ObjectRequest<IMainHotelItem> getRequest(final int page, int pageSize) {
        // Returns null because the list does not load pages itself. Its rows come from the view
        // model.
        return null;
    }

    @Override
    protected void initData() {
        // Uses the activity scope, so date and supplier state are shared with anything else that
        // gets this view model from the same activity.
        mViewModel = ViewModelProviders.of(getActivity()).get(HotelDetailSuppliersViewModel.class);
        mViewModel.dateLiveData.observe(this, hotelDetailSelectDateEntity -> onDateChange(hotelDetailSelectDateEntity));
        mViewModel.supplierLiveData.observe(this, supplier -> {
            // The toolbar may not exist yet if the live data emits before initContentView has run.
            if (mToolBarWidget != null) {
                mToolBarWidget.invalidateContentView(mViewModel);
            }
            // Content is shown only when a supplier exists, its price is not zero according to
            // TextUtil.isZero, and it has rooms. Otherwise the error tip appears and the list is
            // emptied.
            if (supplier != null && !TextUtil.isZero(supplier.getPrice()) && !CollectionUtil.isEmpty(supplier.get_subItems())) {
                // The filter bar stays hidden while the current date entity reports loading.
                if (mFilterWidget != null && (mViewModel.dateLiveData.getValue() == null || !mViewModel.dateLiveData.getValue().isI_loading())) {
                    showView(mFilterWidget.getContentView());
                }
                hideTipView();
                showContent();
            } else {
                if (mFilterWidget != null) {
                    hideView(mFilterWidget.getContentView());
                }
                showErrorTip();
                mAdapterData.clear();
                hideContent();
            }
            // Runs on both branches, so the error path also clears chip selections and gives the
            // adapter an empty list.
            setAdapterData();
        });

        createRoomFilterEntity();
    }

    @Override
    protected void initContentView() {
        // Order matters here. Each add step sets its widget's top margin to the current list
        // margin and then adds its own height, so the toolbar, the date widget and the filter bar
        // stack in that order. configTipView then places the tip below all three.
        getContentParent().setBackgroundColor(0xffffffff);
        getContentParent().setClickable(true);
        getContentParent().setFocusable(true);
        getRecyclerView().setBackgroundResource(R.color.qa_f5f5f5);
        addTitleView();
        addDateWidget();
        addFilterWidget();
        configTipView();

        mRvAdapter = new HotelPlanListAdapter(getActivity());
        setAdapter(mRvAdapter);
        setAdapterData();

        // Refresh and load-more are off because the data never pages.
        setSwipeRefreshEnable(false);
        setLoadMoreEnable(false);
    }


    @Override
    public RecyclerView.LayoutManager provideLayoutManager() {
        return new StickyHeadersLinearLayoutManager<>(getActivity());
    }

    private void addTitleView() {
        // Layout is drawn under the status bar, so the toolbar is padded by the status bar height.
        getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        mToolBarWidget = new HotelPlanListToolBarWidget(getActivity());
        mToolBarWidget.setOnViewClickListener(v -> {
            if (v.getId() == R.id.ivBack && getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // For example, a 72 px status bar plus dip2px(40) at 120 px on a 3x screen gives a toolbar
        // 192 px tall.
        int height = DimenCons.STATUS_BAR_HEIGHT + DensityUtil.dip2px(40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mToolBarWidget.getContentView().setPadding(0, DimenCons.STATUS_BAR_HEIGHT, 0, 0);
        getContentParent().addView(mToolBarWidget.getContentView(), lp);
        // Pushes the list below the toolbar.
        getContentViewLp().topMargin += height;

        mToolBarWidget.invalidateContentView(mViewModel);
    }

    private void addDateWidget() {
        mDateWidget = new HotelPlanListSelectDateWidget(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The date widget sits at the current margin. The margin then grows by a fixed 50dp rather
        // than by the widget's measured height.
        lp.topMargin = getContentViewLp().topMargin;
        getContentParent().addView(mDateWidget.getContentView(), lp);
        getContentViewLp().topMargin += DensityUtil.dip2px(50);

        View llSelectDate = mDateWidget.getContentView().findViewById(R.id.llSelectDate);
        // Both the date row and the counts row pass the click to the host activity with position
        // -1 and the current date entity. The cast to HotelDetailActivity is unchecked here.
        llSelectDate.setOnClickListener(v -> ((HotelDetailActivity) getActivity()).callbackRvAdapterItemChildClickListener(mRvAdapter, llSelectDate, -1,
                mViewModel.dateLiveData.getValue()));

        View llCounts = mDateWidget.getContentView().findViewById(R.id.llCounts);
        llCounts.setOnClickListener(v -> ((HotelDetailActivity) getActivity()).callbackRvAdapterItemChildClickListener(mRvAdapter, llCounts, -1,
                mViewModel.dateLiveData.getValue()));

        // With no date yet, the widget is filled later by onDateChange.
        if (mViewModel.dateLiveData.getValue() != null) {
            mDateWidget.invalidateContentView(mViewModel.dateLiveData.getValue());
        }
    }

    private void addFilterWidget() {
        mFilterWidget = new HotelPlanListFilterWidget(getActivity(), roomFilterEntity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = getContentViewLp().topMargin;
        getContentParent().addView(mFilterWidget.getContentView(), lp);
        getContentViewLp().topMargin += mFilterWidget.getItemHeight();
        // Saved after the filter bar is added so that onDateChange can restore the full offset
        // when loading ends.
        mContentViewTopMargin = getContentViewLp().topMargin;
        mFilterWidget.setOnViewClickListener(v -> {
            int id = v.getId();
            // tvName is a filter chip. tvTotalPrice flips total-price display in the adapter and
            // redraws every row.
            if (id == R.id.tvName) {
                onFilterItemClick(v);
            } else if (id == R.id.tvTotalPrice) {
                mFilterWidget.setTotalPriceSelected(!mFilterWidget.isTotalPriceSelected());
                mRvAdapter.setTotalPriceSelected(mFilterWidget.isTotalPriceSelected());
                mRvAdapter.notifyDataSetChanged();
            }
        });
    }

    //---------------------tip view 区域---------------------

    private void configTipView() {
        ((FrameLayout.LayoutParams) mTipView.getLayoutParams()).topMargin = getContentViewLp().topMargin;
        // The tip image is set to 200 by 160dp when the tip view is an ExTipView.
        if (mTipView instanceof ExTipView) {
            ((ExTipView) mTipView).getImageTip().getLayoutParams().width = DensityUtil.dip2px(200);
            ((ExTipView) mTipView).getImageTip().getLayoutParams().height = DensityUtil.dip2px(160);
        }
    }

    @Override
    public void showEmptyTip() {
        // Uses the same tip type as showErrorTip, but with the disabled image and text asking the
        // user to drop some filters.
        setTipType(1);
        if (mTipView instanceof ExTipView) {
            SpannableStringBuilder ssb = new SpannableStringUtils.Builder()
                    .append("抱歉，没有符合筛选的结果")
                    .setFontSize(14, true)
                    .setBold()
                    .setForegroundColor(0xff000000)
                    .append("\n请尝试去掉一些筛选项")
                    .setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#99000000"))
                    .create();
            ((ExTipView) mTipView).setTipDisableView(R.drawable.qh_bg_hotel_pan_list_tip);
            ((ExTipView) mTipView).getmContent().setText(ssb);
            // The button is hidden, so no retry action is offered, which matches the empty
            // doOnRetry.
            goneView(((ExTipView) mTipView).getButton());
        }
        showView(mTipView);
    }

    @Override
    public void showErrorTip() {
        // Shown when no rooms are available. It uses the failed image and asks the user to change
        // dates or guests.
        setTipType(1);
        if (mTipView instanceof ExTipView) {
            SpannableStringBuilder ssb = new SpannableStringUtils.Builder()
                    .append("抱歉，没有空房了")
                    .setFontSize(14, true)
                    .setBold()
                    .setForegroundColor(0xff000000)
                    .append("\n更改日期或人数查看价格")
                    .setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#99000000"))
                    .create();
            ((ExTipView) mTipView).setTipFaildView(R.drawable.qh_bg_hotel_pan_list_tip);
            ((ExTipView) mTipView).getmContent().setText(ssb);
            goneView(((ExTipView) mTipView).getButton());
        }
        showView(mTipView);
    }

    private void onDateChange(HotelDetailSelectDateEntity entity) {
        if (mDateWidget != null) {
            mDateWidget.invalidateContentView(entity);
        }
        // Stay length is the day difference between start and end. Total price is offered only for
        // stays longer than one night, so a two-night stay turns it on and a one-night stay turns
        // it off.
        int stayDay = HotelJumpUtils.getDayDiff(entity.getI_startDateInMillis(), entity.getI_endDateInMillis());
        mRvAdapter.setStayDays(stayDay);
        if (mFilterWidget != null) {
            roomFilterEntity.setShowTotalPrice(stayDay > 1);
        }
        // While loading, the tip and filter bar are hidden and the list moves up by one bar
        // height. The skeleton then starts right under the date widget and shows five shimmering
        // placeholder rows.
        if (entity.isI_loading()) {
            hideTipView();
            hideView(mFilterWidget.getContentView());
            showContent();
            getContentViewLp().topMargin = mContentViewTopMargin - mFilterWidget.getItemHeight();
            if (skeletonScreen == null) {
                skeletonScreen = Skeleton.bind(getRecyclerView())
                        .adapter(mRvAdapter)
                        .shimmer(true)
                        .angle(0)
                        .color(R.color.black_trans05)
                        .frozen(true)
                        .duration(2000)
                        .count(5)
                        .load(R.layout.qh_item_hotel_plan_list_skeleton)
                        .show();
            } else {
                skeletonScreen.show();
            }
        } else {
            // When loading ends, the saved margin and the filter bar come back, and any skeleton
            // is hidden.
            getContentViewLp().topMargin = mContentViewTopMargin;
            showView(mFilterWidget.getContentView());
            if (skeletonScreen != null) {
                skeletonScreen.hide();
            }
        }
    }

    private void setAdapterData() {
        // Clears every chip selection and the total-price toggle before rebuilding. The adapter
        // then follows the widget's toggle.
        if (CollectionUtil.isNotEmpty(roomFilterEntity.getFilterItems())) {
            for (HotelRoomFilterItem item : roomFilterEntity.getFilterItems()) {
                item.setSelelected(false);
            }
            mFilterWidget.setTotalPriceSelected(false);
            mFilterWidget.invalidateContentView();
        }
        currentFilterKeys.clear();
        mRvAdapter.setTotalPriceSelected(mFilterWidget.isTotalPriceSelected());

        // Takes the supplier's rooms unfiltered, applies the stay length when a date exists, and
        // registers this fragment for item and child clicks again.
        mAdapterData = new ArrayList<>();
        Supplier supplierData = mViewModel.supplierLiveData.getValue();
        if (supplierData != null && CollectionUtil.isNotEmpty(supplierData.get_subItems())) {
            mAdapterData.addAll(supplierData.get_subItems());
        }
        HotelDetailSelectDateEntity dateData = mViewModel.dateLiveData.getValue();
        if (dateData != null) {
            int stayDay = HotelJumpUtils.getDayDiff(dateData.getI_startDateInMillis(), dateData.getI_endDateInMillis());
            mRvAdapter.setStayDays(stayDay);
        }
        mRvAdapter.setData(mAdapterData);
        mRvAdapter.setOnItemClickListener(this);
        mRvAdapter.setOnItemChildClickListener(this);

        expandFirstRoom();
    }

    /**
     * 展开第一个房间的套餐列表
     * 若套餐总数小于5个，则全部展开
     */
    private void expandFirstRoom() {
        if (CollectionUtil.isEmpty(mAdapterData)) {
            return;
        }
        // Posted with a 20 ms delay, so the expansion runs after the caller's later setData call,
        // as in onFilterItemClick. If expandAllRoom did nothing, only position 0 is expanded, and
        // only when it is a type 15 row. The list scrolls to the top in either case.
        getContentView().postDelayed(() -> {
            if (!expandAllRoom()) {
                if (mAdapterData.get(0) != null && mAdapterData.get(0).getItemIType() == 15) {
                    mRvAdapter.expand(0, false);
                }
            }
            getRecyclerView().scrollToPosition(0);
        }, 20);
    }

    private void createRoomFilterEntity() {
        // Builds one filter item for each key and name pair.
        roomFilterEntity = new HotelRoomFilterEntity();
        ArrayList<HotelRoomFilterItem> filterItems = new ArrayList<>();
        for (int i = 0; i < filterKeys.length; ++i) {
            HotelRoomFilterItem item = new HotelRoomFilterItem(filterKeys[i], filterNames[i]);
            filterItems.add(item);
        }
        roomFilterEntity.setFilterItems(filterItems);
    }

    @Override
    public void doOnRetry() {
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainHotelItem data) {
        // Dispatches on item type. Type 15 rows are HotelDetailRoomBean and toggle expanded or
        // collapsed. Type 16 opens room info with the room's first rate plan, or null when it has
        // none.
        if (data == null) {
            return;
        }
        switch (data.getItemIType()) {
            case 15:
                if (data instanceof HotelDetailRoomBean) {
                    if (((HotelDetailRoomBean) data).isExpanded()) {
                        mRvAdapter.collapse(position);
                    } else {
                        mRvAdapter.expand(position);
                    }
                }
                break;
            case 16:
                HotelRoomInfoActivity.startActivity(getActivity(), ((HotelDetailRoomBean) data),
                        CollectionUtil.isNotEmpty(((HotelDetailRoomBean) data).getRatePlan()) ?
                                ((HotelDetailRoomBean) data).getRatePlan().get(0) : null);
                break;
            case 17:
                // A type 17 row is a rate plan. Its parent room row is looked up, and -1 means
                // none was found, so nothing opens.
                int parentPosition = mRvAdapter.getParentPosition(data);
                if (parentPosition != -1) {
                    IMainHotelItem parent = mRvAdapter.getItem(parentPosition);
                    if (parent instanceof HotelDetailRoomBean) {
                        HotelRoomInfoActivity.startActivity(getActivity(), (HotelDetailRoomBean) parent, (HotelDetailRatePlan) data);
                    }
                }
                break;
            case 19:
                // An unexpanded type 19 title expands its children and then removes itself at the
                // same position, so the children take its place.
                if (!(((HotelDetailExpandableTitle) data).isExpanded())) {
                    mRvAdapter.expand(position);
                    mRvAdapter.remove(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainHotelItem data) {
        if (data == null) {
            return;
        }
        // Types 4, 15, 16 and 17 go to the host activity only when it is a HotelDetailActivity.
        // Type 25 is handled as a filter chip. Other types are ignored.
        switch (data.getItemIType()) {
            case 4:
            case 15:
            case 16:
            case 17:
                if (getActivity() instanceof HotelDetailActivity) {
                    ((HotelDetailActivity) getActivity()).callbackRvAdapterItemChildClickListener(adapter, view, position, data);
                }
                break;
            case 25:
                onFilterItemClick(view);
                break;
        }
    }

    /**
     * 过滤Rate plan item
     *
     * @param selectedItems 已经选中的
     */
    private List filterRatePlan(String... selectedItems) {
        // Returns null when there is no supplier or it has no rooms. With no keys, every room is
        // collapsed, its filter mode is cleared, and all rooms are returned. With keys, only type
        // 15 rooms that have at least one matching plan are returned, in their original order.
        Supplier supplierData = mViewModel.supplierLiveData.getValue();
        if (supplierData == null || CollectionUtil.isEmpty(supplierData.get_subItems())) {
            return null;
        }
        if (selectedItems == null || selectedItems.length == 0) {
            for (HotelDetailRoomBean roomBean : supplierData.get_subItems()) {
                roomBean.setExpanded(false);
                roomBean.set_showFilter(false);
                roomBean.set_filterRatePlan(null);
            }
            return supplierData.get_subItems();
        } else {
            List<HotelDetailRoomBean> filterRoomBeans = new ArrayList<>();
            for (HotelDetailRoomBean roomBean : supplierData.get_subItems()) {
                roomBean.setExpanded(false);
                roomBean.set_showFilter(true);
                List<HotelDetailRatePlan> filterRatePlans = new ArrayList<>();
                if (roomBean.getItemIType() == 15 && CollectionUtil.isNotEmpty(roomBean.getRatePlan())) {
                    for (HotelDetailRatePlan ratePlan : roomBean.getRatePlan()) {
                        // A plan must contain every selected key. With keys free_cancel and
                        // has_meal, a plan tagged only free_cancel fails, while one tagged
                        // free_cancel, has_meal and twin_bed passes. Plans with no filter list
                        // never match.
                        if (CollectionUtil.isNotEmpty(ratePlan.getFilter())) {
                            boolean contain = true;
                            for (String selectedItem : selectedItems) {
                                contain &= ratePlan.getFilter().contains(selectedItem);
                            }
                            if (contain) {
                                filterRatePlans.add(ratePlan);
                            }
                        }
                    }
                    // Set even when empty, so the room carries its filtered plans. expandAllRoom
                    // counts this list while filter mode is on.
                    roomBean.set_filterRatePlan(filterRatePlans);
                    if (filterRatePlans.size() > 0) {
                        filterRoomBeans.add(roomBean);
                    }
                }
            }
            return filterRoomBeans;
        }
    }

    private void onFilterItemClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof HotelRoomFilterItem) {
            HotelRoomFilterItem item = (HotelRoomFilterItem) tag;
            String key = item.getKey();
            // remove returns true when the key was already selected, which deselects the chip.
            // Otherwise the key is added and the chip is selected. The selected keys are combined
            // so that a plan must match all of them.
            if (!currentFilterKeys.remove(key)) {
                currentFilterKeys.add(key);
                item.setSelelected(true);
            } else {
                item.setSelelected(false);
            }
            // The list is rebuilt from the filtered rooms. When nothing matches, the adapter gets
            // the empty list and the empty tip is shown.
            List filterResultRoom = filterRatePlan(currentFilterKeys.toArray(new String[0]));
            mAdapterData.clear();
            if (CollectionUtil.isNotEmpty(filterResultRoom)) {
                hideTipView();
                mAdapterData.addAll(filterResultRoom);
                expandFirstRoom();
            } else {
                mRvAdapter.setData(mAdapterData);
                showEmptyTip();
            }
            // Redraws the chips to show the selection flags changed above.
            mFilterWidget.refreshFilterView();
            mRvAdapter.setData(mAdapterData);
        }
    }

    private boolean expandAllRoom() {
        // Counts plans across the type 15 rooms, using the filtered count for rooms in filter
        // mode. Rooms holding 1 and 3 plans give 4, which is below 5, so every room is expanded
        // and true is returned. Rooms holding 2 and 3 give 5, so nothing is expanded and false is
        // returned.
        if (CollectionUtil.isEmpty(mAdapterData)) {
            return false;
        }
        int totalRatePlanSize = 0;
        for (IMainHotelItem roomBean : mAdapterData) {
            if (roomBean.getItemIType() == 15) {
                HotelDetailRoomBean hotelDetailRoomBean = (HotelDetailRoomBean) roomBean;
                int listRatePlan = hotelDetailRoomBean.is_showFilter() ?
                        CollectionUtil.size(hotelDetailRoomBean.get_filterRatePlan()) :
                        CollectionUtil.size(hotelDetailRoomBean.getRatePlan());
                totalRatePlanSize += listRatePlan;
            }
        }
        if (totalRatePlanSize < 5) {
            // Walks backwards so that expanding a room, which inserts rows after it, does not
            // shift the indices of rooms not yet visited. The loop range is offset by the
            // adapter's header count.
            for (int i = mAdapterData.size() - 1 + mRvAdapter.getHeaderLayoutCount(); i >= mRvAdapter.getHeaderLayoutCount(); --i) {
                if (mAdapterData.get(i).getItemIType() == 15) {
                    mRvAdapter.expandAll(i, false, true);
                }
            }
            return true;
        }
        return false;
    }
}
