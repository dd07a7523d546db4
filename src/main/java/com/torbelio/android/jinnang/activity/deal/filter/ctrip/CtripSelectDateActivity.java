/*
 * Lets the user pick flight dates on a calendar that covers one year and returns them to the
 * caller as the activity result. In one-way mode a single tap returns "depart_date" at once. In
 * round-trip mode the first tap fills the departure date and the second fills the return date, and
 * both are returned after a short delay. The tap listener, the departure-tab click, the selectable
 * filter and the holiday decorator all read and write isSelectingDepartDate and mDepartDate, so a
 * change on one path changes which cells are available everywhere. Fares (one-way only) and
 * holiday names arrive asynchronously and are appended as extra cell decorators after the "today"
 * decorator, which is installed first.
 */
package com.torbelio.android.jinnang.activity.deal.filter.ctrip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.bean.common.HolidayInfo;
import com.torbelio.android.jinnang.bean.ctrip.CtripAirportsResponseBean;
import com.torbelio.android.jinnang.bean.ctrip.CtripChinaPricesResponseBean;
import com.torbelio.android.jinnang.bean.ctrip.CtripInternationalFlightPricesResponseBean;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.CtripHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.library.calendar.CalendarCellDecorator;
import com.torbelio.android.library.calendar.CalendarCellView;
import com.torbelio.android.library.calendar.CalendarPickerView;
import com.torbelio.android.library.calendar.DefaultDayViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Launch with one of the static helpers at the end of the class; the extras they write
 * ("is_one_way", "depart_date", "source_city", "dest_city") are the keys initData reads back.
 */
public class CtripSelectDateActivity extends QaHttpFrameVActivity {

