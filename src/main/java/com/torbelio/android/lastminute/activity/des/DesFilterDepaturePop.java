/*
 * A full-screen popup listing departure locations for single selection. Tapping a row stores that
 * item as the selection, redraws the rows so the green text and check mark move, notifies the
 * listener with the row view and closes. The selection starts as an "all" item with an empty id.
 * setParamHelper copies its id into the request helper via setDeparture.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;

import java.util.List;

/**
 * <p/>
 * 功能：目的地出发地点
 * </p>
 */
public class DesFilterDepaturePop extends PopupWindow {

    private View             mContentView;
    private ListView         mLvDeparture;
    private DepartureAdapter mAdapter;
    /**
     * Compared by id with each row. Starts as the empty-id "all" item, then holds the tapped data
     * item itself.
     */
    private DealFilterTypicalItem mSelectedDepartureLocation;
    private ExBaseWidget.OnWidgetViewClickListener mLisn;
    private Activity mAcitivty;

    public DesFilterDepaturePop(Activity context) {
        super(context);
        this.mAcitivty = context;

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());

        // The field has no initializer, so the default "all" item is always set before any row is
        // bound.
        if (mSelectedDepartureLocation == null) {
            mSelectedDepartureLocation = new DealFilterTypicalItem();
            mSelectedDepartureLocation.setName("全部");
            mSelectedDepartureLocation.setId("");
        }

        initContentView();
    }

    private void initContentView() {
        // The layout and adapter are created once here; setData only swaps the adapter's items.
        mContentView = ViewUtil.inflateLayout(R.layout.view_deal_pop_single_selection_listview, null);
        mLvDeparture = (ListView) mContentView.findViewById(R.id.lv_selection);
        setContentView(mContentView);
        mAdapter = new DepartureAdapter();
        mLvDeparture.setAdapter(mAdapter);
    }

    /**
     * Replaces the rows. The selection is kept, so a row whose id matches it is still highlighted.
     */
    public void setData(List<DealFilterTypicalItem> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    public DealFilterTypicalItem getSelectedItem() {
        return mSelectedDepartureLocation;
    }

    public void setOnWidgetViewClickListener(ExBaseWidget.OnWidgetViewClickListener lisn) {
        this.mLisn = lisn;
    }

    class DepartureAdapter extends ExAdapter<DealFilterTypicalItem> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ViewHolder();
        }

        class ViewHolder extends ExViewHolderBase {

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_filter_departure;
            }

            @Override
            public void initConvertView(View convertView) {
                tvName = (QaTextView) convertView.findViewById(R.id.tvName);
                ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
                // Set once per recycled view, but mPosition is read at click time, so the tap
                // selects the row currently shown. The adapter is refreshed before the listener
                // runs and the popup closes.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedDepartureLocation = getItem(mPosition);
                        mAdapter.notifyDataSetChanged();
                        if (mLisn != null) {
                            mLisn.onWidgetViewClick(v);
                        }
                        dismiss();
                    }
                });
            }

            @Override
            public void invalidateConvertView() {
                tvName.setText(getItem(mPosition).getName());
                // Id equality drives the highlight, so a data item with an empty id matches the
                // default "all" selection.
                if (mSelectedDepartureLocation != null && getItem(mPosition).getId().equals
                        (mSelectedDepartureLocation.getId
                        ())) {
                    tvName.setTextColor(mAcitivty.getResources().getColor(R.color.ql_green));
                    ViewUtil.showView(ivCheck);
                } else {
                    tvName.setTextColor(mAcitivty.getResources().getColor(R.color.ql_gray_trans_80));
                    ViewUtil.hideView(ivCheck);
                }
            }

            ImageView  ivCheck;
            QaTextView tvName;
        }
    }

    /**
     * Sends "" while nothing is chosen, otherwise the tapped item's id.
     */
    public void setParamHelper(DealListParamsHelper helper) {
        if (helper != null) {
            helper.setDeparture(mSelectedDepartureLocation.getId());
        }
    }

}
