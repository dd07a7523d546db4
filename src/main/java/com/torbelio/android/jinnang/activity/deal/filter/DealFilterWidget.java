/*
 * Builds a deal-list filter bar with a row of primary tabs over a single-line strip of sub-filter
 * chips, where each chip opens its own popup. invalidate fills the tabs and the stored ProductList
 * on a first-state call. Later calls only swap in new sub filters, and every call rebuilds the
 * chip adapter and one popup per sub filter, so the sub-filter list, chip positions and popManager
 * share the same index. Choosing a tab or a popup entry writes into the list filter of the
 * DealListFilterViewModel shared by the activity and then calls notifyDataSetChange.
 * SubItemListener decides which popup to open or close, and setRotateAnimation turns the chip
 * arrows as popups open and dismiss.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean.SubFilterBean;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean.SubType;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean.SubTypeData;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.torbelio.android.lib.view.tablayout.TabLayout.Tab;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as its own listener for popup selections and for tab changes, so both routes end in the
 * same view model.
 */
public class DealFilterWidget extends ExLayoutWidget implements DealSortRulePopWindow.OnSelectedItemChangedListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.controllerView)
    TabLayout              controllerView;
    @BindView(R.id.recyclerView)
    RecyclerView           recyclerView;
    @BindView(R.id.bottomDivider)
    View                   bottomDivider;
    /**
     * Set only by a first-state invalidate; later calls replace just its sub filters, so a
     * first-state call must come before any other method reads it.
     */
    private ProductList    dealFilterList;
    private DealListFilterSubAdapter   subAdapter;
    private RotateAnimation            openAnimation;
    private RotateAnimation            closeAnimation;
    /**
     * One popup per sub filter, at the same index as the chip and the sub-filter entry; cleared
     * and refilled on each invalidate.
     */
    private List<BasePopupWindow> popManager = new ArrayList<>();
    /**
     * Scoped to the activity, so any other component that asks the same activity for this class
     * gets the same instance and filter state.
     */
    private final DealListFilterViewModel dealListFilterViewModel;


    public DealFilterWidget(Activity activity) {
        super(activity);
        // The cast fails with ClassCastException unless the host activity is a FragmentActivity.
        dealListFilterViewModel = ViewModelProviders.of((FragmentActivity) activity).get(DealListFilterViewModel.class);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_deal_list_filter_widget, null);
        // Binding must come before initControl and initSub because both use the bound views.
        ButterKnife.bind(this, view);
        initControl();
        initSub();
        return view;
    }

    private void initControl() {
        // Selected and unselected colors are the same, so the selected tab is shown only by the
        // bold typeface set in the tab listener.
        controllerView.setTabTextColors(Color.BLACK, Color.BLACK);
        controllerView.setTextAppearance(Typeface.NORMAL);
    }

    private void initSub() {
        subAdapter = new DealListFilterSubAdapter();
        recyclerView.setAdapter(subAdapter);
        // ROW with NOWRAP keeps all chips on one line, and SPACE_EVENLY spreads the spare width
        // evenly around them.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW, FlexWrap.NOWRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_EVENLY);
        recyclerView.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * With isStateFirst true, the tabs are rebuilt from tab_list and the whole list is stored.
     * Otherwise only the stored list's sub filters are replaced, and the tabs and tab_list stay as
     * they were.
     */
    public void invalidate(ProductList dealFilterList, boolean isStateFirst) {
        if (isStateFirst) {
            controllerView.removeAllTabs();
            // The listener is detached while tabs are rebuilt, so tab changes made here do not
            // reach onTabSelected and the view model.
            controllerView.removeOnTabSelectedListener(this);
            for (int i = 0; i < dealFilterList.getFilters().getTab_list().size(); i++) {
                Tab tab = controllerView.newTab();
                tab.setText(dealFilterList.getFilters().getTab_list().get(i).getName());
                // Every tab except the first is set to normal weight, and the first keeps the
                // typeface its tab view starts with.
                if (i != 0) {
                    tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                controllerView.addTab(tab, i);
            }
            this.dealFilterList = dealFilterList;
        } else {
            // After this assignment, the parameter and the stored list hold the same sub-filter
            // list, so the code below reads the new data either way.
            this.dealFilterList.getFilters().setSubFilters(dealFilterList.getFilters().getSubFilters());
        }
        // The listener is attached again only after all tab changes in this call are done.
        controllerView.addOnTabSelectedListener(this);

        if (CollectionUtil.isNotEmpty(dealFilterList.getFilters().getSubFilters())) {
            ViewUtil.showView(recyclerView);
        } else {
            ViewUtil.goneView(recyclerView);
        }
        subAdapter.setData(dealFilterList.getFilters().getSubFilters());
        subAdapter.notifyDataSetChanged();
        // A fresh listener starts with prePosition at -1, so after any refresh no popup is treated
        // as open.
        subAdapter.setOnItemClickListener(new SubItemListener());

        popManager.clear();
        for (int i = 0; i < dealFilterList.getFilters().getSubFilters().size(); i++) {
            BasePopupWindow pop;
            // SOURCE_PLACE and DATE chips get a DealSortTagWindow, and every other type gets a
            // DealSortRulePopWindow. setSelectedPrimary's cast depends on this split.
            if (dealFilterList.getFilters().getSubFilters().get(i).getType() == SubType.SOURCE_PLACE
                    || dealFilterList.getFilters().getSubFilters().get(i).getType() == SubType.DATE) {
                DealSortTagWindow dealSortTagWindow = new DealSortTagWindow(getActivity());
                pop = dealSortTagWindow;
                // The index is handed to the window, and the dismiss listener uses the window's
                // windowPosition to find the matching chip row.
                dealSortTagWindow.setData(dealFilterList.getFilters().getSubFilters().get(i), i);
                dealSortTagWindow.setOnSelectedItemChangedListener(this);
                dealSortTagWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Finds the chip's view holder so the arrow can be turned back when the
                        // popup closes for any reason, including outside taps and a selection.
                        BaseViewHolder v = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(dealSortTagWindow.windowPosition);
                        // 收起动画
                        setRotateAnimation(false, v.getView(R.id.ivArrow));
                    }
                });
            } else {
                DealSortRulePopWindow dealSortRulePopWindow = new DealSortRulePopWindow(getActivity());
                pop = dealSortRulePopWindow;
                dealSortRulePopWindow.setData(dealFilterList.getFilters().getSubFilters().get(i), i);
                dealSortRulePopWindow.setOnSelectedItemChangedListener(this);
                dealSortRulePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        BaseViewHolder v = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(dealSortRulePopWindow.windowPosition);
                        // 收起动画
                        setRotateAnimation(false, v.getView(R.id.ivArrow));
                    }
                });
            }
            popManager.add(pop);
        }
    }

    /**
     * Ignores a missing tab or an empty id. Otherwise it stores the tab id in the list filter and
     * asks for a REFRESH_SECOND update.
     */
    private void clickPrimaryType(@Nullable FiltersBean.TabListBean primaryBean) {
        if (primaryBean == null || TextUtil.isEmpty(primaryBean.getId())) {
            return;
        }
        dealListFilterViewModel.getListFilter().setId(primaryBean.getId());
        dealListFilterViewModel.notifyDataSetChange(DealListFilterParamsHelper.STATE.REFRESH_SECOND);
    }

    /**
     * The position indexes both the sub-filter list and popManager. The popup is dismissed and the
     * choice stored on the entry, then the bean id goes into the filter field that matches the
     * entry's type. A type outside these five changes no field but still notifies. Any exception,
     * such as a bad index or a null bean, is printed and swallowed, which leaves the steps already
     * done in place.
     */
    @Override
    public void onSelectedItemChanged(@Nullable SubFilterBean bean, int position) {
        try {
            SubTypeData typeData = dealFilterList.getFilters().getSubFilters().get(position);
            popManager.get(position).dismiss();
            typeData.setSelectedBean(bean);
            if (typeData.getType() == SubType.ORDER) {
                dealListFilterViewModel.getListFilter().setOrder(bean.getId());
            } else if (typeData.getType() == SubType.SOURCE_PLACE) {
                dealListFilterViewModel.getListFilter().setSource_place(bean.getId(), bean.isInland());
            } else if (typeData.getType() == SubType.DATE) {
                dealListFilterViewModel.getListFilter().setTime(bean.getId());
            } else if (typeData.getType() == SubType.DAYS) {
                dealListFilterViewModel.getListFilter().setDays(bean.getId());
            } else if (typeData.getType() == SubType.SUB_TYPE) {
                dealListFilterViewModel.getListFilter().setS_type(bean.getId());
            }
            subAdapter.notifyDataSetChanged();
            // Popup choices notify with DO_NOT_REFRESH, while tab changes use REFRESH_SECOND.
            dealListFilterViewModel.notifyDataSetChange(DealListFilterParamsHelper.STATE.DO_NOT_REFRESH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // A tab's position is its index in tab_list, because invalidate adds the tabs in list
        // order.
        clickPrimaryType(dealFilterList.getFilters().getTab_list().get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(Tab tab) {
        tab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    /**
     * Selects the tab whose id is primaryId without calling clickPrimaryType, and then marks
     * secondaryID in the last sub filter if that one is SUB_TYPE. It does nothing before the views
     * are bound, and with a non-empty primaryId it reads the stored list set by a first-state
     * invalidate.
     */
    public void setSelectedPrimary(String primaryId, String secondaryID) {
        if (controllerView == null) {
            return;
        }
        if (TextUtil.isNotEmpty(primaryId)) {
            for (int i = 0; i < dealFilterList.getFilters().getTab_list().size(); i++) {
                FiltersBean.TabListBean primaryBean = dealFilterList.getFilters().getTab_list().get(i);
                if (TextUtils.equals(primaryBean.getId(), primaryId)) {
                    // A tab that is already selected is not touched, which avoids needless
                    // typeface changes.
                    if (controllerView.getTabAt(i) != null && !controllerView.getTabAt(i).isSelected()) {
                        controllerView.removeOnTabSelectedListener(this);
                        // onTabUnselected does not run while the listener is detached, so tab 0 and
                        // the currently selected tab are set back to normal by hand.
                        controllerView.getTabAt(0).getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        for (int k = 0; k < dealFilterList.getFilters().getTab_list().size(); k++) {
                            Tab selectedTab = controllerView.getTabAt(k);
                            if (selectedTab != null && selectedTab.isSelected()) {
                                selectedTab.getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                            }
                        }
                        controllerView.getTabAt(i).getTabView().getTextView().setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        controllerView.getTabAt(i).select();
                        controllerView.addOnTabSelectedListener(this);
                    }

                    // Only the last sub filter is checked for SUB_TYPE. With an empty list this is
                    // -1, but the isNotEmpty check below short-circuits before it is used.
                    int position = dealFilterList.getFilters().getSubFilters().size() - 1;
                    if (TextUtil.isNotEmpty(secondaryID) && CollectionUtil.isNotEmpty(dealFilterList.getFilters().getSubFilters())
                            && dealFilterList.getFilters().getSubFilters().get(position).getType() == SubType.SUB_TYPE) {
                        SubTypeData subTypeData = dealFilterList.getFilters().getSubFilters().get(position);
                        List<SubFilterBean> subFilterBeans = subTypeData.getList();
                        for (int j = 0; j < subFilterBeans.size(); j++) {
                            if (TextUtils.equals(subFilterBeans.get(j).getId(), secondaryID)) {
                                // SUB_TYPE is neither SOURCE_PLACE nor DATE, so invalidate put a
                                // DealSortRulePopWindow at this index.
                                DealSortRulePopWindow pop = (DealSortRulePopWindow) popManager.get(position);
                                pop.setSelected(subFilterBeans.get(j));
                                subTypeData.setSelectedBean(subFilterBeans.get(j));
                                subAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * prePosition holds the chip index whose popup this listener last opened, or -1 when it thinks
     * none is open. For example, tapping chip 0 opens it and sets 0, and tapping 0 again dismisses
     * it and sets -1. Tapping 2 while 0 is set dismisses 0, opens 2 and sets 2.
     */
    class SubItemListener implements BaseRvAdapter.OnItemClickListener<SubTypeData> {

        private int prePosition = -1;

        @Override
        public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable SubTypeData bean) {
            ImageView imageView = view.findViewById(R.id.ivArrow);

            if (prePosition == -1) {
                // 第一次打开
                view.postDelayed(() -> {
                    // 第一次打开要旋转动画
                    setRotateAnimation(true, imageView);
                    // Each open is delayed by 150 ms in the posted runnables. The popup is
                    // anchored to bottomDivider, so it drops below the chip strip.
                    popManager.get(position).setAlignBackground(true).showPopupWindow(bottomDivider);
                }, 150);
                prePosition = position;

            } else if (prePosition == position) {// 关闭
                // A popup can close without this listener knowing, for example after a selection.
                // In that case prePosition still matches, and the tap opens the popup again
                // instead of closing it.
                if (popManager.get(position).isShowing()) {
                    popManager.get(position).dismiss();
                } else {
                    view.postDelayed(() -> {
                        // 第二次关闭然后马上打开要旋转动画
                        setRotateAnimation(true, imageView);
                        popManager.get(position).setAlignBackground(true).showPopupWindow(bottomDivider);
                    }, 150);
                }
                prePosition = -1;

            } else if (prePosition >= 0) {
                // 前一个没有收起
                if (popManager.get(prePosition).isShowing()) {
                    popManager.get(prePosition).dismiss();
                }
                view.postDelayed(() -> {
                    // 前者关闭完成马上打开要旋转动画
                    setRotateAnimation(true, imageView);
                    popManager.get(position).setAlignBackground(true).showPopupWindow(bottomDivider);
                }, 150);

                prePosition = position;
            }
        }
    }

    /**
     * 旋转动画
     */
    private void setRotateAnimation(boolean isOpen, ImageView imageView) {
        // Each animation is built once, on first use, and then reused for every arrow. Its pivot
        // is half the width and height of the first image it meets, in integer pixels; for
        // example, a 24×24 arrow gives a pivot of (12, 12). fillAfter keeps the arrow at 180°
        // after opening and at 0° after closing.
        if (imageView != null) {
            if (isOpen) {
                if (openAnimation == null) {
                    openAnimation = new RotateAnimation(0, 180, imageView.getWidth() / 2, imageView.getHeight() / 2);
                    openAnimation.setFillAfter(true);
                    openAnimation.setDuration(200);
                }
                imageView.startAnimation(openAnimation);
            } else {
                if (closeAnimation == null) {
                    closeAnimation = new RotateAnimation(180, 0, imageView.getWidth() / 2, imageView.getHeight() / 2);
                    closeAnimation.setFillAfter(true);
                    closeAnimation.setDuration(200);
                }
                imageView.startAnimation(closeAnimation);
            }
        }
    }
}