    @BindView(R.id.calendar_view)
    CalendarPickerView     calendarPickerView;
    /**
     * Underline under the departure tab; together with vRightDayBottom it shows which of the two
     * dates the next tap will fill.
     */
    @BindView(R.id.v_left)
    View                   vDepartDayBottom;
    /**
     * Underline under the return tab, animated in by showBackDateBottomLine once a departure date
     * exists.
     */
    @BindView(R.id.v_right)
    View                   vRightDayBottom;
    @BindView(R.id.tvDepartDay)
    TextView               tvDepartDay;
    @BindView(R.id.tvBackDay)
    TextView               tvBackDay;
    /**
     * Tab bar holding the departure and return fields; it is gone in one-way mode, where only one
     * date is chosen.
     */
    @BindView(R.id.llSelectBar)
    LinearLayout           llBar;
    /**
     * True while the next calendar tap sets the departure date, false while it sets the return
     * date; only initData, showBackDateBottomLine and showDepartDateBottomLine change it.
     */
    private boolean        isSelectingDepartDate = true;
    // 是否单程
    private boolean        mIsOneWay;
    // 出发日期
    private Date           mDepartDate;
    // 返回日期
    private Date           mBackDate;
    /**
     * The moment the calendar was initialised; it is the earliest selectable day whenever no
     * departure date is set.
     */
    private java.util.Calendar startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ctrip_select_date);
    }

    @Override
    protected void initData() {
        // Views are bound first because the rest of initData writes to tvDepartDay and the
        // underline views, and initContentView relies on calendarPickerView being bound.
        ButterKnife.bind(this);
        mIsOneWay = getIntent().getBooleanExtra("is_one_way", false);
        // Can be null, for example when the plain startActivity helper is used, since it passes no
        // extras; the screen then starts in round-trip mode with the departure tab active.
        mDepartDate = (Date) getIntent().getSerializableExtra("depart_date");

        if (mIsOneWay) {
            CtripAirportsResponseBean.CtripAirport sourceCity = (CtripAirportsResponseBean.CtripAirport) getIntent()
                    .getSerializableExtra("source_city");
            CtripAirportsResponseBean.CtripAirport destCity = (CtripAirportsResponseBean.CtripAirport) getIntent()
                    .getSerializableExtra("dest_city");
            // Without both cities no fare request is made, but one-way mode still applies, so the
            // calendar works without fares.
            if (sourceCity == null || destCity == null) {
                return;
            }
            // The fare source depends on the dinfo cid of both airports: when both equal 1 the
            // getChinaPricesInfo request is used, and any other pair goes through
            // getInternationalFlightsInfo.
            if (sourceCity.getDinfo().getCid() == 1 && destCity.getDinfo().getCid() == 1) {
                getChinaPricesInfo(sourceCity.getCode(), destCity.getCode());
            } else {
                getInternationalFlightsInfo(sourceCity.getCode(), destCity.getCode());
            }
        } else {
            // A preset departure date in round-trip mode leaves only the return date to pick, so
            // the return underline is shown directly, without the animation in
            // showBackDateBottomLine.
            if (mDepartDate != null) {
                tvDepartDay.setText(getSimpleDate(mDepartDate));
                hideView(vDepartDayBottom);
                showView(vRightDayBottom);
                isSelectingDepartDate = false;
            } else {
                isSelectingDepartDate = true;
            }
        }
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_close_black_svg_18, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addTitleMiddleTextViewMainStyle("选择日期");
        addTitleMiddleTextViewSubStyle("查询日期为出发地日期").setTextColor(getResources().getColor(R.color
                                                                                                 .black_trans50));
    }

    /**
     * No request is handed to the base class; all loading on this screen goes through the
     * subscriptions started from initData and addHolidayInfoToCalendar.
     */
    @Override
    protected Request getRequest() {
        return null;
    }

    @Override
    protected void initContentView() {
        // The calendar runs from now to one year later minus one day, so twelve months of dates
        // are shown and the same day next year is left out.
        startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 1);
        endDate.add(Calendar.DATE, -1);

        // The today decorator goes in first; the fare and holiday decorators are appended later to
        // whatever list getDecorators returns, so this one stays at the front.
        List<CalendarCellDecorator> decoratorList = new ArrayList<>();
        decoratorList.add(new CalendarCellTodayDecoryator());
        calendarPickerView.setDecorators(decoratorList);
        calendarPickerView.setOnInvalidDateSelectedListener(null);
        calendarPickerView.setOnDateSelectedListener(getDateSelectedListener());
        calendarPickerView.setCustomDayView(new DefaultDayViewAdapter());
        // SINGLE mode highlights one date at a time; the round-trip pair is tracked in mDepartDate
        // and mBackDate, not by the picker's own selection.
        calendarPickerView.init(startDate.getTime(), endDate.getTime())//
                .inMode(CalendarPickerView.SelectionMode.SINGLE);

        // Highlights the preset departure date again so the user can see it while choosing the
        // return date.
        if (!mIsOneWay && mDepartDate != null) {
            calendarPickerView.selectDate(mDepartDate);
        }
        if (mIsOneWay) {
            goneView(llBar);
            goneView(vDepartDayBottom);
            goneView(vRightDayBottom);
        }

        // Each cell is checked through cellDateIsSelectable, so the result moves as mDepartDate
        // changes; the holiday decorator applies the same rule to each cell's selectable state.
        calendarPickerView.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
            @Override
            public boolean isDateSelectable(Date date) {
                return cellDateIsSelectable(date);
            }
        });

        addHolidayInfoToCalendar();
    }

    /**
     * Compares only year, month and day, ignoring time of day. With a departure date set, days
     * before it are blocked and a return on the same day is allowed; with none, days before
     * startDate are blocked. Example: the departure is the 18th of a month, so the 17th compares
     * to -1 and is blocked, while the 18th compares to 0 and can be selected.
     */
    private boolean cellDateIsSelectable(Date date) {
        boolean isSelectable = false;
        if (mDepartDate != null) {
            Calendar cellDate = Calendar.getInstance();
            cellDate.setTime(date);
            Calendar departDate = Calendar.getInstance();
            departDate.setTime(mDepartDate);
            if (compareCalendar(cellDate, departDate) >= 0) {
                isSelectable = true;
            } else {
                isSelectable = false;
            }
        } else {
            Calendar cellDate = Calendar.getInstance();
            cellDate.setTime(date);
            if (compareCalendar(cellDate, startDate) >= 0) {
                isSelectable = true;
            } else {
                isSelectable = false;
            }
        }

        return isSelectable;
    }

    /**
     * Tapping the departure tab while choosing the return date restarts the pick: the selection
     * and mDepartDate are cleared, so the filter falls back to startDate and earlier days can be
     * selected again.
     */
    @OnClick(R.id.llDepartDate)
    public void onDepartDateClick() {
        // The departure date is already being chosen, so there is nothing to reset.
        if (isSelectingDepartDate) {
            return;
        }
        calendarPickerView.clearOldSelections();
        mDepartDate = null;
        showDepartDateBottomLine();
        // With the adapter refresh that follows, every cell is redrawn, so the decorators and the
        // selectable rule run again against the cleared departure date.
        tvDepartDay.setText("无");
        ((BaseAdapter) calendarPickerView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Requests international fares for a three-month window that starts at the departure date, or
     * at now when none is set. The window is sent as one string that joins the two slash-formatted
     * dates with a hyphen.
     */
    private void getInternationalFlightsInfo(String sourceCode, String destCode) {
        if (TextUtil.isEmpty(sourceCode) || TextUtil.isEmpty(destCode)) {
            return;
        }
        // The same calendar is reused: it is formatted as the start, moved three months ahead,
        // then formatted again as the end, so these steps must stay in this order.
        Calendar calendar = Calendar.getInstance();

        if (mDepartDate != null) {
            calendar.setTime(mDepartDate);
        }
        String strStartDate = getTimeString(calendar.getTime());
        calendar.add(Calendar.MONTH, 3);
        String strEndDate = getTimeString(calendar.getTime());

        CtripHttpUtil.getInternationalPrices(strStartDate + "-" + strEndDate, sourceCode, destCode)//
                .subscribe(new Subscriber<CtripInternationalFlightPricesResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogMgr.isDebug()) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(CtripInternationalFlightPricesResponseBean bean) {
                        // A missing or empty result leaves the calendar without fares; errors are
                        // printed only in debug builds.
                        if (bean == null || CollectionUtil.isEmpty(bean.getSearchResult())) {
                            return;
                        }
                        addInternationalPriceDecorator(bean.getSearchResult());
                    }
                });
    }

    /**
     * Appends to the list rather than replacing it, so the today and holiday decorators already
     * there keep running.
     */
    private void addInternationalPriceDecorator(List<CtripInternationalFlightPricesResponseBean
            .SearchResultBean> searchResult) {
        List<CalendarCellDecorator> decoratorList = calendarPickerView.getDecorators();
        if (decoratorList == null) {
            decoratorList = new ArrayList<>();
        }
        decoratorList.add(new InternationalPriceDecorator(searchResult));
        calendarPickerView.setDecorators(decoratorList);
    }

    /**
     * Shows a fare under each day cell covered by the search results and colours the lowest
     * positive fare differently. Lookup is by day offset from the first entry, so the results are
     * expected in outbound-date order with one entry per consecutive day.
     */
    private class InternationalPriceDecorator implements CalendarCellDecorator {
        private List<CtripInternationalFlightPricesResponseBean.SearchResultBean> prices;
        private int                                                               minColor;
        private int                                                               commonColor;
        /**
         * Set from the first entry, then lowered by each positive fare. Example: fares 900, 820
         * and 760 give 760, and only cells showing 760 get minColor.
         */
        private int                                                               minPrice = -1;
        private Calendar                                                          firstDate;
        private Calendar                                                          lastDate;

        public InternationalPriceDecorator(List<CtripInternationalFlightPricesResponseBean.SearchResultBean>
                                                   prices) {
            this.prices = prices;
            minColor = QaApplication.getExResources().getColor(R.color.qa_bg_title_bar_main);
            commonColor = QaApplication.getExResources().getColor(R.color.qa_text_gray_959595);
            minPrice = prices.get(0).getTotalPrice();
            for (CtripInternationalFlightPricesResponseBean.SearchResultBean price : prices) {
                int totalPrice = price.getTotalPrice();
                if (totalPrice <= 0) {
                    continue;
                }
                minPrice = Math.min(minPrice, totalPrice);
            }

            // The first and last outbound dates bound the days that can carry a fare; cells
            // outside them get none.
            firstDate = Calendar.getInstance();
            lastDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            try {
                firstDate.setTime(sdf.parse(prices.get(0).getOutboundDate()));
                lastDate.setTime(sdf.parse(prices.get(prices.size() - 1).getOutboundDate()));
            } catch (ParseException e) {
            }
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            CtripInternationalFlightPricesResponseBean.SearchResultBean priceBean = getPriceByIndex(date);
            // A missing entry or a zero fare clears the text, so a reused cell never keeps a fare
            // from another day.
            if (priceBean == null || priceBean.getTotalPrice() == 0) {
                cellView.getTvDayDescribe().setText("");
            } else {
                cellView.getTvDayDescribe().setText("¥" + priceBean.getTotalPrice());
                if (minPrice == priceBean.getTotalPrice()) {
                    cellView.getTvDayDescribe().setTextColor(minColor);
                } else {
                    cellView.getTvDayDescribe().setTextColor(commonColor);
                }
            }
        }

        /**
         * Finds the entry by day offset instead of scanning the list, then checks that the entry's
         * outbound date string contains the cell's formatted date. A gap in the list therefore
         * gives no fare rather than a neighbouring day's fare.
         */
        private CtripInternationalFlightPricesResponseBean.SearchResultBean getPriceByIndex(Date date) {
            if (CollectionUtil.isEmpty(prices)) {
                return null;
            }
            if (date.before(firstDate.getTime()) || date.after(lastDate.getTime())) {
                return null;
            }
            // Example: firstDate is day N since the epoch and the cell is day N+4, so the index is
            // 4 and prices.get(4) is checked against the cell's date.
            int index = getIndex(date);
            if (index >= 0 && index < prices.size()) {
                CtripInternationalFlightPricesResponseBean.SearchResultBean bean = prices.get(getIndex(date));
                String format = new SimpleDateFormat("yyy/MM/dd").format(date);
                if (bean != null && bean.getOutboundDate().contains(format)) {
                    return bean;
                }
            }
            return null;
        }

        /**
         * Integer division of milliseconds gives whole days since the epoch for each date, and the
         * difference is the cell's day offset from firstDate.
         */
        private int getIndex(Date date) {
            return (int) (date.getTime() / (24 * 60 * 60 * 1000) - firstDate.getTimeInMillis() / (24 * 60 * 60 *
                                                                                                   1000));
        }

        private CtripInternationalFlightPricesResponseBean.SearchResultBean getThisDatePrice(Date date) {
            if (CollectionUtil.isEmpty(prices)) {
                return null;
            }
            Calendar cellDate = Calendar.getInstance();
            cellDate.setTime(date);
            for (CtripInternationalFlightPricesResponseBean.SearchResultBean priceBean : prices) {
                Calendar priceDate = Calendar.getInstance();
                String[] split = priceBean.getOutboundDate().split("/");
                if (split.length != 3) {
                    continue;
                }
                priceDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                int cmp = compareCalendar(priceDate, cellDate);
                if (cmp == 0) {
                    return priceBean;
                } else if (cmp > 0) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Uses the same three-month window as the international request, but QaTimeUtil formats the
     * start and end and they are passed separately. Results are delivered on the main thread
     * before the decorator is added.
     */
    private void getChinaPricesInfo(String sourceCode, String destCode) {
        if (TextUtil.isEmpty(sourceCode) || TextUtil.isEmpty(destCode)) {
            return;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();

        if (mDepartDate != null) {
            calendar.setTime(mDepartDate);
        }
        // The calendar is formatted, moved three months on, then formatted again; changing this
        // order would change the window.
        String strStartDate = QaTimeUtil.getTimeWithoutChinaToString(calendar);
        calendar.add(java.util.Calendar.MONTH, 3);
        String strEndDate = QaTimeUtil.getTimeWithoutChinaToString(calendar);

        CtripHttpUtil.getChinaPrices(strStartDate, strEndDate, sourceCode, destCode)//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Subscriber<CtripChinaPricesResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogMgr.isDebug()) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(CtripChinaPricesResponseBean bean) {
                        if (bean == null || CollectionUtil.isEmpty(bean.getPrices())) {
                            return;
                        }
                        addChinaPriceDecorator(bean.getPrices());
                    }
                });
    }

    /**
     * Like addInternationalPriceDecorator, adds to the existing decorator list so the earlier
     * decorators keep running.
     */
    private void addChinaPriceDecorator(List<CtripChinaPricesResponseBean.PricesBean> prices) {
        List<CalendarCellDecorator> decoratorList = calendarPickerView.getDecorators();
        if (decoratorList == null) {
            decoratorList = new ArrayList<>();
        }

        decoratorList.add(new ChinaPriceDecorator(prices));
        calendarPickerView.setDecorators(decoratorList);
    }

    /**
     * Shows a price under each day cell for the getChinaPricesInfo results and highlights entries
     * whose flag is 1. Lookup works as in InternationalPriceDecorator: a day offset from the first
     * entry, confirmed against the entry's date string.
     */
    private class ChinaPriceDecorator implements CalendarCellDecorator {
        private List<CtripChinaPricesResponseBean.PricesBean> prices;
        private int                                           minColor;
        private int                                           commonColor;
        private Calendar                                      firstDate;
        private Calendar                                      lastDate;

        public ChinaPriceDecorator(List<CtripChinaPricesResponseBean.PricesBean> prices) {
            this.prices = prices;
            minColor = QaApplication.getExResources().getColor(R.color.qa_bg_title_bar_main);
            commonColor = QaApplication.getExResources().getColor(R.color.qa_text_gray_959595);

            // The bounds come from the first and last entries, so the list is expected in date
            // order; dates are read with the "yyyy-MM-dd HH:mm:ss" pattern.
            firstDate = Calendar.getInstance();
            lastDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                firstDate.setTime(sdf.parse(prices.get(0).getDDate()));
                lastDate.setTime(sdf.parse(prices.get(prices.size() - 1).getDDate()));
            } catch (ParseException e) {
            }
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            CtripChinaPricesResponseBean.PricesBean priceBean = getPriceByIndex(date);
            if (priceBean == null || priceBean.getPrice() == 0) {
                cellView.getTvDayDescribe().setText("");
            } else {
                cellView.getTvDayDescribe().setText("¥" + priceBean.getPrice());
                // Unlike the international decorator, the highlight comes from the entry's own
                // flag rather than from a minimum computed here.
                if (1 == priceBean.getFlag()) {
                    cellView.getTvDayDescribe().setTextColor(minColor);
                } else {
                    cellView.getTvDayDescribe().setTextColor(commonColor);
                }
            }
        }

        private CtripChinaPricesResponseBean.PricesBean getPriceByIndex(Date date) {
            if (CollectionUtil.isEmpty(prices)) {
                return null;
            }
            if (date.before(firstDate.getTime()) || date.after(lastDate.getTime())) {
                return null;
            }
            // The index is the day offset from firstDate; the contains check below rejects an
            // entry whose date does not match the cell, for example where the list skips a day.
            int index = getIndex(date);
            if (index >= 0 && index < prices.size()) {
                CtripChinaPricesResponseBean.PricesBean bean = prices.get(getIndex(date));
                String format = new SimpleDateFormat("yyy-MM-dd").format(date);
                if (bean != null && bean.getDDate().contains(format)) {
                    return bean;
                }
            }

            return null;
        }

        private int getIndex(Date date) {
            return (int) (date.getTime() / (24 * 60 * 60 * 1000) - firstDate.getTimeInMillis() / (24 * 60 * 60 *
                                                                                                   1000));
        }

        private CtripChinaPricesResponseBean.PricesBean getThisDatePrice(Date date) {
            if (CollectionUtil.isEmpty(prices)) {
                return null;
            }
            Calendar cellDate = Calendar.getInstance();
            cellDate.setTime(date);
            for (CtripChinaPricesResponseBean.PricesBean priceBean : prices) {
                Calendar priceDate = Calendar.getInstance();
                String[] split = priceBean.getDDate().substring(0, 10).split("-");
                if (split.length != 3) {
                    continue;
                }
                priceDate.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                int cmp = compareCalendar(priceDate, cellDate);
                if (cmp == 0) {
                    return priceBean;
                } else if (cmp > 0) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Loads holiday names and adds them as a decorator once they arrive; nothing is requested
     * while the network is off, so cells keep their plain day numbers.
     */
    private void addHolidayInfoToCalendar() {
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }
        QyerRequest qyerRequest = QyerReqFactory.newGet(//
                HttpApi.URL_HOLIDAYINFO, //
                HolidayInfo.class, //
                QyerReqFactory.getDefaultParams(), //
                BaseHtpUtil.getBaseHeader());//
        // The URL also serves as the cache key for this request.
        qyerRequest.setCacheKey(HttpApi.URL_HOLIDAYINFO);

        JoyHttp.getLauncher().launchRefreshOnly(qyerRequest)//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Subscriber<List<HolidayInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<HolidayInfo> holidayList) {

                        // Runs on the main thread, the same thread that draws the cells, so the
                        // decorator list is read and reset there.
                        List<CalendarCellDecorator> decoratorList = calendarPickerView.getDecorators();
                        if (decoratorList == null) {
                            decoratorList = new ArrayList<>();
                        }

                        decoratorList.add(new CalendarCellHolidayDecorator(holidayList));
                        calendarPickerView.setDecorators(decoratorList);
                    }
                });
    }

    /**
     * 定义第一个CellDecoryator，今天的日期显示为“今天”
     */
    class CalendarCellTodayDecoryator implements CalendarCellDecorator {
        /**
         * Replaces the day number in today's cell with the label; the equals check skips rewriting
         * text that is already set.
         */
        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            if (cellView.isToday()) {
                if (!cellView.getDayOfMonthTextView().getText().toString().equals("今天")) {
                    cellView.getDayOfMonthTextView().setText("今天");
                }
            }

        }
    }

    /**
     * 定义第二个CellDecoryator，显示节假日名称（不显示“休”“班”），并设置日期是否可选
     */
    class CalendarCellHolidayDecorator implements CalendarCellDecorator {

        /**
         * Can be null or empty; then no names are written, but decorate still sets each cell's
         * selectable state.
         */
        private List<HolidayInfo> holidayList;

        public CalendarCellHolidayDecorator(List<HolidayInfo> holidayList) {
            this.holidayList = holidayList;
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            // Each cell's date is formatted as year-month-day with hyphens and compared by string
            // equality with each holiday's getData value.
            String formatDate = new SimpleDateFormat("yyy-MM-dd").format(date);
            if (CollectionUtil.isNotEmpty(holidayList)) {
                for (HolidayInfo holidayInfo : holidayList) {
                    if (formatDate.equals(holidayInfo.getData())) {//每个日历Cell的时间
                        // Entries whose info is exactly one of the two excluded labels are
                        // skipped, so only named holidays replace the day number.
                        if (!holidayInfo.getInfo().equals("休") && !holidayInfo.getInfo().equals("班")) {
                            cellView.getDayOfMonthTextView().setText(holidayInfo.getInfo());
                        }
                    }
                }
            }
            // Runs for each cell, holiday or not, so each cell's selectable state follows the
            // current departure date.
            cellView.setSelectable(cellDateIsSelectable(date));
        }
    }

    /**
     * 添加OnDateSelectedListenter到CalendarPickerView里
     */
    @NonNull
    private CalendarPickerView.OnDateSelectedListener getDateSelectedListener() {
        // Drives the whole selection flow; the branch taken depends on mIsOneWay and
        // isSelectingDepartDate at the moment of the tap.
        return new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final Date date) {
                // One-way: the tapped date is returned at once as "depart_date" and the screen
                // closes.
                if (mIsOneWay) {
                    Intent intent = new Intent();
                    intent.putExtra("depart_date", date);
                    setResult(RESULT_OK, intent);
                    CtripSelectDateActivity.this.finish();
                } else if (isSelectingDepartDate) {
                    mDepartDate = date;
                    showBackDateBottomLine();
                    calendarPickerView.scrollToDate(date);
                    tvDepartDay.setText(getSimpleDate(date));
                } else {
                    // A return date before the departure is ignored; the same day passes this
                    // check and is accepted.
                    if (date.before(mDepartDate)) {
                        return;
                    }
                    mBackDate = date;
                    tvBackDay.setText(getSimpleDate(date));
                    // The 200 ms delay lets the return date appear before both dates are set as
                    // the result and the screen closes.
                    tvBackDay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("depart_date", mDepartDate);
                            intent.putExtra("back_date", mBackDate);
                            setResult(RESULT_OK, intent);
                            CtripSelectDateActivity.this.finish();
                        }
                    }, 200);
                }
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        };
    }

    /**
     * Every close path, including the title close button and both result paths, ends with the
     * slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
    }

    @Override
    protected boolean invalidateContent(Object result) {
        return false;
    }

    // 获取简单日期，例：08月18日
    private String getSimpleDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(date);
    }

    /**
     * Orders two calendars by year, then month, then day. A year or month difference gives 1 or
     * -1, while within one month the result is the raw day difference, so callers test only the
     * sign or zero. Example: same year and month, days 20 and 18, gives 2.
     */
    private int compareCalendar(Calendar cal1, java.util.Calendar cal2) {
        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            return 1;
        } else if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return -1;
        } else {
            if (cal1.get(Calendar.MONTH) > cal2.get(Calendar.MONTH)) {
                return 1;
            } else if (cal1.get(Calendar.MONTH) < cal2.get(Calendar.MONTH)) {
                return -1;
            } else {
                return cal1.get(Calendar.DATE) - cal2.get(Calendar.DATE);
            }
        }
    }

    /**
     * Moves to the return-date step: the flag is cleared and the return underline appears with a
     * 200 ms animation.
     */
    private void showBackDateBottomLine() {
        isSelectingDepartDate = false;
        hideView(vDepartDayBottom);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.anim_leftout_to_right);
        vRightDayBottom.setAnimation(a);
        a.setDuration(200);
        showView(vRightDayBottom);
        a.start();
    }

    /**
     * Returns to the departure step, the reverse of showBackDateBottomLine, with its own 200 ms
     * animation.
     */
    private void showDepartDateBottomLine() {
        isSelectingDepartDate = true;
        hideView(vRightDayBottom);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.anim_rightout_to_in);
        vDepartDayBottom.setAnimation(a);
        a.setDuration(200);
        showView(vDepartDayBottom);
        a.start();
    }

    private String getTimeString(Date date) {
        if (date == null) {
            return "";
        }
        // Produces the slash-separated date used on both ends of the international request window.
        SimpleDateFormat sdf = new SimpleDateFormat("yyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * Passes no extras, so the screen opens in round-trip mode with no preset date and no fares.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CtripSelectDateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends the mode and a preset departure date but no cities, so no fares are loaded even in
     * one-way mode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, boolean isOneWay,
                                              Date departDate) {
        Intent intent = new Intent(activity, CtripSelectDateActivity.class);
        intent.putExtra("is_one_way", isOneWay);
        intent.putExtra("depart_date", departDate);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }

    /**
     * The full launcher: with both cities set and isOneWay true, initData loads fares for the
     * calendar. The slide-in animation is applied to the fragment's host activity.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isOneWay,
                                              Date departDate, CtripAirportsResponseBean.CtripAirport sourceCity,
                                              CtripAirportsResponseBean.CtripAirport destCity) {
        Intent intent = new Intent(fragment.getActivity(), CtripSelectDateActivity.class);
        intent.putExtra("is_one_way", isOneWay);
        intent.putExtra("depart_date", departDate);
        intent.putExtra("source_city", sourceCity);
        intent.putExtra("dest_city", destCity);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
    }
}
