/*
 * A full-screen popup for choosing a departure-date filter, made of a header button for all dates,
 * one titled grid of preset date items per data group, and a footer button that opens a day picker
 * for a custom range. The current choice lives in mSelectedDepartureTime, and each change to it or
 * to the data rebuilds header, grids and footer through configView so the highlights follow it. A
 * custom range comes back only through onActivityResult, which the hosting activity must forward,
 * and is stored as a display name plus a compact "start-end" id.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheGridView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DayPickerActivity;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * 功能：目的地出发时间
 * </p>
 */
public class DesFilterDatePop extends PopupWindow {

    /**
     * Current selection. An empty id means all dates, a preset id comes from the data, and an id
     * containing "-" marks a custom range built by changeTime.
     */
    private DealFilterTypicalItem                 mSelectedDepartureTime;
    private       ArrayList<TypicalAdapter>       mAdapterList;
    private       ExBaseWidget.OnWidgetViewClickListener mLisn;
    private                     Activity mAcitivty;
    private                     RelativeLayout                         rlHeader;
    private                     RelativeLayout                         rlFooter;
    private                     LinearLayout                           llContent;
    /**
     * Picker results in milliseconds; 0 means the bound was not given.
     */
    private                     long                                   startTime;
    private                     long                                   endTime;
    /**
     * Set by setDepartTime and cleared by configFooter when the selection is not a range; the
     * footer click reads them to preseed the picker.
     */
    private                     Calendar                               calendarBegin;
    private                     Calendar                               calendarEnd;
    private     final           String                                 CUSTOM_TIME_DEFALT_TEXT = "自定义出发日期";
    /**
     * Request code passed to the day picker; onActivityResult ignores any other code.
     */
    public  static final        int                                    REQ_CODE_SET_DEPART_TIME  = 0x1;

    private ArrayList<DealFilterNameList> mData;

    public DesFilterDatePop(Activity context) {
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

        // The field has no initializer, so this is always true here: the default all-dates item
        // with an empty id exists before configHeader and configFooter read it.
        if (mSelectedDepartureTime == null) {
            mSelectedDepartureTime = new DealFilterTypicalItem();
            mSelectedDepartureTime.setName("全部出发日期");
            mSelectedDepartureTime.setId("");
        }

        setContentView(getPopContentView());

    }

    /**
     * Only acts for this popup's request code with RESULT_OK. Missing extras default to 0, and a
     * start of 0 makes setDepartTime change nothing. The popup still closes and the listener is
     * told with a null view, even when data is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_SET_DEPART_TIME && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                long start = data.getLongExtra("beginDate", 0);
                long end = data.getLongExtra("endDate", 0);
                setStartTime(start);
                setEndTime(end);
                setDepartTime();
            }

            dismiss();
            callbackWidgetViewClickListener(null);
        }
    }

    /**
     * The three containers are cached before configView, which fills them.
     */
    private View getPopContentView() {
        View view = ViewUtil.inflateLayout(R.layout.view_category_typical_widget);
        rlHeader = (RelativeLayout) view.findViewById(R.id.rlHeader);
        rlFooter = (RelativeLayout) view.findViewById(R.id.rlFooter);
        llContent = (LinearLayout) view.findViewById(R.id.llContent);
        configView();
        return view;
    }

    /**
     * Rebuilt in full on every selection or data change, so each part re-reads
     * mSelectedDepartureTime.
     */
    private void configView() {
        configHeader();
        configDataView();
        configFooter();
    }

