/*
 * Shows a two-column popup for picking a single district-type filter. The left list holds
 * HotelFilters.District groups, and the right list holds the DistrictBean items of the highlighted
 * group. The one selection for the whole popup lives in SortAdapter.mCurrentSelectedDistrict,
 * while ControllerAdapter.mCurrentSelectedPoistion records which group is highlighted. Taps on
 * right-list items, the reset button and programmatic selectItem calls hand off to notifyItem.
 * notifyItem toggles the selection, moves it within a group or switches groups, updates each
 * bean's selected flag and reports the outcome to OnSelectedItemChangedListener.
 */
package com.torbelio.android.hotel.activity.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.SpannableStringUtils;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.R2;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HotelSortDistrictsPopWindow extends BasePopupWindow implements BaseRvAdapter.OnItemClickListener<HotelFilters.District.DistrictBean>, View.OnClickListener {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.resetTv)
    TextView     resetTv;
    @BindView(R2.id.controllRecyclerView)
    RecyclerView controllRecyclerView;
    /**
     * Used to build both lists' layout managers.
     */
    private final Context mContext;

    /**
     * Besides the right list's rows, this adapter owns the popup's single current selection.
     */
    private SortAdapter          dataAdapter;
    private ControllerAdapter    controllerAdapter;
    /**
     * May be null; every notification checks it first.
     */
    private OnSelectedItemChangedListener mLisn;

    public HotelSortDistrictsPopWindow(Context context) {
        super(context);
        mContext = context;
        // Binding must come before initView, which configures recyclerView, controllRecyclerView
        // and resetTv; those fields are null until bound.
        ButterKnife.bind(this, getContentView());
        setPopupGravity(Gravity.BOTTOM);
        initView();
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qh_view_hotel_pois_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical translate from -1 to 0 with 200 as the duration argument; the dismiss animation
        // below runs the same path in reverse.
        return getTranslateVerticalAnimation(-1f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, -1f, 200);
    }

    public void setData(List<HotelFilters.District> data) {
        // The first group is highlighted and its items fill the right list; the current selection
        // is left as it was. With an empty list, the right list keeps whatever it showed before.
        controllerAdapter.setData(data);
        if (CollectionUtil.isNotEmpty(data)) {
            controllerAdapter.mCurrentSelectedPoistion = 0;
            dataAdapter.setData(data.get(0).getList());
        }
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener mLisn) {
        this.mLisn = mLisn;
    }

    private void initView() {
        controllRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        controllerAdapter = new ControllerAdapter();
        controllRecyclerView.setAdapter(controllerAdapter);

        controllerAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelFilters.District>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelFilters.District bean) {
                //切换分区, 右侧列表显示该分区的数据
                controllerAdapter.mCurrentSelectedPoistion = position;

                // Only the visible items and the group highlight change. The selection and the
                // listener are untouched, so browsing groups does not alter the filter.
                notifyDataAdapter(bean.getList());
                controllerAdapter.notifyDataSetChanged();

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        dataAdapter = new SortAdapter();
        recyclerView.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(this);

        resetTv.setOnClickListener(this);
        update();
    }

    /**
     * Replaces the right list, then scrolls. The first new item's type stands for the whole list:
     * if it equals the selected item's type, the list jumps to the selected item's index.
     * Otherwise, or when nothing is selected or the list is empty, it smooth-scrolls to the top.
     */
    private void notifyDataAdapter(List<HotelFilters.District.DistrictBean> datas) {
        dataAdapter.setData(datas);
        if (CollectionUtil.isNotEmpty(datas) && dataAdapter.mCurrentSelectedDistrict != null) {
            //如果类型一样就滚到选择项
            if (TextUtils.equals(datas.get(0).getType(), dataAdapter.mCurrentSelectedDistrict.getType())) {
                dataAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(dataAdapter.getData().indexOf(dataAdapter.mCurrentSelectedDistrict));
            } else {
                dataAdapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            dataAdapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void selectItem(HotelFilters.District.DistrictBean districtBean) {
        // The same reference, or a different bean with an equal id, means there is nothing to do.
        // Without this check, notifyItem would treat the same reference as a tap on the selected
        // item and clear it.
        if (districtBean == dataAdapter.mCurrentSelectedDistrict) return;
        if (dataAdapter.mCurrentSelectedDistrict != null && districtBean != null && dataAdapter.mCurrentSelectedDistrict.getId().equals(districtBean.getId()))
            return;

        // A null argument while an item is selected clears that item, because notifyItem deselects
        // when given the current item; manualSelect is false for these calls. Exceptions inside
        // are printed and swallowed.
        try {
            if (districtBean != null)
                notifyItem(districtBean, false);
            else
                notifyItem(dataAdapter.mCurrentSelectedDistrict, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelFilters.District.DistrictBean bean) {
        // A user tap toggles or moves the selection with manualSelect set to true, then closes the
        // popup.
        notifyItem(bean, true);
        dismiss();
    }

    public void notifyItem(HotelFilters.District.DistrictBean districtBean, boolean manualSelect) {
        //如果已经选择过了就是点击消选
        if (dataAdapter.mCurrentSelectedDistrict != null && districtBean == dataAdapter.mCurrentSelectedDistrict) {
            dataAdapter.mCurrentSelectedDistrict = null;
            districtBean.setSelected(false);
            // After clearing, the listener receives null.
            dataAdapter.notifyItemChanged(dataAdapter.getData().indexOf(districtBean));
            if (mLisn != null) mLisn.onSelectedItemChanged(null, manualSelect);
        } else {
            HotelFilters.District.DistrictBean current = dataAdapter.mCurrentSelectedDistrict;
            // First selection: only the tapped row needs rebinding.
            if (current == null) {
                districtBean.setSelected(true);
                dataAdapter.mCurrentSelectedDistrict = districtBean;
                dataAdapter.notifyItemChanged(dataAdapter.getData().indexOf(districtBean));
            } else {
                // A matching type keeps the selection within the current group. The old row and
                // the new row are rebound so that the old one loses the selected color and the new
                // one gains it.
                if (TextUtils.equals(districtBean.getType(), current.getType())) {
                    current.setSelected(false);
                    int oldIndex = dataAdapter.getData().indexOf(current);
                    districtBean.setSelected(true);
                    dataAdapter.mCurrentSelectedDistrict = districtBean;
                    dataAdapter.notifyItemChanged(oldIndex);
                    dataAdapter.notifyItemChanged(dataAdapter.getData().indexOf(districtBean));
                } else {
                    // A different type means the new item belongs to another group. For example,
                    // with a type "A" item selected, selectItem given a type "B" item loads the
                    // group of type "B" into the right list and highlights it. If several groups
                    // share that type, the last one in the loop wins. The old item is still the
                    // selection while the list loads, so notifyDataAdapter sees differing types
                    // and scrolls to the top.
                    current.setSelected(false);
                    List<HotelFilters.District> data = controllerAdapter.getData();
                    for (HotelFilters.District district : data) {
                        if (TextUtils.equals(district.getType(), districtBean.getType())) {
                            notifyDataAdapter(district.getList());
                            controllerAdapter.mCurrentSelectedPoistion = controllerAdapter.getData().indexOf(district);
                        }
                    }

                    // The selection is set after the loop, and a full refresh of both lists
                    // redraws the group highlight and the row colors.
                    districtBean.setSelected(true);
                    dataAdapter.mCurrentSelectedDistrict = districtBean;

                    controllerAdapter.notifyDataSetChanged();
                    dataAdapter.notifyDataSetChanged();
                }
            }
            // Both the first-selection case and the move case report the new item along with the
            // caller's manualSelect flag.
            if (mLisn != null) mLisn.onSelectedItemChanged(districtBean, manualSelect);
        }
    }

    @Override
    public void onClick(View v) {
        // Reset re-passes the current item to notifyItem, which deselects it and reports null.
        // With nothing selected, reset only dismisses the popup.
        if (v.getId() == R.id.resetTv) {
            if (dataAdapter.mCurrentSelectedDistrict != null)
                notifyItem(dataAdapter.mCurrentSelectedDistrict, true);
            dismiss();
        }
    }

    private class ControllerAdapter extends BaseRvAdapter<HotelFilters.District, BaseViewHolder> {
        /**
         * -1 highlights no group until setData or a click sets an index; it is compared with each
         * row's adapter position, so moving it requires a full refresh.
         */
        public int mCurrentSelectedPoistion = -1;
        private int selectedColor = android.graphics.Color.parseColor("#FF626EFD");
        private int unSelectedColorGray = android.graphics.Color.parseColor("#FFEEEEEE");

        public ControllerAdapter() {
            super(R.layout.qh_item_hotel_district_controll);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotelFilters.District item) {
            helper.setText(R.id.title, item.getName());
            // The highlighted group gets a white background and selectedColor text. Every other
            // row is marked unselected with the gray background and black_trans80 text.
            if (helper.getAdapterPosition() == mCurrentSelectedPoistion) {
                helper.getView(R.id.title).setBackgroundColor(Color.WHITE);
                helper.setTextColor(R.id.title, selectedColor);
            } else {
                helper.getView(R.id.title).setSelected(false);
                helper.getView(R.id.title).setBackgroundColor(unSelectedColorGray);
                helper.setTextColor(R.id.title, helper.itemView.getContext().getResources().getColor(R.color.black_trans80));
            }
        }
    }

    class SortAdapter extends BaseRvAdapter<HotelFilters.District.DistrictBean, BaseViewHolder> {
        /**
         * Compared by reference in convert and notifyItem; null means no filter is selected.
         */
        public HotelFilters.District.DistrictBean mCurrentSelectedDistrict = null;
        private int selectedColor = android.graphics.Color.parseColor("#FF626EFD");
        private int unSelectedColorGray = android.graphics.Color.parseColor("#66000000");
        private int unSelectedColor = android.graphics.Color.parseColor("#FF000000");

        public SortAdapter() {
            super(R.layout.qh_item_hotel_pois_pop);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotelFilters.District.DistrictBean item) {
            // POI items get the 附近 suffix after the name.
            helper.setText(R.id.poiTv, String.format("%s", item.isPoi() ? item.getName() + " 附近" : item.getName()));
            try {
                if (TextUtil.isNotEmpty(item.getPercent())) {
                    // The percent text has % stripped before parsing: "12.5%" gives 12.5, which is
                    // above 10 and uses #626EFD, while "8%" gives 8 and uses unSelectedColorGray.
                    // Unparseable text throws into the catch below, which blanks the line.
                    float percent = Float.parseFloat(item.getPercent().replaceAll("%", ""));
                    SpannableStringBuilder builder = new SpannableStringUtils.Builder()
                            .append(item.getPercent())
                            .setForegroundColor(percent > 10 ? Color.parseColor("#626EFD") : unSelectedColorGray)
                            .append(" 的用户选择")
                            .create();
                    helper.setText(R.id.percentTv, builder);
                    helper.setGone(R.id.percentTv, true);
                } else if (item.isCity() || item.isPoi()) {
                    // With no percent, city and POI rows show the English name, with the
                    // visibility flag set by whether that name is non-empty. Any other row is
                    // blanked.
                    helper.setGone(R.id.percentTv, TextUtil.isNotEmpty(item.getEnname()));
                    helper.setText(R.id.percentTv, item.getEnname());
                } else {
                    helper.setText(R.id.percentTv, "");
                    helper.setGone(R.id.percentTv, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                helper.setText(R.id.percentTv, "");
                helper.setGone(R.id.percentTv, false);
            }
            // Title color follows reference identity with mCurrentSelectedDistrict, not the bean's
            // selected flag.
            if (item == mCurrentSelectedDistrict) {
                helper.setTextColor(R.id.poiTv, selectedColor);
            } else {
                helper.setTextColor(R.id.poiTv, unSelectedColor);
            }
        }
    }

    /**
     * selectedItem is null when the selection was cleared. manualSelect is true for item taps and
     * reset, and false for selectItem.
     */
    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(@Nullable HotelFilters.District.DistrictBean selectedItem, boolean manualSelect);
    }
}
