/*
 * Search-page filter bar that shows only the primary tabs, as a horizontal list with a single
 * selection. invalidate marks the remembered index as selected and gives the tabs to the adapter.
 * A tap on another item moves the selected flag, redraws both rows, stores the item's id in the
 * list filter of the activity-shared view model, and notifies with DO_NOT_REFRESH.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseRvAdapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean;

import java.util.ArrayList;
import java.util.List;

public class DealFilterWidgetForSearch extends ExLayoutWidget implements OnItemClickListener<FiltersBean.TabListBean> {

    @BindView(R.id.controlRecyclerView)
    RecyclerView                      controlRecyclerView;
    private DealListFilterControlAdapter                    controlAdapter;
    private List<DealSortRulePopWindow> popManager = new ArrayList<>();
    /**
     * The index of the selected item, kept across invalidate calls and reset to 0 only when a new
     * list is too short.
     */
    private int                         currentSelectedPosition = 0;// 默认选中第一条
    private final DealListFilterViewModel dealListFilterViewModel;

    public DealFilterWidgetForSearch(Activity activity) {
        super(activity);
        dealListFilterViewModel = ViewModelProviders.of((FragmentActivity) activity).get(DealListFilterViewModel.class);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_deal_list_filter_widget_for_search, null);
        ButterKnife.bind(this, view);
        initControl();
        return view;
    }

    private void initControl() {
        controlAdapter = new DealListFilterControlAdapter();
        controlRecyclerView.setAdapter(controlAdapter);
        controlRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        controlAdapter.setOnItemClickListener(this);
    }

    /**
     * An empty tab list leaves the adapter and its old data untouched. Only one item's flag is set
     * here, and the other items keep whatever selected flags they arrive with.
     */
    public void invalidate(ProductList dealFilterList) {
        if (CollectionUtil.isNotEmpty(dealFilterList.getFilters().getTab_list())) {
            // Re-marks the same index in the new list, falling back to the first item
            // when the new list is shorter.
            if (currentSelectedPosition >= dealFilterList.getFilters().getTab_list().size()) {
                currentSelectedPosition = 0;
            }
            dealFilterList.getFilters().getTab_list().get(currentSelectedPosition).setSelected(true);
            controlAdapter.setData(dealFilterList.getFilters().getTab_list());
            controlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable FiltersBean.TabListBean bean) {
        // Null beans and taps on the item already selected are ignored, so re-tapping does not
        // notify the view model.
        if (bean == null || position == currentSelectedPosition) {
            return;
        }

        ((FiltersBean.TabListBean)adapter.getData().get(currentSelectedPosition)).setSelected(false);
        bean.setSelected(true);
        // Only the old and new rows are redrawn, not the whole list.
        adapter.notifyItemChanged(currentSelectedPosition);
        adapter.notifyItemChanged(position);
        currentSelectedPosition = position;
        dealListFilterViewModel.getListFilter().setId(bean.getId());
        dealListFilterViewModel.notifyDataSetChange(DealListFilterParamsHelper.STATE.DO_NOT_REFRESH);
    }
}
