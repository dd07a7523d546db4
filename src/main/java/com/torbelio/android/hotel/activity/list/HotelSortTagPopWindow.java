/*
 * Shows a bottom popup where hotel filter tags are picked, and turns the chosen tags into one
 * string for a listener. HotelSortTagListHelper drives the two RecyclerViews and keeps the
 * selection in a SparseArray of groups, each a map from tag id to tag. Each notifyItem call saves
 * and reports the selection right away. A change made through the popup is saved and reported only
 * when the confirm button closes it. Each time the popup opens, it restores the last saved
 * selection.
 */
package com.torbelio.android.hotel.activity.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.adapter.list.HotelSortTagListHelper;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;

import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class HotelSortTagPopWindow extends BasePopupWindow {

    @BindView(R.id.topDivider)
    View                            topDivider;
    @BindView(R.id.controllRecyclerView)
    RecyclerView                    controllRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView                    recyclerView;
    @BindView(R.id.divider)
    View                            divider;
    @BindView(R.id.resetTv)
    TextView                        resetTv;
    @BindView(R.id.confrimTv)
    TextView                        confrimTv;

    /**
     * Owns both lists and the selection state; every read or change of the selection goes through
     * it.
     */
    private HotelSortTagListHelper  hotelSortTagListHelper;
    private Context                 mContext;
    /**
     * Called directly by formatTagParam, so it has to be set before notifyItem runs or confirm is
     * pressed.
     */
    private OnSelectedItemChangedListener      mLisn;

    /**
     * 是否已经点击了确认按钮
     */
    private boolean                 isClickConfrim = false;

    public HotelSortTagPopWindow(Context context) {
        super(context);
        this.mContext = context;
        // Binding sits between super and initView because the helper built in initView takes the
        // bound RecyclerViews.
        ButterKnife.bind(this, getContentView());
        setPopupGravity(Gravity.BOTTOM);
        initView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qh_view_hotel_tags_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in vertically from offset -1 to 0 over 200 ms; the dismiss animation runs the
        // same path backwards.
        return getTranslateVerticalAnimation(-1f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, -1f, 200);
    }

    /**
     * Hands the filter groups to the helper and returns whatever tag list the helper builds from
     * them.
     */
    public List<HotelFilterTag.DataListBean.TagListBean> setData(List<HotelFilterTag> hotelFilterList) {
        return hotelSortTagListHelper.setData(hotelFilterList);
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener l) {
        this.mLisn = l;
    }

    private void initView() {
        hotelSortTagListHelper = new HotelSortTagListHelper(controllRecyclerView, recyclerView, mContext);
        update();
    }

    /**
     * Updates the item, saves, then reports at once, so the listener learns of this change without
     * a confirm press.
     */
    public void notifyItem(@NonNull HotelFilterTag.DataListBean.TagListBean item) {
        hotelSortTagListHelper.notifyItem(item);
        hotelSortTagListHelper.save();
        formatTagParam();
    }

    @OnClick({R.id.resetTv, R.id.confrimTv})
    void onClick(View view) {
        // Reset only clears the helper's selection without saving or reporting, so closing without
        // confirm leaves the saved state, which the next show restores.
        if (view.getId() == R.id.resetTv) {
            if (hotelSortTagListHelper != null) {
                hotelSortTagListHelper.clear();
            }
        }
        if (view.getId() == R.id.confrimTv) {
            isClickConfrim = true;
            dismiss();
        }
    }

    @Override
    public void showPopupWindow(View v) {
        // Restores after the superclass shows the window, so the lists open on the last saved
        // selection and any unconfirmed edits are dropped.
        super.showPopupWindow(v);
        //显示弹窗显示上一次保存项
        if (hotelSortTagListHelper != null) {
            hotelSortTagListHelper.restore();
        }
    }

    @Override
    public void dismiss() {
        if (isClickConfrim) {
            // Formats and reports first, then saves; both happen before the window closes.
            formatTagParam();
            hotelSortTagListHelper.save();
        }
        super.dismiss();
        // Cleared after closing so that a later dismiss by any other route, such as a tap outside,
        // neither saves nor reports.
        isClickConfrim = false;
    }


    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(@Nullable String selectList);
    }

    /**
     * @Effect 根据tagSparseArray，重新赋值当前选中tag的tagParam
     */
    private void formatTagParam() {
        if (hotelSortTagListHelper == null) {
            return;
        }
        SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> tagSparseArray = hotelSortTagListHelper.getTagSparseArray();
        if (tagSparseArray == null) {
            return;
        }
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < tagSparseArray.size(); i++) {
            HashMap<String, HotelFilterTag.DataListBean.TagListBean> typeSeleMaps = tagSparseArray.valueAt(i);
            if (CollectionUtil.isNotEmpty(typeSeleMaps)) {
                for (String tagId : typeSeleMaps.keySet()) {
                    HotelFilterTag.DataListBean.TagListBean tagListBean = typeSeleMaps.get(tagId);
                    builder.append(tagListBean.getTag_id());
                    builder.append(",");
                }
                builder.append(";");
            }
        }
        // Groups {a,b} and {c} build "a,b,;c,;"; stripping the trailing ",;" gives "a,b,;c", then
        // each ",;" becomes ";" for "a,b;c".
        mLisn.onSelectedItemChanged(builder.toString().replaceAll(",;$", "").replaceAll(",;", ";"));
    }

    public void setLastSelectItem(String getTagParam) {
        TextUtil.isNotEmpty(getTagParam);
    }

}
