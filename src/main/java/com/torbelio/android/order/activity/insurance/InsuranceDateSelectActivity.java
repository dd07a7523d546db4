/*
 * Lets the user pick an insurance start and end date, or a single date, on a calendar and returns
 * the choice to the caller as the "data01" extra. A caller starts it through startActivity4Result;
 * initData then reads the initial dates, advance days and max days, derives minDate and maxDate,
 * and drops an invalid initial pair. initContentView binds the views, builds the calendar, and
 * only then requests holiday labels, whose decorator is appended to the calendar when data
 * arrives. Taps update mInitialDates through OnItemDateSelected, which calls finishPage once the
 * selection is complete.
 */
package com.torbelio.android.order.activity.insurance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.TimeUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.library.calendar.CalendarCellDecorator;
import com.torbelio.android.library.calendar.CalendarCellView;
import com.torbelio.android.library.calendar.CalendarPickerView;
import com.torbelio.android.library.calendar.DayViewAdapter;
import com.torbelio.android.order.bean.common.CalendarHolidayBean;
import com.torbelio.android.order.bean.common.HolidayInfo;
import com.torbelio.android.order.http.OrderApi;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.order.R;
import com.torbelio.order.R2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class InsuranceDateSelectActivity extends BaseUiActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R2.id.edtGoDay)
    EditText     edtGoDay;
    @BindView(R2.id.edtBackDay)
    EditText     edtBackDay;
    @BindView(R2.id.calendar_view)
    CalendarPickerView mCalendarView;

    /**
     * Request code used by the Fragment overload of startActivity4Result, so that fragment's
     * onActivityResult can recognise the returned dates.
     */
    public static final int REQ_DATESELECT_CODE = 0x70;

    /**
     * Current selection, holding zero, one or two dates: index 0 is the start and index 1 the end.
     * The same list is serialized back to the caller as the result.
     */
    private List<Date>                        mInitialDates;
    private CalendarCellView                  mCellView;
    /**
     * Assigned only in the holiday request callback, so it is still null when initCalendarView
     * first builds its decorator list.
     */
    private CalendarCellHolidayDecorator      mHolidayDecorator;
    private Subscription                      mHolidaySubscription;

    /**
     * From the "max_days" extra, defaulting to -1: above 0 means range selection capped at that
     * many days, exactly 0 means a single date that closes the page at once, and below 0 uses the
     * calendar's SINGLE mode.
     */
    private int maxDays;

    /**
     * Earliest selectable instant: now plus advDays whole days, set in initData.
     */
    private Date minDate;
    /**
     * Latest selectable instant: now plus 11 calendar months, keeping the current time of day.
     */
    private Date maxDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_act_date_select2);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra is expected to be a List<Date>. The cast is unchecked, so any other
        // Serializable would only fail later when an element is read.
        Serializable ser = getIntent().getSerializableExtra("data01");
        if (null != ser) {
            mInitialDates = (List<Date>) ser;
        }
        if (null == mInitialDates) {
            mInitialDates = new ArrayList<>(2);
        }
        int advDays = getIntent().getIntExtra("adv_days",0);
        maxDays = getIntent().getIntExtra("max_days",-1);

        minDate = new Date();
        // 1000L makes the final product a long. For example, advDays = 3 gives now + 259,200,000
        // ms.
        minDate.setTime(System.currentTimeMillis() + advDays * 24 * 60 * 60 * 1000L);

        Calendar calendar = Calendar.getInstance();
        // clear() is followed by setTimeInMillis, so the result is simply now shifted by 11
        // months. For example, 15 March 10:00 becomes 15 February of the next year at 10:00.
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MONTH, 11);
        maxDate = calendar.getTime();

        //日期校验
        int size = CollectionUtil.size(mInitialDates);
        // Only a full pair is validated. The whole pair is dropped if the start is after the end,
        // the day difference from now to the start is negative, or the end is beyond maxDate. A
        // single initial date is kept unchecked.
        if (size == 2) {
            if (mInitialDates.get(0).after(mInitialDates.get(1)) ||
                    DealTimeUtil.getDayDiff(System.currentTimeMillis(),mInitialDates.get(0).getTime()) < 0 ||
                    maxDate.getTime() < mInitialDates.get(1).getTime()
                    ) {
                mInitialDates.clear();
            }
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Must run before the toolbar and calendar are used, because those fields are null until
        // bound.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black_svg_18);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The calendar is initialised before the holiday request so the decorator list already
        // exists when the holiday callback appends to it.
        initCalendarView();

        requestHoliday();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late holiday response from touching mCalendarView after the
        // activity is gone.
        if (null != mHolidaySubscription) {
            mHolidaySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * A result is set only when at least one date is selected. Otherwise the page finishes without
     * setResult, and the caller receives Android's default canceled result.
     */
    private void finishPage() {
        if (CollectionUtil.size(mInitialDates) > 0){
            Intent intent = new Intent();
            intent.putExtra("data01", (Serializable) mInitialDates);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void requestHoliday() {
        // With no network the holiday request is skipped entirely, and the calendar shows no
        // holiday labels.
        if (DeviceUtil.isNetworkEnable(getApplicationContext())) {
            mHolidaySubscription = getHolidayInfo().subscribe(
                    new Action1<List<HolidayInfo>>() {
                        @Override
                        public void call(List<HolidayInfo> holidayInfos) {
                            // The calendar is already initialised, so the decorator is appended to
                            // its existing decorator list, which is then passed back to
                            // setDecorators so drawn cells are decorated again.
                            mHolidayDecorator = new CalendarCellHolidayDecorator(holidayInfos);
                            if (null != mCalendarView.getDecorators()) {
                                if (!mCalendarView.getDecorators().contains(mHolidayDecorator)) {
                                    mCalendarView.getDecorators().add(mHolidayDecorator);
                                }
                                mCalendarView.setDecorators(mCalendarView.getDecorators());
                            }
                            // An error during the request runs the empty handler below, leaving
                            // the calendar with its other decorators only.
                            mCalendarView.refreshDrawableState();
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }
            );
        }
    }

    private void initCalendarView() {
        mCalendarView.setNestedScrollingEnabled(false);
        Typeface font = ResourcesCompat.getFont(BaseApplication.getContext(), R.font.dinpro_bold);
        // requireNonNull throws a NullPointerException with this message if the font resource
        // cannot be loaded.
        mCalendarView.setMonthCenterTypeface(Objects.requireNonNull(font, "custom dinpro_bold null"));

        mCalendarView.setCustomDayView(new CustomDayAdapter());

        // Only dates past the selection cap produce a toast, with maxDays formatted into the
        // message. Dates out of range for other reasons are ignored silently.
        mCalendarView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date, boolean overMax) {
                if (overMax) {
                    String tip = getResources().getString(R.string.invalid_days_max_insurance,maxDays);
                    ToastUtil.showToast(tip);
                }
            }
        });

        if(maxDays > 0){
            // Set before init so the cap applies to the range configured just below.
            mCalendarView.setMaxSelectedDays(maxDays);
        }

        // The calendar spans minDate to maxDate. RANGE mode is used only when maxDays > 0; both 0
        // and the -1 default use SINGLE mode.
        CalendarPickerView.FluentInitializer fluentInitializer = mCalendarView.init(minDate, maxDate);
        if(maxDays > 0) {
            fluentInitializer.inMode(CalendarPickerView.SelectionMode.RANGE);
        } else {
            fluentInitializer.inMode(CalendarPickerView.SelectionMode.SINGLE);
        }

        if (CollectionUtil.isNotEmpty(mInitialDates)) {
            // In single-date mode only the first initial date is preselected; otherwise the whole
            // list is passed. The view then scrolls to the start date and fills both text fields.
            if(maxDays == 0){
                fluentInitializer.withSelectedDate(mInitialDates.get(0));
            }else{
                fluentInitializer.withSelectedDates(mInitialDates);
            }
            mCalendarView.scrollToDate(mInitialDates.get(0));
            refreshDateView();
        }

        // Decorators are applied in list order: the today label, then holiday labels if already
        // loaded, then weekend highlighting.
        List<CalendarCellDecorator> dataArray = new ArrayList<>();
        dataArray.add(new CalendarCellTodayDecoryator(getResources().getColor(R.color.black_trans95)));
        if (null != mHolidayDecorator) {
            dataArray.add(mHolidayDecorator);
        }
        dataArray.add(new CalendarCellDecorator() {
            @Override
            public void decorate(CalendarCellView cellView, Date date) {
                // Only Saturday and Sunday cells whose date is strictly after the current instant
                // are highlighted.
                if (date.after(new Date(System.currentTimeMillis()))) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                    if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                        cellView.setHighlighted(true);
                    }
                }
            }
        });
        mCalendarView.setDecorators(dataArray);
        mCalendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                OnItemDateSelected(date);
            }

            @Override
            public void onDateUnselected(Date date) {
                // Unselecting any date discards the whole selection, so the next tap begins a new
                // start date.
                if (CollectionUtil.isNotEmpty(mInitialDates)) {
                    mInitialDates.clear();
                }
            }
        });

    }

    /**
     * In single mode (maxDays == 0), a tap replaces the selection and returns at once. In range
     * mode, an empty list takes the date as start, and a full pair is cleared and restarted. With
     * one date held, a date on or after it becomes the end and the page returns; an earlier date
     * becomes the new start. Example: start on the 10th, tap the 8th, giving [8th]; then tap the
     * 12th, giving [8th, 12th], and the page finishes.
     */
    private void OnItemDateSelected(Date date) {
        if(maxDays == 0){
            mInitialDates.clear();

            mInitialDates.add(date);
            finishPage();
        }else {
            // 已经选择了两个时间
            int size = CollectionUtil.size(mInitialDates);
            if (size == 2) {
                mInitialDates.clear();
            } else if (size == 1) {
                if (!date.before(mInitialDates.get(0))) {
                    mInitialDates.add(date);
                    finishPage();
                    return;
                }
                mInitialDates.clear();
            }

            mInitialDates.add(date);
            refreshDateView();
        }
    }

    private void refreshDateView() {
        int size = CollectionUtil.size(mInitialDates);

        // One date fills the departure field and blanks the return field. An empty selection
        // leaves both fields as they were.
        if (size == 1) {
            edtGoDay.setText(getFormatMonthWeek(mInitialDates.get(0).getTime()));
            edtBackDay.setText("");
        } else if (size == 2) {
            edtGoDay.setText(getFormatMonthWeek(mInitialDates.get(0).getTime()));
            edtBackDay.setText(getFormatMonthWeek(mInitialDates.get(mInitialDates.size() - 1).getTime()));
        }
    }

    private String getFormatMonthWeek(long time) {
        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtil.getFormatMonthDay(time)).append(" ");
        // Appends "周" followed by TimeUtil's weekday text after the month and day.
        sb.append("周").append(TimeUtil.getWeekTip(time));
        return sb.toString();
    }

    private boolean isStartEndSameOne() {
        return null != mInitialDates && mInitialDates.size() == 2 && mInitialDates.get(0) == mInitialDates.get(1);
    }

    /**
     * 返回保险起始日(秒)
     */
    public String getStartTime(){
        // Integer division drops the milliseconds. For example, 1,700,000,000,123 ms gives
        // "1700000000".
        return hasSelectedDate() ? String.valueOf(mInitialDates.get(0).getTime() / 1000) : "";
    }

    /**
     * 返回保险结束日(秒, 包含结束日当天)
     */
    public String getEndTime(){
        // getDayMills adds 86,399,000 ms, so a start-of-day end date maps to 23:59:59 of that day
        // in seconds.
        return hasSelectedDate() ? String.valueOf((mInitialDates.get(1).getTime() + getDayMills()) / 1000) : "";
    }

    /**
     * 是否已经选择日期
     */
    public boolean hasSelectedDate(){
        // Both time getters depend on this check: a partial selection yields empty strings rather
        // than an index error.
        return CollectionUtil.size(mInitialDates) == 2;
    }

    // 加载节假日信息
    public Observable<List<HolidayInfo>> getHolidayInfo() {
        // Plain GET with the default parameters; the URL also serves as the cache key.
        QyerRequest request = QyerReqFactory.newGet(OrderApi.URL_HOLIDAYINFO_NEW, CalendarHolidayBean.class, QyerReqFactory.getDefaultParams());
        request.setCacheKey(OrderApi.URL_HOLIDAYINFO_NEW);
        Observable<List<CalendarHolidayBean>> observable = JoyHttp.getLauncher().launchCacheAndRefresh(request);
        // observeOn comes before map, so the flattening and the subscriber both run on the main
        // thread.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<CalendarHolidayBean>, List<HolidayInfo>>() {
                    @Override
                    public List<HolidayInfo> call(List<CalendarHolidayBean> calendarHolidayBeen) {
                        // An empty or null response maps to null, which the filter below drops, so
                        // subscribers only ever receive a non-empty list.
                        if (CollectionUtil.isEmpty(calendarHolidayBeen)) {
                            return null;
                        }
                        List<HolidayInfo> data = new ArrayList<>();
                        for (CalendarHolidayBean obj : calendarHolidayBeen) {
                            List<CalendarHolidayBean.CalendarHolidayMonth> months = obj.getMonths();
                            for (CalendarHolidayBean.CalendarHolidayMonth month : months) {
                                List<CalendarHolidayBean.CalendarHolidayDate> dates = month.getHolidays();
                                for (CalendarHolidayBean.CalendarHolidayDate date : dates) {
                                    // Only entries with status 1 are kept. The label is the
                                    // holiday name when present, otherwise the status text. The
                                    // date string becomes the lookup key that
                                    // CalendarCellHolidayDecorator matches against
                                    // TimeUtil.getSimpleTime.
                                    if (date.getStatus() == 1) {
                                        HolidayInfo info = new HolidayInfo();
                                        info.setData(date.getDate());
                                        info.setInfo(TextUtil.isNotEmpty(date.getHoliday()) ? date.getHoliday() : date.getStatus_text());
                                        data.add(info);
                                    }
                                }
                            }
                        }
                        return data;
                    }
                }).filter(new Func1<List<HolidayInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<HolidayInfo> calendarDataBeanList) {
                        return CollectionUtil.isNotEmpty(calendarDataBeanList);
                    }
                });
    }

    /**
     * @param advDays  距今的可预订天数
     * @param maxDays  最大预订天数: 大于 0 时按区间选择, 等于 0 时只选一天, 小于 0 时不打开页面
     */
    public static void startActivity4Result(Activity activity, int requestCode, List<Date> startDate, int advDays,int maxDays){
        Intent intent = new Intent(activity, InsuranceDateSelectActivity.class);
        // Initial dates are forwarded only as a complete pair; a list of any other size is not
        // passed.
        if (CollectionUtil.size(startDate) == 2) {
            intent.putExtra("data01", (Serializable) startDate);
        }
        intent.putExtra("adv_days",advDays);
        // For negative maxDays the intent is built but discarded, and nothing is started.
        if(maxDays < 0){
            return;
        }else {
            intent.putExtra("max_days", maxDays);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity4Result(Fragment fragment, List<Date> startDate){
        // Sends neither "adv_days" nor "max_days", so the page opens with advDays 0 and maxDays
        // -1. The result returns to the fragment under REQ_DATESELECT_CODE.
        Intent intent = new Intent(fragment.getActivity(), InsuranceDateSelectActivity.class);
        if (CollectionUtil.size(startDate) == 2) {
            intent.putExtra("data01", (Serializable) startDate);
        }
        fragment.startActivityForResult(intent, REQ_DATESELECT_CODE);
    }

//-----------------------------初始化不同颜色的日期显示 start----------------------------
    public static class CustomDayAdapter implements DayViewAdapter {
        @Override
        public void makeCellView(CalendarCellView parent) {
            // The cell layout is inflated without a parent and then added by hand. Duplicating the
            // parent state lets it follow the cell's selected and highlighted states. Each child
            // view is handed to the cell so the decorators can reach it.
            @SuppressLint("InflateParams")
            RelativeLayout rlCustomDay = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.qyorder_view_date_picker_day_item, null);
            rlCustomDay.setDuplicateParentStateEnabled(true);

            TextView tvDay = rlCustomDay.findViewById(R.id.tvDay);
            TextView tvHolidayStatu = rlCustomDay.findViewById(R.id.tvHolidayStatu);
            LinearLayout llholiday = rlCustomDay.findViewById(R.id.llHoliday);

            parent.addView(rlCustomDay);
            parent.setDayOfMonthTextView(tvDay);
            parent.setLlHoliday(llholiday);
            parent.setDayofDayHolidayTagTextView(tvHolidayStatu);
            parent.setRlDay(rlCustomDay.findViewById(R.id.rlDay));
            parent.setTvDayDescribe(rlCustomDay.findViewById(R.id.tvDayDescribe));
        }
    }

    /**
     * Maps date strings to holiday labels and writes the label into a cell's description view.
     * minDate here is the decorator's construction instant and shadows the activity's field.
     */
    class CalendarCellHolidayDecorator implements CalendarCellDecorator {
        private Date                     minDate;
        private int                      textColor;
        private HashMap<String, String> holidayMap;

        public CalendarCellHolidayDecorator(List<HolidayInfo> data) {
            this(data, -1);
        }

        public CalendarCellHolidayDecorator(List<HolidayInfo> data, int textColor) {
            this.textColor = textColor;
            minDate = new Date(System.currentTimeMillis());
            int length = CollectionUtil.size(data);
            if (length > 0) {
                // holidayMap stays null when data is empty, and decorate then returns early.
                holidayMap = new HashMap<>(length);
                for (HolidayInfo obj : data) {
                    holidayMap.put(obj.getData(), obj.getInfo());
                }
            }
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            // Cells not strictly after the construction instant are skipped, as is every cell when
            // there is no holiday data.
            if (!date.after(minDate) || !CollectionUtil.isNotEmpty(holidayMap)) {
                return;
            }
            // The key must use the same format as the HolidayInfo data strings, or no label is
            // found.
            String key = TimeUtil.getSimpleTime(date.getTime());
            String holidayStr = holidayMap.get(key);
            if (TextUtil.isNotEmpty(holidayStr)) {
                cellView.getTvDayDescribe().setText(holidayStr);
            }
        }
    }

    /**
     * Labels the cell flagged as today with "今天" in its description view. -1 acts as the "no
     * colour" sentinel, so the one-argument constructor is the only way to set a colour.
     */
    public static class CalendarCellTodayDecoryator implements CalendarCellDecorator {
        private int textColor = -1;

        public CalendarCellTodayDecoryator() {
        }

        public CalendarCellTodayDecoryator(int color) {
            textColor = color;
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            if (cellView.isToday()) {
                String dayStr = cellView.getDayOfMonthTextView().getText().toString();
                // The label is skipped when the day number view already shows "今天".
                if (!dayStr.equals("今天")) {
                    cellView.getTvDayDescribe().setText("今天");
                    if (textColor != -1) {
                        cellView.getTvDayDescribe().setTextColor(textColor);
                    }
                }
            }
        }
    }

    private long getDayMills() {
        // One day minus one second: 86,400,000 − 1,000 = 86,399,000 ms.
        return 24L * 60 * 60 * 1000 - 1000;
    }
//-----------------------------初始化不同颜色的日期显示 end----------------------------
}
