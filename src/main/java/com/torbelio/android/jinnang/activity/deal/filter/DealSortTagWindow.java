/*
 * Bottom-anchored popup that shows filter tags in a three-column staggered grid and lets the user
 * pick one. It keeps two selections: realSelected, the committed tag last sent to the listener,
 * and virtualSelected, the pending tag that follows taps. The confirm button sets a flag so that
 * dismiss calls save, which commits the pending tag and reports it with windowPosition. Reset
 * moves the pending tag back to the default entry, and showing the window through
 * showPopupWindow(View) puts the pending tag back on the committed one, so unconfirmed taps are
 * dropped.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;

import razerdp.basepopup.BasePopupWindow;

public class DealSortTagWindow extends BasePopupWindow implements BaseRvAdapter.OnItemClickListener<ProductList.FiltersBean.SubFilterBean>, BaseRvAdapter.OnItemChildClickListener<ProductList.FiltersBean.SubFilterBean> {

    private DealSortTagRvAdapter adapter;
    private Context mContext;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.resetTv)
    TextView resetTv;
    @BindView(R.id.confrimTv)
    TextView confirmTv;

    /**
     * Set only by the confirm button and cleared after each dismiss, so closing the popup any
     * other way skips save.
     */
    private boolean isClickConfirm = false;
    private DealSortRulePopWindow.OnSelectedItemChangedListener mLisn;

    /**
     * Index passed back to the listener with each committed tag; set by setData.
     */
    public int windowPosition;

    public DealSortTagWindow(Context context) {
        super(context);
        mContext = context;
        // Binds the annotated views before initView and initListener use them.
        ButterKnife.bind(this, getContentView());
        setPopupGravity(Gravity.BOTTOM);
        initView();
        initListener();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qy_view_deal_tag_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides from vertical offset -1 to 0 over 200 ms; dismissal runs the reverse.
        return getTranslateVerticalAnimation(-1, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, -1, 200);
    }

    public void setData(ProductList.FiltersBean.SubTypeData data, int windowPosition) {
        this.windowPosition = windowPosition;
        if (CollectionUtil.isEmpty(data.getList())) {
            ViewUtil.goneView(recyclerView);
        } else {
            ViewUtil.showView(recyclerView);
            adapter.setData(data.getList());

        }
        // Each call makes the entry at index 1 both the committed and the pending choice,
        // replacing any earlier one.
        init();
    }

    private void init() {
        // Needs at least two entries: with three tags the one at index 1 becomes the default, and
        // with one tag nothing is selected.
        if (CollectionUtil.size(adapter.getData()) > 1) {

            realSelected = adapter.getData().get(1);

            realSelected.setSelected(true);

            if (virtualSelected != realSelected && virtualSelected != null) {
                virtualSelected.setSelected(false);
            }
            virtualSelected = realSelected;
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSelectedItemChangedListener(DealSortRulePopWindow.OnSelectedItemChangedListener lisn) {
        mLisn = lisn;
    }

    private void initView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        adapter = new DealSortTagRvAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        update();
    }

    private void initListener() {
        resetTv.setOnClickListener(v -> reset());
        confirmTv.setOnClickListener(v -> {
            // The flag must be set before dismiss, because dismiss reads it to decide whether to
            // save.
            isClickConfirm = true;
            dismiss();
        });
    }

    /**
     * Moves only the pending choice back to the index-1 default; the listener hears of it only
     * after confirm.
     */
    private void reset() {

        if (CollectionUtil.size(adapter.getData()) > 1) {
            if (virtualSelected != null) {
                virtualSelected.setSelected(false);
            }
            virtualSelected = adapter.getData().get(1);
            virtualSelected.setSelected(true);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示窗体，从展开开始就恢复上一次点击的状态
     */
    @Override
    public void showPopupWindow(View v) {
        super.showPopupWindow(v);
        restore();

    }

    private void restore() {
        // Puts the pending choice back on the committed tag, so taps made since the last save are
        // discarded.
        if (virtualSelected != realSelected) {
            virtualSelected.setSelected(false);
            virtualSelected = realSelected;
            if (virtualSelected != null) {
                virtualSelected.setSelected(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        if (isClickConfirm) {
            save();
        }
        super.dismiss();
        // Cleared after super.dismiss so that the next close without confirm does not save.
        isClickConfirm = false;
    }


    /**
     * Committed tag, last passed to the listener; virtualSelected is the tag highlighted until
     * confirm.
     */
    private ProductList.FiltersBean.SubFilterBean realSelected;
    private ProductList.FiltersBean.SubFilterBean virtualSelected;

    private void save() {
        // The listener fires only when the pending tag differs by reference from the committed
        // one.
        if (realSelected != virtualSelected) {
            realSelected = virtualSelected;
            mLisn.onSelectedItemChanged(realSelected, windowPosition);
        }

    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ProductList.FiltersBean.SubFilterBean item) {
        if (item == null) {
            return;
        }
        // Only type-0 entries are selectable; tapping the already selected one changes nothing but
        // still refreshes the list.
        if (item.getItemIType() == 0) {
            if (!item.isSelected()) {
                item.setSelected(true);
                if (virtualSelected != null) {
                    virtualSelected.setSelected(false);
                }
                virtualSelected = item;
            }
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable ProductList.FiltersBean.SubFilterBean item) {


        // Type-1 entries are expand/collapse toggles that show or hide their otherCollection.
        if (item.getItemIType() == 1) {

            if (item.isExpand() == HotelFilterTag.State.COLLAPSE) {

                // The extra tags go in after the showLimit entries that follow the toggle: if the
                // toggle were at position 2 and showLimit 4, insertion would start at index 7.
                adapter.getData().addAll(position + ProductList.FiltersBean.SubFilterBean.showLimit + 1, item.getOtherCollection());

                adapter.notifyItemRangeInserted(position + ProductList.FiltersBean.SubFilterBean.showLimit + 1, item.getOtherCollection().size());

                item.setExpand(HotelFilterTag.State.EXPAND);
                adapter.notifyItemChanged(position);

            } else if (item.isExpand() == HotelFilterTag.State.EXPAND) {
                // Removes the extra tags by element equality, while the notified range reuses the
                // offset from the insert.
                adapter.getData().removeAll(item.getOtherCollection());
                adapter.notifyItemRangeRemoved(position + ProductList.FiltersBean.SubFilterBean.showLimit + 1, item.getOtherCollection().size());


                item.setExpand(HotelFilterTag.State.COLLAPSE);
                adapter.notifyItemChanged(position);

            }

        }

    }
}
