/*
 * Builds the body of a deal-list filter popup where the user picks one deal category or one
 * departure-time option. For departure time, it also offers a custom date range from a day picker.
 * configView rebuilds an "all" header, titled grids for the filter groups and an optional
 * custom-time footer, all from mData and mSelectedItem, which is the single shared selection.
 * Every selection change goes through setSelectedInfo, which stores the item, redraws the sections
 * and refreshes the parent FilterPop marker. setParamHelper later copies the chosen id into a
 * DealListParamsHelper; an empty id means all, and a custom range is stored as yyyyMMdd-yyyyMMdd.
 */
package com.torbelio.android.lastminute.activity.search.DealList.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheGridView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DayPickerActivity;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.window.pop.dealfilter.FilterPop;
import com.torbelio.android.lib.util.UmengAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CategoryTypicalPopWidget extends ExViewWidget {

    /**
     * Request code passed to the day picker and matched again in onActivityResult.
     */
    public static final int REQ_CODE_SET_DEPART_TIME = 1;
    /**
     * Values for mType; the category variant dismisses the popup on a tap, the departure-time
     * variant stays open and adds the custom-date footer.
     */
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_DEPARTURE_TIME = 1;
    /**
     * Footer label shown while no custom range is selected.
     */
    public static final String CUSTOM_TIME_DEFALT_TEXT = "自定义出发日期";

    private RelativeLayout rlHeader;
    private RelativeLayout rlFooter;
    private LinearLayout llContent;
    private QaTextView mTvCustomTime;

    /**
     * One adapter per filter group that has items, recreated by configDataView.
     */
    private ArrayList<TypicalAdapter> mAdapterList;
    private ArrayList<DealFilterNameList> mData;

    /**
     * Current choice for all sections: an empty id stands for the all entry, and an id containing
     * "-" is a custom date range. configHeader creates it when missing, so it is set once the view
     * is built.
     */
    private DealFilterTypicalItem mSelectedItem;

    // 类型，如是分类或者出发日期
    private int mType;

    /**
     * Popup hosting this widget; when null, nothing is dismissed and day picker results are
     * ignored.
     */
    private PopupWindow parentPop;

    /**
     * Epoch milliseconds of the custom range; 0 means unset.
     */
    private long startTime;
    private long endTime;

    /**
     * Last custom range as calendars, used to preselect dates in the day picker; null means no
     * preselection.
     */
    Calendar calendarBegin;
    Calendar calendarEnd;

    public CategoryTypicalPopWidget(Activity activity, View contentView, DealFilterNameList data, int type, PopupWindow pop) {
        super(activity, contentView, data, type);
        parentPop = pop;
    }

    /**
     * Reads obj[0] as the optional filter group and obj[1] as the type, which must be a non-null
     * Integer, in the order the constructor passes data and type to super.
     */
    @Override
    protected void onInitView(View contentView, Object... obj) {
        mData = new ArrayList<DealFilterNameList>();
        if (obj[0] != null) {
            mData.add((DealFilterNameList)obj[0]);
        }
        mType = (int)obj[1];
        mAdapterList = new ArrayList<CategoryTypicalPopWidget.TypicalAdapter>();

        setContentView(ViewUtil.inflateLayout(R.layout.view_category_typical_widget));
        rlHeader = (RelativeLayout) getContentView().findViewById(R.id.rlHeader);
        rlFooter = (RelativeLayout) getContentView().findViewById(R.id.rlFooter);
        llContent = (LinearLayout) getContentView().findViewById(R.id.llContent);
        configView();
    }

    /**
     * Runs on every configView, so the label always follows mType.
     */
    private void configHeader() {
        rlHeader.removeAllViews();
        rlHeader.addView(ViewUtil.inflateLayout(R.layout.view_filter_all), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        final QaTextView tvAll = (QaTextView)rlHeader.findViewById(R.id.tvAll);
        switch (mType) {
            case TYPE_CATEGORY:
                tvAll.setText(getActivity().getString(R.string.all_types));
                break;
            case TYPE_DEPARTURE_TIME:
                tvAll.setText(getActivity().getString(R.string.all_departure_time));
                break;
        }

        // With no selection or the all selection, a fresh all item named after the header label
        // becomes the selection and the header is highlighted.
        if (mSelectedItem == null || mSelectedItem.getId().equals("")) {
            mSelectedItem = new DealFilterTypicalItem();
            mSelectedItem.setName(tvAll.getText().toString());
            mSelectedItem.setId("");
            tvAll.setTextColor(getActivity().getResources().getColor(R.color.white_normal));
            tvAll.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bg_huan_corner_green));
        }

        tvAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The all entry selects an empty id, which setParamHelper passes on as no filter.
                setSelectedInfo(tvAll.getText().toString(), "");
                // Only the category popup closes on a tap; the departure-time popup stays open.
                if (mType == TYPE_CATEGORY && parentPop != null) {
                    parentPop.dismiss();
                }
                callbackWidgetViewClickListener(tvAll);
                if (mType == TYPE_CATEGORY) {
                    UmengAgent.onEvent(getActivity(), "ListTypeclick", mSelectedItem.getName());
                } else {
                    UmengAgent.onEvent(getActivity(), "ListTraveltimeClick", mSelectedItem.getName());
                }
            }
        });
    }

    /**
     * For each group it adds a title view and, when the group has items, a grid with its own
     * adapter. With no data it returns before clearing, so earlier views stay.
     */
    private void configDataView() {
        if (CollectionUtil.size(mData) == 0) {
            return;
        }

        llContent.removeAllViews();
        mAdapterList.clear();

        for (DealFilterNameList list : mData) {
            View view = ViewUtil.inflateLayout(R.layout.view_deal_filter_title);
            QaTextView title = (QaTextView)view.findViewById(R.id.tvTitle);
            title.setText(list.getName());
            llContent.addView(view);

            if (CollectionUtil.size(list.getList()) > 0) {
                view = ViewUtil.inflateLayout(R.layout.view_deal_filter_category_grid);
                NoCacheGridView gridView = (NoCacheGridView)view.findViewById(R.id.gridView);
                TypicalAdapter adapter = new TypicalAdapter();
                mAdapterList.add(adapter);
                gridView.setAdapter(adapter);
                adapter.setData(list.getList());
                adapter.notifyDataSetChanged();
                llContent.addView(gridView);
            }
        }
    }

    /**
     * The footer is filled only for departure time; for categories it stays empty.
     */
    private void configFooter() {
        rlFooter.removeAllViews();

        if (mType == TYPE_DEPARTURE_TIME) {
            rlFooter.addView(ViewUtil.inflateLayout(R.layout.view_filter_all), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            mTvCustomTime = (QaTextView)rlFooter.findViewById(R.id.tvAll);
            // An id containing "-" is a custom range: the footer shows it as y.M.d text,
            // highlighted, and falls back to the raw id when the start date does not parse.
            if (mSelectedItem != null && mSelectedItem.getId().contains("-")) {
                String zhanshi = cutstomTimeConfig(mSelectedItem.getId());
                mTvCustomTime.setText(TextUtil.isEmpty(zhanshi) ? mSelectedItem.getId() : zhanshi);
                mTvCustomTime.setTextColor(getActivity().getResources().getColor(R.color.white_normal));
                mTvCustomTime.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bg_huan_corner_green));
            } else {
                // 清理数据
                calendarBegin = null;
                // With both calendars null, the picker opens with no preselected dates.
                calendarEnd = null;
                mTvCustomTime.setText(CUSTOM_TIME_DEFALT_TEXT);
                mTvCustomTime.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
                mTvCustomTime.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bg_stroke_corner_gray));
            }
            mTvCustomTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Begin and end default to 0, and isStart stays false unless a previous custom
                    // start exists.
                    long start = 0;
                    long end = 0;
                    boolean isStart = false;
                    if (null != calendarBegin && calendarBegin.getTimeInMillis() > 0) {
                        start = calendarBegin.getTimeInMillis();
                        isStart = true;
                    }
                    if (null != calendarEnd && calendarEnd.getTimeInMillis() > 0) {
                        end = calendarEnd.getTimeInMillis();
                    }
                    // The chosen dates come back through onActivityResult with
                    // REQ_CODE_SET_DEPART_TIME.
                    DayPickerActivity.startHotelDayPickerForResult(getActivity(), isStart, start, end, REQ_CODE_SET_DEPART_TIME);
                }
            });
        }
    }

    /**
     * Splits an id such as yyyyMMdd-yyyyMMdd, stores each half as milliseconds (0 when missing or
     * unparsable) and returns the y.M.d display text. It passes false to setDepartTime because
     * true would call setSelectedInfo, which redraws the footer and comes back here.
     */
    private String cutstomTimeConfig(String id) {
        long start = 0;
        long end = 0;
        String[] dates = id.split("-");
        if (dates.length > 0) {
            start = changeDate2Long(dates[0]);
        }
        // split drops a trailing empty piece, so an open range like yyyyMMdd- yields one part and
        // end stays 0.
        if (dates.length > 1) {
            end = changeDate2Long(dates[1]);
        }
        setStartTime(start);
        setEndTime(end);
        String time = setDepartTime(false);
        return time;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_CODE_SET_DEPART_TIME:
                // Acted on only when data was returned and the widget has a parent popup.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    if (null != parentPop) {
                        long start = data.getLongExtra("beginDate", 0);
                        long end = data.getLongExtra("endDate", 0);
                        setStartTime(start);
                        setEndTime(end);
                        // Rebuilds the calendars and, when beginDate is non-zero, selects the
                        // range, which redraws the footer highlighted.
                        setDepartTime(true);
                        UmengAgent.onEvent(getActivity(), "ListTraveltimeClick", mSelectedItem.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void configView() {
        configHeader();
        configDataView();
        configFooter();
    }

    /**
     * Replaces the selection with a new item, redraws the sections only when group data exists,
     * then updates the FilterPop marker.
     */
    public void setSelectedInfo(String name, String id) {
        mSelectedItem = new DealFilterTypicalItem();
        mSelectedItem.setName(name);
        mSelectedItem.setId(id);
        if (CollectionUtil.size(mData) > 0) {
            configView();
        }

        if (null != parentPop && parentPop instanceof FilterPop) {
            ((FilterPop)parentPop).setGreenCircle();
        }
    }

    public ArrayList<DealFilterNameList> getData() {
        return mData;
    }

    /**
     * Redraws at once; with empty data only the header and footer are rebuilt and the content area
     * keeps its old views.
     */
    public void setData(ArrayList<DealFilterNameList> data) {
        mData = data;
        configView();
    }

    /**
     * Copies the selected id into the helper, as the product type for categories or as times for
     * departure time; this relies on the selection that configHeader sets.
     */
    public void setParamHelper(DealListParamsHelper helper) {
        if (helper != null) {
            switch (mType) {
                case TYPE_CATEGORY:
                    helper.setProductType(mSelectedItem.getId());
                    break;
                case TYPE_DEPARTURE_TIME:
                    helper.setTimes(mSelectedItem.getId());
                    break;
            }
        }
    }

    public DealFilterTypicalItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * item must be non-null; only its name and id are copied.
     */
    public void setSelectedItem(DealFilterTypicalItem item) {
        setSelectedInfo(item.getName(), item.getId());
    }

    /**
     * Hides the all entry only; the selection is left as it is.
     */
    public void hideAllTypeItem() {
        ViewUtil.goneView(rlHeader);
    }

    /**
     * Builds display text from startTime and endTime as "y.M.d" or "y.M.d-y.M.d", adding 1 to the
     * month because Calendar months start at 0. With start 0 it returns "" and leaves both
     * calendars at the current time. With needSelect, the text and its changeTime id become the
     * selection; a start-only range gives the text "y.M.d" and the id "yyyyMMdd-".
     */
    public String setDepartTime(boolean needSelect) {
        StringBuffer buffer = new StringBuffer();
        calendarBegin = Calendar.getInstance();
        calendarEnd = Calendar.getInstance();
        if (getStartTime() != 0) {
            calendarBegin.setTimeInMillis(getStartTime());
            buffer.append(calendarBegin.get(Calendar.YEAR) + "." + (calendarBegin.get(Calendar.MONTH) + 1) + "." + calendarBegin.get(Calendar.DAY_OF_MONTH));
            if (getEndTime() != 0) {
                calendarEnd.setTimeInMillis(getEndTime());
                buffer.append("-" + calendarEnd.get(Calendar.YEAR) + "." + (calendarEnd.get(Calendar.MONTH) + 1) + "." + calendarEnd.get(Calendar.DAY_OF_MONTH));
            } else {
                // A start without an end clears calendarEnd, so the picker gets no end date.
                calendarEnd = null;
            }
            if (needSelect) {
                setSelectedInfo(buffer.toString(), changeTime(buffer.toString()));
            }
        }
        return buffer.toString();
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

    // 将 "yyyy.M.d-yyyy.M.d" 转为 "yyyyMMdd-yyyyMMdd"
    private String changeTime(String time) {
        // Null gives "". Without "-", the result keeps a trailing "-" to mark an open range.
        String s = "";
        if (time == null) {
            s = "";
        } else {
            if (time.contains("-")) {
                String[] two = time.split("-");
                s = shiftTime(two[0]) + "-" + shiftTime(two[1]);
            } else {
                s = shiftTime(time) + "-";
            }
        }
        return s;
    }

    /**
     * Expects exactly three dot-separated parts and pads month and day to two digits, so parts "5"
     * and "9" become "05" and "09" and join into eight digits.
     */
    private String shiftTime(String time) {
        String[] three = time.split("\\.");
        if (three[1].length() == 1) {
            three[1] = "0" + three[1];
        }
        if (three[2].length() == 1) {
            three[2] = "0" + three[2];
        }
        return three[0] + three[1] + three[2];
    }

    /**
     * Parses in the default time zone, giving local midnight; on failure it logs and returns 0,
     * which callers treat as unset.
     */
    private long changeDate2Long(String timeStr) {
        // 注意格式的使用
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        long time = 0;
        try {
            Date tmpdate = df.parse(timeStr);
            time = tmpdate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Grid adapter for one filter group; each cell selects its item when tapped.
     */
    class TypicalAdapter extends ExAdapter<DealFilterTypicalItem> {

        QaTextView text;
        
        
        public TypicalAdapter()
        {
            
        }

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
                text = (QaTextView)convertView.findViewById(R.id.tvCategory);
            }

            @Override
            public void invalidateConvertView() {
                text.setText(getItem(mPosition).getName());
                text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Selecting redraws every section, so the tapped cell is rebuilt
                        // highlighted.
                        setSelectedInfo(getItem(mPosition).getName(),getItem(mPosition).getId());
                        if (mType == TYPE_CATEGORY && parentPop != null) {
                            parentPop.dismiss();
                        }
                        callbackWidgetViewClickListener(text);
                        if (mType == TYPE_CATEGORY) {
                            UmengAgent.onEvent(getActivity(), "ListTypeclick", mSelectedItem.getName());
                        } else {
                            UmengAgent.onEvent(getActivity(), "ListTraveltimeClick", mSelectedItem.getName());
                        }
                    }
                });
                LogMgr.e("CategoryGridAdapter", mSelectedItem.getId() + " " + getItem(mPosition).getId());
                // Cells are matched by id, and the matching item's name is copied into the
                // selection, so a selection restored by id alone shows the grid's label.
                if (mSelectedItem != null && mSelectedItem.getId().equals(getItem(mPosition).getId())) {
                    mSelectedItem.setName(getItem(mPosition).getName());
                    text.setTextColor(getActivity().getResources().getColor(R.color.white_normal));
                    text.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bg_huan_corner_green));
                } else {
                    text.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_80));
                    text.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bg_stroke_corner_gray));
                }
            }
        }
    }
}