    private void configHeader() {
        rlHeader.removeAllViews();
        rlHeader.addView(ViewUtil.inflateLayout(R.layout.view_filter_all), new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final QaTextView tvAll = (QaTextView) rlHeader.findViewById(R.id.tvAll);
        tvAll.setText("全部出发日期");
        // An empty id means all dates is selected, so the header gets the green highlight. The
        // selection is replaced by a fresh item named after this button's text.
        if (mSelectedDepartureTime == null || mSelectedDepartureTime.getId().equals("")) {
            mSelectedDepartureTime = new DealFilterTypicalItem();
            mSelectedDepartureTime.setName(tvAll.getText().toString());
            mSelectedDepartureTime.setId("");

            tvAll.setTextColor(mAcitivty.getResources().getColor(R.color.white_normal));
            tvAll.setBackgroundDrawable(mAcitivty.getResources().getDrawable(R.drawable.shape_bg_huan_corner_green));
        }

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is set first so the views are rebuilt before the listener runs and
                // the popup closes.
                setSelectedInfo(tvAll.getText().toString(), "");
                callbackWidgetViewClickListener(tvAll);
                dismiss();
            }
        });
    }

    private void configDataView() {
        // With null or empty data the method returns before clearing, so existing grid views stay.
        if (CollectionUtil.size(mData) == 0) {
            return;
        }
        llContent.removeAllViews();
        if (mAdapterList == null) {
            mAdapterList = new ArrayList<TypicalAdapter>();
        }
        mAdapterList.clear();
        TypicalAdapter adapter = null;
        // Each group adds a title row, plus a grid only when the group has items. Each grid's
        // adapter is kept in mAdapterList.
        for (DealFilterNameList list : mData) {
            View view = ViewUtil.inflateLayout(R.layout.view_deal_filter_title);
            QaTextView title = (QaTextView) view.findViewById(R.id.tvTitle);
            title.setText(list.getName());
            llContent.addView(view);

            if (CollectionUtil.size(list.getList()) > 0) {
                View grid = ViewUtil.inflateLayout(R.layout.view_deal_filter_category_grid);
                NoCacheGridView gridView = (NoCacheGridView) grid.findViewById(R.id.gridView);
                adapter = new TypicalAdapter();
                mAdapterList.add(adapter);
                gridView.setAdapter(adapter);
                adapter.setData(list.getList());
                adapter.notifyDataSetChanged();
                llContent.addView(gridView);

            }
        }
    }

    private void configFooter() {
        rlFooter.removeAllViews();
        rlFooter.addView(ViewUtil.inflateLayout(R.layout.view_filter_all), new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final QaTextView mTvCustomTime = (QaTextView) rlFooter.findViewById(R.id.tvAll);
        // No "-" in the id means no custom range. The calendars are cleared so the picker opens
        // blank, and the button shows the default gray text.
        if (mSelectedDepartureTime == null || !mSelectedDepartureTime.getId().contains("-")) {
            calendarBegin = null;
            calendarEnd = null;
            mTvCustomTime.setText(CUSTOM_TIME_DEFALT_TEXT);
            mTvCustomTime.setTextColor(mAcitivty.getResources().getColor(R.color.ql_gray_trans_80));
            mTvCustomTime.setBackgroundDrawable(mAcitivty.getResources().getDrawable(R.drawable
                    .shape_bg_stroke_corner_gray));
        } else {
            mTvCustomTime.setText(mSelectedDepartureTime.getName());
            mTvCustomTime.setTextColor(mAcitivty.getResources().getColor(R.color.white_normal));
            mTvCustomTime.setBackgroundDrawable(mAcitivty.getResources().getDrawable(R.drawable
                    .shape_bg_huan_corner_green));
        }

        mTvCustomTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long start = 0;
                long end = 0;
                boolean isStart = false;
                // Only positive times are passed on. isStart tells the picker whether a start
                // already exists; an end without a start is still sent.
                if (calendarBegin != null && calendarBegin.getTimeInMillis() > 0) {
                    start = calendarBegin.getTimeInMillis();
                    isStart = true;
                }

                if (calendarEnd != null && calendarEnd.getTimeInMillis() > 0) {
                    end = calendarEnd.getTimeInMillis();
                }

                DayPickerActivity.startHotelDayPickerForResult(mAcitivty, isStart, start, end, REQ_CODE_SET_DEPART_TIME);
            }
        });
    }

    /**
     * Replaces the selection and rebuilds all views. It does not notify the listener or dismiss;
     * callers do that.
     */
    public void setSelectedInfo(String name, String id) {
        mSelectedDepartureTime = new DealFilterTypicalItem();
        mSelectedDepartureTime.setName(name);
        mSelectedDepartureTime.setId(id);
        configView();
    }

    public void setData(ArrayList<DealFilterNameList> data) {
        mData = data;
        configView();
    }

    /**
     * One adapter per data group. Rows compare their id with the shared selection.
     */
    class TypicalAdapter extends ExAdapter<DealFilterTypicalItem> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ViewHolder();
        }

        class ViewHolder extends ExViewHolderBase {

            QaTextView text;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_filter_grid_item;
            }

            @Override
            public void initConvertView(View convertView) {
                text = (QaTextView) convertView.findViewById(R.id.tvCategory);
            }

            @Override
            public void invalidateConvertView() {
                // A new listener is set on each bind and reads mPosition at click time, so a
                // recycled row acts on the item it now shows.
                text.setText(getItem(mPosition).getName());
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedInfo(getItem(mPosition).getName(),
                                getItem(mPosition).getId());
                        callbackWidgetViewClickListener(text);
                        dismiss();
                    }
                });

                // Matches by id only. On a match the selection's name is refreshed from the item,
                // so the stored name follows the data.
                if (mSelectedDepartureTime != null && mSelectedDepartureTime.getId().equals(
                        getItem(mPosition).getId())) {
                    mSelectedDepartureTime.setName(getItem(mPosition).getName());
                    text.setTextColor(mAcitivty.getResources().getColor(R.color.white_normal));
                    text.setBackgroundDrawable(mAcitivty.getResources().getDrawable(R.drawable
                            .shape_bg_huan_corner_green));
                } else {
                    text.setTextColor(mAcitivty.getResources().getColor(R.color.ql_gray_trans_80));
                    text.setBackgroundDrawable(mAcitivty.getResources().getDrawable(R.drawable.shape_bg_stroke_corner_gray));
                }
            }
        }
    }

    /**
     * Never null after construction, because every path that sets the field assigns a new item.
     */
    public DealFilterTypicalItem getSelectedItem() {
        return mSelectedDepartureTime;
    }

    public void setParamHelper(DealListParamsHelper helper) {
        if (helper != null) {
            // Sends "" for all dates, a preset id, or a custom "start-end" or "start-" id.
            helper.setTimes(mSelectedDepartureTime.getId());
        }
    }

    public void setOnWidgetViewClickListener(ExBaseWidget.OnWidgetViewClickListener lisn) {
        this.mLisn = lisn;
    }

    /**
     * v is null when called from onActivityResult.
     */
    private void callbackWidgetViewClickListener(View v) {
        if (mLisn != null) {
            mLisn.onWidgetViewClick(v);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    //设置出发时间显示到button
    public void setDepartTime() {
        // Calendar months are zero-based, hence the +1. For a start of Y, March 5 and an end of Y,
        // March 9 the buffer is "Y.3.5-Y.3.9", which changeTime turns into the id "Y0305-Y0309".
        StringBuffer buffer = new StringBuffer();
        calendarBegin = Calendar.getInstance();
        calendarEnd = Calendar.getInstance();
        if (getStartTime() != 0) {
            calendarBegin.setTimeInMillis(getStartTime());
            buffer.append(calendarBegin.get(Calendar.YEAR) + "." + (calendarBegin.get(Calendar.MONTH) + 1) + "." +
                    calendarBegin.get(Calendar.DAY_OF_MONTH));
            if (getEndTime() != 0) {
                calendarEnd.setTimeInMillis(getEndTime());
                buffer.append("-" + calendarEnd.get(Calendar.YEAR) + "." + (calendarEnd.get(Calendar.MONTH) + 1) + "." +
                        calendarEnd.get(Calendar.DAY_OF_MONTH));
            } else {
                // With no end, calendarEnd is cleared so the next picker opens with end 0. The id
                // then ends with "-", as in "Y0305-", which still marks a custom range.
                calendarEnd = null;
            }
            setSelectedInfo(buffer.toString(), changeTime(buffer.toString()));
        }
    }

    //修改中时间格式
    private String changeTime(String time) {
        // The dates use "." as separator, so a "-" can only be the range separator. A single date
        // becomes "X-".
        String s;
        if (time == null) {
            s = "";
        } else if (time.contains("-")) {
            String[] two = time.split("-");
            s = shiftTime(two[0]) + "-" + shiftTime(two[1]);
        } else {
            s = shiftTime(time) + "-";
        }
        return s;
    }

    //时间格式转换
    private String shiftTime(String time) {
        // Splits on a literal dot; the regex needs escaping. Month and day are padded to two
        // digits: "Y.3.15" gives Y + "03" + "15".
        String[] three = time.split("\\.");
        if (three[1].length() == 1) {
            three[1] = "0" + three[1];
        }
        if (three[2].length() == 1) {
            three[2] = "0" + three[2];
        }
        return three[0] + three[1] + three[2];
    }

}
