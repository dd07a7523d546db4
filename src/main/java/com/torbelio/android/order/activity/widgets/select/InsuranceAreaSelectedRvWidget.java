/*
 * Shows the areas the user has chosen as a horizontal strip and keeps that list in step with
 * selection changes made elsewhere. onCreateView builds the RecyclerView, its spacing, the adapter
 * and the list behind it. invalidateSelected adds or removes an area after its selected flag has
 * been toggled, and refuses an eleventh area. onItemClick removes a tapped area, clears its flag
 * and reports back through OnItemSelectChangedListener, so the source view can uncheck it.
 * needUpdateMargin records whether the list just became non-empty or empty again, and callers read
 * it through isNeedUpdateMargin.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.adapter.insurance.SelectedInsuranceAdapter;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.android.order.view.ExLayoutWidget;

import java.util.ArrayList;

public class InsuranceAreaSelectedRvWidget extends ExLayoutWidget implements BaseRvAdapter.OnItemClickListener<InsuranceArea> {

    private SelectedInsuranceAdapter mAdapter;
    /**
     * The adapter is given this same list object, so adding to it or removing from it changes what
     * the strip shows once notifyDataSetChanged runs; getSelectedArea returns this live list too.
     */
    private ArrayList<InsuranceArea> mSelectedAreaList;
    private OnItemSelectChangedListener mOnSelectChangedListener;
    private boolean needUpdateMargin = false;

    public InsuranceAreaSelectedRvWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        RecyclerView recyclerView = new RecyclerView(activity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing: the first item gets a 15dp left inset, the last gets 8dp left and 15dp right,
        // and the others get 8dp left. With only one item, position 0 takes the first branch, so
        // it gets no right inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = layoutManager.getPosition(view);
                if (pos == 0) {
                    outRect.left = DensityUtil.dip2px(view.getContext(), 15);
                } else if (pos == state.getItemCount() - 1) {
                    outRect.left = DensityUtil.dip2px(view.getContext(), 8);
                    outRect.right = DensityUtil.dip2px(view.getContext(), 15);
                } else {
                    outRect.left = DensityUtil.dip2px(view.getContext(), 8);
                }
            }
        });
        mAdapter = new SelectedInsuranceAdapter();
        mSelectedAreaList = new ArrayList<>();
        mAdapter.setData(mSelectedAreaList);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    /**
     * Call this after the area's selected flag has been flipped; the flag decides whether the area
     * is added or removed, and pos is passed to the listener unchanged.
     */
    public void invalidateSelected(InsuranceArea insuranceArea, int pos) {
        // When the adapter already holds 10 items, a new selection is turned back: the flag is
        // reset to false and the listener is told. The code below then takes the remove branch,
        // which leaves the list unchanged because the area was never added.
        if (mAdapter.getRealItemCount() == 10 && insuranceArea.isSelected()) {
            ToastUtil.showToast(getActivity().getApplicationContext(), "最多可以选择10个地区！");
            insuranceArea.setSelected(false);
            if (mOnSelectChangedListener != null) {
                mOnSelectChangedListener.onItemSelectChanged(insuranceArea, pos);
            }
        }

        if (insuranceArea.isSelected()) {
            // True only when this add puts the first item into a list that was empty.
            needUpdateMargin = CollectionUtil.isEmpty(mSelectedAreaList);
            mSelectedAreaList.add(insuranceArea);
        } else {
            mSelectedAreaList.remove(insuranceArea);
            // True when this removal left the list empty.
            needUpdateMargin = CollectionUtil.isEmpty(mSelectedAreaList);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnItemSelectChangedListener mOnSelectChangedListener) {
        this.mOnSelectChangedListener = mOnSelectChangedListener;
    }

    /**
     * position indexes mSelectedAreaList directly, because the adapter's data is that list.
     */
    @Override
    public void onItemClick(BaseRvAdapter parent, View view, int position, @Nullable InsuranceArea data) {
        if (data != null) {
            mSelectedAreaList.remove(position);
            mAdapter.notifyDataSetChanged();
            needUpdateMargin = CollectionUtil.isEmpty(mSelectedAreaList);

            data.setSelected(false);
            if (mOnSelectChangedListener != null) {
                // Reports the position stored on the area itself, not the area's index in this
                // strip.
                mOnSelectChangedListener.onItemSelectChanged(data, data.getClickedPosition());
            }
        }
    }

    public boolean isNeedUpdateMargin() {
        return needUpdateMargin;
    }

    /**
     * 获取当前已经选择的地区
     * @return 当前已经选择的地区
     */
    public ArrayList<InsuranceArea> getSelectedArea() {
        return mSelectedAreaList;
    }

    /**
     * 初始化已经获取的地区
     * @param selectedAreaList 已选择的地区
     */
    public void initSelectedArea(ArrayList<InsuranceArea> selectedAreaList) {
        // Null or empty input is ignored and the current list is kept. A non-empty list replaces
        // the current one by reference, so later changes in this widget also change the caller's
        // list.
        if (CollectionUtil.isNotEmpty(selectedAreaList)) {
            mSelectedAreaList = selectedAreaList;
            mAdapter.setData(mSelectedAreaList);
            needUpdateMargin = true;
        }
    }

    /**
     * Called whenever this widget changes an area's selected flag, so the owner can mirror the
     * change.
     */
    public interface OnItemSelectChangedListener {
        void onItemSelectChanged(InsuranceArea insuranceArea, int index);
    }
}
