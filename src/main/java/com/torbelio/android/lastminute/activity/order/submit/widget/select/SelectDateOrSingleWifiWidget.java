/*
 * Builds an order-form widget with two ways to pick dates. The first is a price calendar that
 * pages month by month. The second is a pair of pick-up and return date-and-time pickers for a
 * rented device, from which a day count is derived. Calendar path: setCalendarLayout calls
 * setPriceDateViewPager, which builds one seven-column GridView per DepartureDate inside an
 * ExViewPager with a month header; a tapped cell passes through callbackOnItemClick and
 * selectDepartureDate to the onDateClick listener. Device path: onClick opens DatePickerDialogs
 * and WifiTimeListDialogs whose picks are written into TextViews, and each pick runs
 * updateUseWifiDay, which recomputes currentDay and reports it through updateWifiPrice. Those
 * TextViews are the state that setWifiDate later copies into a SubmitOrderInfo, and onCreateView
 * must run before setProduct because setProduct writes to the views it looks up.
 */
package com.torbelio.android.lastminute.activity.order.submit.widget.select;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.onDateClick;
import com.torbelio.android.lastminute.activity.order.submit.orderdate.PriceDateGridViewAdapter;
import com.torbelio.android.order.adapter.PriceDateViewPagerAadpter;
import com.torbelio.android.lastminute.bean.deal.DepartureDate;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.bean.deal.ProductCategoryIntentData;
import com.torbelio.android.lastminute.bean.order.SubmitOrderInfo;
import com.torbelio.android.lastminute.bean.order.WifiGetTime;
import com.torbelio.android.lastminute.utils.DateUtils;
import com.torbelio.android.lastminute.utils.GetCalendarHeight;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.window.dialog.WifiTimeListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDateOrSingleWifiWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener {

    /**
     * View references filled in by onCreateView; they are public so the hosting screen can show or
     * hide sections directly.
     */
    public LinearLayout llCalendarsDiv;
    public LinearLayout llSingleDay;
    public LinearLayout lLDepartureDateDiv;
    public LinearLayout llDateSelect;
    public LinearLayout llGetDepartDateLoading;
    public LinearLayout llCommonProduct;
    public TextView tvDate;
    public ImageView ivArrow, ivTip;
    /**
     * Set to 1 when the pick-up date dialog is opened and 0 for the return date dialog; the shared
     * positive-button handler in setCalenDayDialog reads it to decide which TextView receives the
     * picked date.
     */
    public int currentCaDialog = -1;
    /**
     * Same role as currentCaDialog for the two time-list dialogs: 1 means pick-up time, 0 means
     * return time, and the shared item listener in initPopWin branches on it.
     */
    public int currentTimeDialog = -1;

    public Product product;
    /**
     * Id of the WifiGetTime chosen for pick-up, or -1 when none is chosen; updateUseWifiDay
     * compares it with the product's free-time threshold and with the return id, and setWifiDate
     * copies the pick-up time only when it is above -1.
     */
    public int currentGetWifiTimeId = -1;
    public int currentReturnWifiTimeId = -1;

    /**
     * Created lazily on the first click, rebuilt by onClick when the other date limits the allowed
     * range, and set back to null by setProduct so the next click builds them with fresh limits.
     */
    private DatePickerDialog getWifiDayDialog, returnWifiDayDialog;
    private WifiTimeListDialog wifiGetTimeDialog, wifiReturnTimeDialog;
    private TextView getWifiText, getWifiTime, returnWifiText, returnWifiTime, wifiFreeText;
    /**
     * Initial year, zero-based month and day for new date pickers, set by initCalendar to today
     * plus wifiDays.
     */
    int yearOfInit, monthOfYearInit, dayOfMonthInit;
    /**
     * Advance-notice days taken from setProduct's bookNoticeDays; an empty or non-numeric value
     * leaves the previous value in place rather than resetting it.
     */
    int wifiDays;
    /**
     * Last computed rental day count; 0 means no count yet or the chosen times were rejected.
     */
    public int currentDay = 0;
    int scrollViewHeight;
    int singleHeight;
    /**
     * Calendar grid height plus 60 dp; both height getters return this value.
     */
    public int contentHeight = GetCalendarHeight.getCalendarViewHeight() + DP_1_PX * 60;

    private ImageView mIvPreMonth;
    private ImageView mIvNextMonth;
    private TextView mTvYearMonth;

    private View mPriceDateHeader;
    private onDateClick onDealTitleClick;
    /**
     * One has-stock flag per DepartureDate, in the same order as the list given to
     * setCalendarLayout.
     */
    private List<Boolean> departDateHasStock = new ArrayList<Boolean>();

    /**
     * Cell last tapped across all month pages, so a tap on any page can clear the selection flag
     * of the cell tapped before it.
     */
    private PriceDateGridViewAdapter mLastSelectedAdapter;
    private int mLastSelectedPosition;

    public SelectDateOrSingleWifiWidget(Activity activity) {
        super(activity);
    }


    /**
     * Switches the widget to a new product. It drops all four dialogs, clears the picked dates and
     * times and their ids, and recomputes the picker start date; product must not be null, since
     * its free-time text is read without a check.
     */
    public void setProduct(Product product, String bookNoticeDays) {
        this.product = product;
        getWifiDayDialog = null;
        returnWifiDayDialog = null;
        wifiGetTimeDialog = null;
        wifiReturnTimeDialog = null;
        getWifiText.setText("");
        getWifiTime.setText("");
        returnWifiText.setText("");
        returnWifiTime.setText("");
        currentGetWifiTimeId = -1;
        currentReturnWifiTimeId = -1;
        ivTip.setVisibility(View.GONE);
        // Only a non-empty numeric string changes wifiDays, e.g. "3" gives 3; the catch covers
        // values that pass isNumeric but overflow int, which then give 0.
        if (TextUtil.isNotEmpty(bookNoticeDays)) {
            if (TextUtil.isNumeric(bookNoticeDays)) {
                try {
                    wifiDays = Integer.parseInt(bookNoticeDays);
                } catch (Exception e) {
                    wifiDays = 0;
                }
            }
        }
        // Must follow the wifiDays update, because initCalendar reads wifiDays to set the start
        // date used by new pickers.
        setWifiDays();
        if (TextUtil.isNotEmpty(product.getWifi_free_time_txt())) {
            wifiFreeText.setText(product.getWifi_free_time_txt());
            wifiFreeText.setVisibility(View.VISIBLE);
        } else {
            wifiFreeText.setText("");
            wifiFreeText.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites scrollViewHeight with contentHeight on every call, so the value computed in
     * setPriceDateViewPager never reaches callers.
     */
    public int getScrollViewHeight() {
        scrollViewHeight = contentHeight;
        return scrollViewHeight;
    }

    /**
     * Returns the same contentHeight as getScrollViewHeight and stores it in singleHeight.
     */
    public int getSingleHeight() {
        singleHeight = contentHeight;
        return singleHeight;
    }

    /**
     * Returns the listener stored by setOnDateClick under a different name; it is null until that
     * setter runs.
     */
    public onDateClick getOnProductClick() {
        return onDealTitleClick;
    }

    public void setOnDateClick(onDateClick onDealTitleClick) {
        this.onDealTitleClick = onDealTitleClick;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Looks up every view used elsewhere in the widget; setListener must come after these
        // lookups because it attaches click handlers to the four picker TextViews.
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_order_select_date, null);
        lLDepartureDateDiv = (LinearLayout) contentView.findViewById(R.id.lLDepartureDateDiv);
        llDateSelect = (LinearLayout) contentView.findViewById(R.id.llDateSelect);
        tvDate = (TextView) contentView.findViewById(R.id.tvDate);
        ivArrow = (ImageView) contentView.findViewById(R.id.ivArrow2);
        ivTip = (ImageView) contentView.findViewById(R.id.ivTip);

        llCommonProduct = (LinearLayout) contentView.findViewById(R.id.llCommonProduct);
        llCalendarsDiv = (LinearLayout) contentView.findViewById(R.id.llCalendarsDiv);
        llGetDepartDateLoading = (LinearLayout) contentView.findViewById(R.id.llGetDepartDateLoading);
        llSingleDay = (LinearLayout) contentView.findViewById(R.id.llSingleDay);
        getWifiText = (TextView) contentView.findViewById(R.id.tvGetWifiDate);
        getWifiTime = (TextView) contentView.findViewById(R.id.tvGetWifiTime);
        returnWifiText = (TextView) contentView.findViewById(R.id.tvReturnWifiDate);
        returnWifiTime = (TextView) contentView.findViewById(R.id.tvReturnWifiTime);
        wifiFreeText = (TextView) contentView.findViewById(R.id.wifiFreeText);

        setListener();
        return contentView;
    }

    public void setWifiDays() {
        initCalendar();
    }

    /**
     * Does nothing if the activity is finishing or the loader is already shown. Otherwise it
     * empties and hides the calendar pages and gives llCommonProduct the same height the calendar
     * uses, calendar height plus 60 dp.
     */
    public void showDepartDateLoading() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (!llGetDepartDateLoading.isShown()) {
            llCalendarsDiv.removeAllViews();
            llCalendarsDiv.setVisibility(View.GONE);
            llGetDepartDateLoading.setVisibility(View.VISIBLE);
            float itemWidth = DeviceUtil.getScreenWidth() / 7f;
            int i = (int) (itemWidth * 1.2);
            int viewPagerHeight = GetCalendarHeight.getCalendarViewHeight() + DP_1_PX * 60;
            llDateSelect.setBackgroundColor(getActivity().getResources().getColor(R.color.white_normal));
            llCommonProduct.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight));
        }
    }

    /**
     * Hides the loader only; the calendar is made visible separately by setCalendarLayout.
     */
    public void goneDepartDateLoading() {
        if (getActivity().isFinishing()) {
            return;
        }
        if (llGetDepartDateLoading.isShown()) {
            llGetDepartDateLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the calendar from scratch. The old stock list is emptied before a new one is made,
     * so a list obtained earlier from getDepartDateHasStock ends up empty and is never refilled.
     */
    public void setCalendarLayout(List<DepartureDate> listData) throws NumberFormatException, ParseException {
        llCalendarsDiv.setVisibility(View.VISIBLE);
        llCalendarsDiv.removeAllViews();
        departDateHasStock.clear();
        departDateHasStock = new ArrayList<>();
        setPriceDateViewPager(listData);

    }

    /**
     * Returns the live list, with one flag per month page in the order the pages were built.
     */
    public List<Boolean> getDepartDateHasStock() {
        return departDateHasStock;
    }

    /**
     * 设置viewpager控制月和month
     */
    @SuppressWarnings("deprecation")
    private void setPriceDateViewPager(final List<DepartureDate> listData) {
        // Index of the first month with stock; it stays 0 when no month has stock, so the pager
        // then opens on the first month.
        int firstHasStockPosition = 0;
        final List<GridView> list = new ArrayList<GridView>();
        boolean hasSetPosition = false;
        // One GridView page per DepartureDate; each DepartureDate's category list supplies that
        // page's day cells.
        for (int i = 0; i < CollectionUtil.size(listData); i++) {
            final GridView gridView = getItemGridView();
            DepartureDate departreDate = listData.get(i);
            departDateHasStock.add(departreDate.isHas_stock());
            if (departreDate.isHas_stock() && !hasSetPosition) {
                firstHasStockPosition = i;
                hasSetPosition = true;
            }
            final PriceDateGridViewAdapter adapter = new PriceDateGridViewAdapter(departreDate);
            adapter.setData(departreDate.getCategory());
            adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemViewClick(int position, View clickView) {
                    // Clears the selected flag of the previously tapped cell, even when it sits on
                    // another page, before recording the new one.
                    if (mLastSelectedAdapter != null) {
                        mLastSelectedAdapter.getItem(mLastSelectedPosition).setIsSelected(false);
                        mLastSelectedAdapter.notifyDataSetChanged();
                    }
                    mLastSelectedAdapter = adapter;
                    mLastSelectedPosition = position;
                    // The tap is recorded as the current selection even when callbackOnItemClick
                    // then rejects the cell.
                    callbackOnItemClick(adapter.getItem(position));
                }
            });
            gridView.setAdapter(adapter);
            list.add(gridView);
        }

        // With no months, nothing is added and llCalendarsDiv stays visible but empty.
        if (CollectionUtil.size(list) > 0) {
            final ExViewPager viewPager = new ExViewPager(getActivity());
            viewPager.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GetCalendarHeight.getCalendarViewHeight());
            viewPager.setLayoutParams(params);
            viewPager.setPadding(5, 0, 5, 10);
            // listData has at least one element here because list is non-empty; the header reads
            // element 0 for its title.
            mPriceDateHeader = initPriceDateHeader(viewPager, listData);
            // Computed here but replaced by contentHeight whenever getScrollViewHeight is called.
            scrollViewHeight = params.height + DP_1_PX * 60;
            PriceDateViewPagerAadpter pagerAadpter = new PriceDateViewPagerAadpter();
            pagerAadpter.setData(list);
            // 界面更新
            if (pagerAadpter.getCount() == 1) {
                mIvPreMonth.setClickable(false);
                mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
                mIvNextMonth.setClickable(false);
                mIvNextMonth.setImageResource(R.drawable.ic_arrow_right_disable);
            } else if (firstHasStockPosition == 0) {
                mIvPreMonth.setClickable(false);
                mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
            }
            viewPager.setAdapter(pagerAadpter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Previous is enabled on any page after the first; next is enabled while more
                    // than one page remains from the current one. For example, with 3 pages at
                    // position 2, previous is on and next is off because 3 - 2 = 1.
                    if (position > 0 && viewPager.getAdapter().getCount() > position) {
                        mIvPreMonth.setClickable(true);
                        mIvPreMonth.setImageResource(R.drawable.pre_day_action_bar_selector);
                    } else {
                        mIvPreMonth.setClickable(false);
                        mIvPreMonth.setImageResource(R.drawable.ic_arrow_left_disable);
                    }

                    if ((viewPager.getAdapter().getCount() - position) > 1) {
                        mIvNextMonth.setClickable(true);
                        mIvNextMonth.setImageResource(R.drawable.next_day_action_bar_selector);
                    } else {
                        mIvNextMonth.setClickable(false);
                        mIvNextMonth.setImageResource(R.drawable.ic_arrow_right_disable);
                    }
                    // The title comes from the page's adapter, replacing the year/month text built
                    // from listData in initPriceDateHeader.
                    mTvYearMonth.setText(((PriceDateGridViewAdapter) list.get(position).getAdapter()).getCurrentYearMonth());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Jumping to a page other than 0 triggers onPageSelected; staying on page 0 does not,
            // which is why the arrows for that case are set before this call.
            viewPager.setCurrentItem(firstHasStockPosition);

            // The header goes above the pager, so the month title and arrows sit over the grid.
            llCalendarsDiv.addView(mPriceDateHeader);
            llCalendarsDiv.addView(viewPager);
        }
    }

    /**
     * 初始化月份控制视图
     */
    private View initPriceDateHeader(final ViewPager viewPager, List<DepartureDate> listData) {
        // Also stores the header in mPriceDateHeader and the title and arrows in fields that the
        // page listener later updates.
        mPriceDateHeader = ViewUtil.inflateLayout(R.layout.view_deal_departure_date_calendar1, null);
        mPriceDateHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvYearMonth = (TextView) mPriceDateHeader.findViewById(R.id.tvYearMonth);
        mIvPreMonth = (ImageView) mPriceDateHeader.findViewById(R.id.preMonth);
        mIvNextMonth = (ImageView) mPriceDateHeader.findViewById(R.id.nextMonth);
        mTvYearMonth.setText(listData.get(0).getYear() + "年" + listData.get(0).getMonth() + "月");
        mIvPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the target page to the valid range, so a tap at either end
                // leaves the page unchanged even while the arrow is still clickable.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }

        });
        mIvNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        mPriceDateHeader.setPadding(5, 0, 5, 0);
        return mPriceDateHeader;
    }

    /**
     * Builds one month page as a fixed-height grid of 7 columns. Its height is six item rows, five
     * 3 dp gaps and 3 dp more; e.g. a 50 px item with DP_1_PX of 3 gives 300 + 45 + 9 = 354 px.
     */
    private GridView getItemGridView() {
        GridView gridView = new GridView(getActivity());
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(7); // 每行展示7个
        gridView.setHorizontalSpacing(DP_1_PX * 3); // item 间水平间隔
        gridView.setVerticalSpacing(DP_1_PX * 3); // item 间垂直间隔
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setPadding(DP_1_PX * 3, 0, DP_1_PX * 3, 0);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                GetCalendarHeight.getGridViewItemHeight() * 6 + DP_1_PX * 3 * 5 + DP_1_PX * 3));
        return gridView;
    }

    /**
     * Only cells whose buy status is 0 and whose cid is neither empty nor "0" are forwarded; any
     * other tap is dropped without feedback.
     */
    private void callbackOnItemClick(DepartureDateCategory data) {
        if (data.getBuy_status() == 0 && !TextUtils.isEmpty(data.getCid()) && !(data.getCid().equals("0"))) {
            selectDepartureDate(data);
        }
    }

    /**
     * 给予日历表格默认时间
     */
    private void initCalendar() {
        // Calendar is lenient, so adding days past the month end rolls forward; e.g. day 30 of a
        // 31-day month plus 3 becomes day 2 of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + wifiDays);
        yearOfInit = calendar.get(Calendar.YEAR);
        monthOfYearInit = calendar.get(Calendar.MONTH);
        dayOfMonthInit = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置可选时间
     */
    private DatePickerDialog getCaDayDialog(DatePickerDialog DayDialog) {
        try {
            DayDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), null, yearOfInit, monthOfYearInit,
                    dayOfMonthInit);
            setCalenDayDialog(DayDialog);
        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return DayDialog;
    }

    /**
     * 设置日期dialog参数
     *
     * @param dayDialog
     */
    private void setCalenDayDialog(final DatePickerDialog dayDialog) {
        // Reads the picker, turns the zero-based month into a 1-based one and zero-pads month and
        // day. For example, month index 2 and day 5 in year Y give "Y年03月05日", the same pattern
        // onClick parses back with SimpleDateFormat.
        dayDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatePicker _DatePicker = dayDialog.getDatePicker();
                int year = _DatePicker.getYear();
                int monthOfYear = _DatePicker.getMonth();
                int dayOfMonth = _DatePicker.getDayOfMonth();
                monthOfYear++;
                String date = year + "年";
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                String month = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;

                date += month + "月" + day + "日";
                // The dialog field for the chosen side is cancelled rather than dayDialog itself;
                // the two are the same object when the field was set through getCaDayDialog.
                if (currentCaDialog == 1) {
                    getWifiText.setText("" + date);
                    getWifiDayDialog.cancel();
                } else {
                    returnWifiText.setText("" + date);
                    returnWifiDayDialog.cancel();
                }
                // Any date change recomputes the day count.
                updateUseWifiDay();
            }
        });
        dayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dayDialog.cancel();
            }
        });
    }

    /**
     * 更新领取天数
     */
    private void updateUseWifiDay() {
        // Recomputes the day count from the four TextViews and the two time ids, and only does so
        // when both dates are present and product is set. The count starts as the
        // DateUtils.compareDate result plus one.
        String wifiGetDay = getWifiText.getText().toString();
        String wifuReturnDay = returnWifiText.getText().toString();
        String wifiGetTime = getWifiTime.getText().toString();
        String wifiReturnTime = returnWifiTime.getText().toString();
        currentDay = 0;
        // Ensures at most one day is taken off, even when both the late pick-up rule and the early
        // return rule apply.
        boolean iscc = false;
        if (TextUtil.isNotEmpty(wifiGetDay) && TextUtil.isNotEmpty(wifuReturnDay)) {
            if (product != null) {
                try {
                    currentDay = DateUtils.compareDate(wifiGetDay, wifuReturnDay, 0);
                    currentDay = currentDay + 1;
                } catch (Exception e) {
                    // This text is overwritten at the end of the method by the count, which stays
                    // 0 after a failed compare.
                    tvDate.setText("共" + 0 + "天");
                }
                //第一天取设备时间晚于当前时间定义，天数 -1
                if (product != null && product.getWifi_free_get_time() > 0
                        && TextUtil.isNotEmpty(wifiGetTime)
                        && currentGetWifiTimeId > -1
                        && currentGetWifiTimeId >= product.getWifi_free_get_time()
                        && currentDay > 1 && !iscc) {
                    currentDay = currentDay - 1;
                    iscc = true;
                }
                //最后一天还设备时间早于当前时间定义，天数-1
                if (product != null && product.getWifi_free_back_time() > 0
                        && TextUtil.isNotEmpty(wifiReturnTime)
                        && currentReturnWifiTimeId > -1
                        && currentReturnWifiTimeId <= product.getWifi_free_back_time() - 1
                        && currentDay > 1 && !iscc) {
                    currentDay = currentDay - 1;
                    iscc = true;
                }
                //判断还设备时间是否早于取设备时间
                if (product.getWifi_free_back_time() > 0) {
                    if (iscc) {
                        if (DateUtils.compareDate(wifiGetDay, wifuReturnDay, 0) == 0 && currentGetWifiTimeId >= 0 && currentReturnWifiTimeId >= 0 && currentReturnWifiTimeId < currentGetWifiTimeId) {
                            //还设备时间 应晚于 取设备时间
                            ToastUtil.showToast("还设备时间 应晚于 取设备时间");
                            currentDay = 0;
                        }
                    } else {
                        if (currentDay == 1 && currentGetWifiTimeId >= 0 && currentReturnWifiTimeId >= 0 && currentReturnWifiTimeId < currentGetWifiTimeId) {
                            //还设备时间 应晚于 取设备时间
                            ToastUtil.showToast("还设备时间 应晚于 取设备时间");
                            currentDay = 0;
                        }
                    }
                } else {
                    if (iscc) {
                        if (DateUtils.compareDate(wifiGetDay, wifuReturnDay, 0) == 0 && currentGetWifiTimeId >= 0 && currentReturnWifiTimeId >= 0 && currentReturnWifiTimeId <= currentGetWifiTimeId) {
                            //还设备时间 应晚于 取设备时间
                            ToastUtil.showToast("还设备时间 应晚于 取设备时间");
                            currentDay = 0;
                        }
                    } else {
                        if (currentDay == 1 && currentGetWifiTimeId >= 0 && currentReturnWifiTimeId >= 0 && currentReturnWifiTimeId <= currentGetWifiTimeId) {
                            //还设备时间 应晚于 取设备时间
                            ToastUtil.showToast("还设备时间 应晚于 取设备时间");
                            currentDay = 0;
                        }
                    }
                }


                // onDealTitleClick must have been set through setOnDateClick before the user picks
                // both dates, since it is called without a null check.
                tvDate.setText("共" + currentDay + "天");
                onDealTitleClick.updateWifiPrice(product, currentDay);
            }

        }
    }

    /**
     * Copies the picked dates into the order and parses the day count back out of tvDate. For
     * example, "共3天" becomes 3, while text that does not parse gives 1. Times are copied only when
     * a time id was chosen, and the same object is returned.
     */
    public SubmitOrderInfo setWifiDate(SubmitOrderInfo orderProducts) {
        String wifiGetDay = getWifiText.getText().toString();
        String wifuReturnDay = returnWifiText.getText().toString();
        String wifiGetTime = getWifiTime.getText().toString();
        String wifiReturnTime = returnWifiTime.getText().toString();
        orderProducts.setDatetime_startdate(wifiGetDay);
        orderProducts.setDatetime_enddate(wifuReturnDay);
        try {
            orderProducts.setNum(Integer.parseInt(tvDate.getText().toString().replaceAll("共", "").replace("天", "")));
        } catch (Exception e) {
            orderProducts.setNum(1);
        }
        if (currentGetWifiTimeId > -1) {
            orderProducts.setDatetime_starttime(wifiGetTime);
        }
        if (currentReturnWifiTimeId > -1) {
            orderProducts.setDatetime_endtime(wifiReturnTime);
        }
        return orderProducts;
    }

    /**
     * Copies the tapped cell into a ProductCategoryIntentData for the listener; stock is parsed
     * with Integer.parseInt, so non-numeric stock text throws NumberFormatException.
     */
    private void selectDepartureDate(DepartureDateCategory category) {
        ProductCategoryIntentData data = new ProductCategoryIntentData();
        data.setYear(category.getYearShow());
        data.setMonth(category.getMonthShow());
        data.setCid(category.getCid());
        data.setPrice(category.getPrice());
        data.setStock(Integer.parseInt(category.getStock()));
        data.setDate(category.getDate());
        data.setDays(category.getDays());
        data.setBuyLimit(category.getBuy_limit());
        data.setRoom_price(category.getRoom_price());
        data.setRoom_type(category.getRoom_type());
        onDealTitleClick.updateDepartDate(data);
    }

    /**
     * Drops the year prefix of the pick-up date, e.g. "Y年03月05日" gives "03月05日"; text without "年",
     * including empty text, is returned as it is.
     */
    public String getWifiFreeText() {
        String text = getWifiText.getText().toString();
        if (TextUtil.isNotEmpty(text) && text.contains("年")) {
            text = text.substring(text.indexOf("年") + 1);
        }
        return text;
    }

    /**
     * Same year-stripping as getWifiFreeText, applied to the return date.
     */
    public String getReturnWifiText() {
        String text = returnWifiText.getText().toString();
        if (TextUtil.isNotEmpty(text) && text.contains("年")) {
            text = text.substring(text.indexOf("年") + 1);
        }
        return text;
    }

    /**
     * Handles the four picker TextViews by identity. The first if is separate from the else-if
     * chain, but the views are distinct, so one click runs at most one branch.
     */
    @Override
    public void onClick(View v) {
        if (v == getWifiText) {
            // Marks the pick-up side for the shared positive-button handler.
            currentCaDialog = 1;
            if (getWifiDayDialog == null) {
                getWifiDayDialog = getCaDayDialog(getWifiDayDialog);
            }
            if (getWifiDayDialog != null) {
                //单次时间
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                Date t1 = null;
                // Once a return date exists, the pick-up picker is rebuilt with its previous
                // minimum kept and its maximum set to the day before the return date, so pick-up
                // always falls before return.
                if (returnWifiDayDialog != null && TextUtil.isNotEmpty(returnWifiText.getText().toString())) {
                    try {
                        t1 = sdf1.parse(returnWifiText.getText().toString());
                        Calendar cC = Calendar.getInstance();
                        cC.setTime(t1);
                        // The lenient Calendar steps back across a month boundary, e.g. day 1
                        // minus one becomes the last day of the previous month.
                        cC.set(Calendar.DATE, cC.get(Calendar.DATE) - 1);
                        int year = cC.get(Calendar.YEAR);
                        int monthOfYear = cC.get(Calendar.MONTH);
                        int dayOfMonth = cC.get(Calendar.DAY_OF_MONTH);
                        // Parsing the rebuilt string drops the time of day, giving midnight of
                        // that day as the limit.
                        t1 = sdf1.parse(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                        // Read before the rebuild on the next line, since the new dialog starts
                        // without the old minimum.
                        long startDate = getWifiDayDialog.getDatePicker().getMinDate();
                        getWifiDayDialog = getCaDayDialog(getWifiDayDialog);
                        getWifiDayDialog.getDatePicker().setMinDate(startDate);
                        getWifiDayDialog.getDatePicker().setMaxDate(t1.getTime());
                        // Moves the rebuilt picker to the pick-up date chosen before, so reopening
                        // does not reset the selection.
                        if (TextUtil.isNotEmpty(getWifiText.getText().toString())) {
                            t1 = sdf1.parse(getWifiText.getText().toString());
                            cC = Calendar.getInstance();
                            cC.setTime(t1);
                            int _year = cC.get(Calendar.YEAR);
                            int _monthOfYear = cC.get(Calendar.MONTH);
                            int _dayOfMonth = cC.get(Calendar.DAY_OF_MONTH);
                            getWifiDayDialog.getDatePicker().updateDate(_year, _monthOfYear, _dayOfMonth);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no return date yet, the earliest pick-up is today plus wifiDays at
                    // midnight, e.g. wifiDays 2 allows days from two days ahead.
                    Calendar cC = Calendar.getInstance();
                    cC.set(Calendar.DATE, cC.get(Calendar.DATE) + wifiDays);
                    int year = cC.get(Calendar.YEAR);
                    int monthOfYear = cC.get(Calendar.MONTH);
                    int dayOfMonth = cC.get(Calendar.DAY_OF_MONTH);
                    try {
                        t1 = sdf1.parse(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                        getWifiDayDialog.getDatePicker().setMinDate(t1.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Only the buttons close the dialog, so every pick goes through the
                // positive-button handler.
                getWifiDayDialog.setCanceledOnTouchOutside(false);
                getWifiDayDialog.show();
            }
        }
        if (v == returnWifiText) {
            // A return date can be picked only after a pick-up date.
            if (TextUtil.isNotEmpty(getWifiText.getText().toString())) {
                currentCaDialog = 0;
                if (returnWifiDayDialog == null) {
                    returnWifiDayDialog = getCaDayDialog(returnWifiDayDialog);
                }
                if (returnWifiDayDialog != null) {
                    //单次时间
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
                    Date t1 = null;
                    Calendar cC = Calendar.getInstance();
                    cC.set(Calendar.DATE, cC.get(Calendar.DATE) + wifiDays + 1);
                    if (returnWifiDayDialog != null && TextUtil.isNotEmpty(getWifiText.getText().toString())) {
                        try {
                            // The return picker is rebuilt with its minimum at the day after the
                            // pick-up date, so return always falls after pick-up.
                            t1 = sdf1.parse(getWifiText.getText().toString());
                            cC = Calendar.getInstance();
                            cC.setTime(t1);
                            cC.set(Calendar.DATE, cC.get(Calendar.DATE) + 1);

                            int year = cC.get(Calendar.YEAR);
                            int monthOfYear = cC.get(Calendar.MONTH);
                            int dayOfMonth = cC.get(Calendar.DAY_OF_MONTH);
                            t1 = sdf1.parse(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

                            returnWifiDayDialog = getCaDayDialog(returnWifiDayDialog);
                            returnWifiDayDialog.getDatePicker().setMinDate(t1.getTime());

                            // Restores the return date chosen before in the rebuilt picker.
                            if (TextUtil.isNotEmpty(returnWifiText.getText().toString())) {
                                t1 = sdf1.parse(returnWifiText.getText().toString());
                                cC = Calendar.getInstance();
                                cC.setTime(t1);
                                int _year = cC.get(Calendar.YEAR);
                                int _monthOfYear = cC.get(Calendar.MONTH);
                                int _dayOfMonth = cC.get(Calendar.DAY_OF_MONTH);
                                returnWifiDayDialog.getDatePicker().updateDate(_year, _monthOfYear, _dayOfMonth);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        cC = Calendar.getInstance();
                        cC.set(Calendar.DATE, cC.get(Calendar.DATE) + wifiDays + 1);
                        int year = cC.get(Calendar.YEAR);
                        int monthOfYear = cC.get(Calendar.MONTH);
                        int dayOfMonth = cC.get(Calendar.DAY_OF_MONTH);
                        try {
                            t1 = sdf1.parse(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                            returnWifiDayDialog.getDatePicker().setMinDate(t1.getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Same outside-touch rule as the pick-up dialog.
                    returnWifiDayDialog.setCanceledOnTouchOutside(false);
                    returnWifiDayDialog.show();
                }
            } else {
                ToastUtil.showToast("请选择取设备日期");
            }
        } else if (v == getWifiTime) {
            // A pick-up time needs a pick-up date first; the toast asks for that date.
            if (TextUtil.isNotEmpty(getWifiText.getText().toString())) {
                currentTimeDialog = 1;
                if (wifiGetTimeDialog == null) {
                    wifiGetTimeDialog = initPopWin(wifiGetTimeDialog);
                }
                if (wifiGetTimeDialog != null) {
                    // Preselects the time picked before, passing its id as the list position.
                    if (currentGetWifiTimeId != -1) {
                        wifiGetTimeDialog.setSeletedPosition(currentGetWifiTimeId);
                    }
                    wifiGetTimeDialog.show();
                }
            } else {
                ToastUtil.showToast("请选择取设备日期");
            }
        } else if (v == returnWifiTime) {

            // A return time needs both dates; each missing date has its own toast.
            if (TextUtil.isEmpty(getWifiText.getText().toString())) {
                ToastUtil.showToast("请选择取设备日期");
            } else {
                if (TextUtil.isNotEmpty(returnWifiText.getText().toString())) {
                    currentTimeDialog = 0;
                    if (wifiReturnTimeDialog == null) {
                        wifiReturnTimeDialog = initPopWin(wifiReturnTimeDialog);
                    }
                    if (wifiReturnTimeDialog != null) {
                        if (currentReturnWifiTimeId != -1) {
                            wifiReturnTimeDialog.setSeletedPosition(currentReturnWifiTimeId);
                        }
                        wifiReturnTimeDialog.show();
                    }
                } else {
                    ToastUtil.showToast("请选择还设备日期");
                }
            }
        }
    }

    /**
     * Builds a time-list dialog. Its one item listener serves both sides and uses
     * currentTimeDialog to choose which id and TextView to update; the target dialog field must be
     * non-null, which holds because the caller assigns it before showing.
     */
    private WifiTimeListDialog initPopWin(WifiTimeListDialog wifipopWindow) {

        wifipopWindow = new WifiTimeListDialog(getActivity());
        wifipopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WifiGetTime time = (WifiGetTime) parent.getAdapter().getItem(position);

                if (currentTimeDialog == 1 && time != null && wifiGetTimeDialog != null) {
                    currentGetWifiTimeId = time.getId();
                    getWifiTime.setText(time.getDate());
                    wifiGetTimeDialog.dismiss();
                } else if (currentTimeDialog == 0 && time != null && wifiReturnTimeDialog != null) {
                    currentReturnWifiTimeId = time.getId();
                    returnWifiTime.setText(time.getDate());
                    wifiReturnTimeDialog.dismiss();
                }
                // Runs after every item tap, even when neither branch matched, so the count always
                // reflects the current texts.
                updateUseWifiDay();
            }
        });
        return wifipopWindow;

    }

    /**
     * Routes the four picker TextViews to this widget's onClick.
     */
    private void setListener() {
        getWifiText.setOnClickListener(this);
        getWifiTime.setOnClickListener(this);

        returnWifiText.setOnClickListener(this);
        returnWifiTime.setOnClickListener(this);
    }
}
