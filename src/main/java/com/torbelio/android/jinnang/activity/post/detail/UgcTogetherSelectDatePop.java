/*
 * Shows a full-width drop-down popup for picking a date range, either by tapping a start and an
 * end day on a six-month range calendar or by tapping one preset slice in a horizontal list. The
 * calendar and the preset list exclude each other: a finished calendar range clears the selected
 * preset, and a preset tap clears the calendar range. Either way the listener receives one
 * TogetherDateSlice and the popup dismisses itself. mInitialDates mirrors the calendar taps, so
 * getStartTime and getEndTime read from it rather than from the calendar view.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherPostDatePickerDialog;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherPostFragment;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.bean.common.HolidayInfo;
import com.torbelio.android.jinnang.bean.post.TogetherDateSlice;
import com.torbelio.android.jinnang.utils.QaFontsUtil;
import com.torbelio.android.library.calendar.CalendarCellDecorator;
import com.torbelio.android.library.calendar.CalendarCellView;
import com.torbelio.android.library.calendar.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Registers itself as the preset list's click listener; callers should set the selection listener
 * before showing, since both pick paths only notify when it is non-null.
 */
public class UgcTogetherSelectDatePop extends PopupWindow implements BaseRvAdapter.OnItemClickListener<TogetherDateSlice> {
    private PopDateAdapter mRvAdapter;
    private RecyclerView mRecyclerView;
    private View mContentView;
    private CalendarPickerView mCalendarView;
    private Activity mActivity;
    /**
     * Holds zero to two tapped days in tap order, start at index 0 and end at index 1; null until
     * the first calendar tap.
     */
    private List<Date> mInitialDates;

    private BiuTogetherPostFragment.CalendarCellHolidayDecorator mHolidayDecorator;
    /**
     * The preset currently marked selected, or null when the range came from the calendar or
     * nothing is chosen.
     */
    private TogetherDateSlice mCurrentSelectedItem;
    private UgcTogetherFilterPop.OnSelectedItemChangedListener<TogetherDateSlice> mListener;

    public UgcTogetherSelectDatePop(Activity activity) {
        super(activity);
        mActivity = activity;
        mContentView = LayoutInflater.from(activity).inflate(R.layout.view_together_time_select_pop, null);
        // Runs while mInitialDates and mHolidayDecorator are still null, so the calendar starts
        // with no preselected days and no holiday marks.
        initCalendarView(mContentView);
        mRecyclerView = mContentView.findViewById(R.id.rvTimeList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mRvAdapter = new PopDateAdapter();
        mRecyclerView.setAdapter(mRvAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(14), DensityUtil.dip2px(14), DensityUtil.dip2px(14)));
        mRvAdapter.setOnItemClickListener(this);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_trans30)));
        // Started last, after initCalendarView has built the decorator list that the asynchronous
        // result appends to.
        requestHoliday();
    }

    private void requestHoliday() {
        if (DeviceUtil.isNetworkEnable()) {
            BiuTogetherPostFragment.getHolidayInfo().subscribe(new Action1<List<HolidayInfo>>() {
                @Override
                public void call(List<HolidayInfo> holidayInfos) {
                    // The result can arrive after the screen closes; touching the views of a
                    // finishing activity is skipped.
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    mHolidayDecorator = new BiuTogetherPostFragment.CalendarCellHolidayDecorator(holidayInfos, QaApplication.getExResources().getColor(R.color.black_trans99));
                    // The decorator is only added when the calendar already has a decorator list,
                    // and only once. The list is passed back to setDecorators so drawn cells are
                    // decorated again.
                    if (mCalendarView.getDecorators() != null && !mCalendarView.getDecorators().contains(mHolidayDecorator)) {
                        mCalendarView.getDecorators().add(mHolidayDecorator);
                        mCalendarView.setDecorators(mCalendarView.getDecorators());
                    }
                }
            }, new Action1<Throwable>() {
                // Failures are swallowed, leaving the calendar with only the today and weekend
                // decorators; with no network the request is never made at all.
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    private void initCalendarView(View contentView) {
        mCalendarView = contentView.findViewById(R.id.calendarView);
        mCalendarView.setNestedScrollingEnabled(false);
        mCalendarView.setMonthCenterTypeface(QaFontsUtil.getInstance(mActivity).getDinTypeface());
        mCalendarView.setCustomDayView(new BiuTogetherPostDatePickerDialog.CustomDayAdapter());
        mCalendarView.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
            @Override
            public void onInvalidDateSelected(Date date, boolean isFullDays) {
                if (isFullDays) {
                    // Only reached when a range would exceed the day limit set below (31), and the
                    // toast shows that limit.
                    ToastUtil.showToast(mActivity.getResources().getString(R.string.invalid_days_max_biu2, mCalendarView.getMaxSelectedDays() + ""));
                }

            }
        });
        Date today = new Date();
        today.setTime(System.currentTimeMillis());

        Calendar myCalendar = Calendar.getInstance();
        myCalendar.clear();
        myCalendar.setTimeInMillis(System.currentTimeMillis());
        // Selectable window runs from now to the same moment six months later, computed from the
        // current clock.
        myCalendar.add(Calendar.MONTH, 6);
        Date mLastDay = myCalendar.getTime();
        CalendarPickerView.FluentInitializer init = mCalendarView.init(today, mLastDay);
        init.inMode(CalendarPickerView.SelectionMode.RANGE);
        // Any restored selection is applied before the decorator list and day limit are set.
        if (CollectionUtil.isNotEmpty(mInitialDates)) {
            init.withSelectedDates(mInitialDates);
            mCalendarView.scrollToDate(mInitialDates.get(0));
        }
        List<CalendarCellDecorator> decorators = new ArrayList<CalendarCellDecorator>();
        decorators.add(new BiuTogetherPostDatePickerDialog.CalendarCellTodayDecoryator(QaApplication.getExResources().getColor(R.color.black_trans99)));
        if (mHolidayDecorator != null) {
            decorators.add(mHolidayDecorator);
        }
        // Weekend highlight: a Saturday or Sunday cell is highlighted only when its date is later
        // than the current moment.
        decorators.add(new CalendarCellDecorator() {
            @Override
            public void decorate(CalendarCellView cellView, Date date) {
                if (date.after(new Date(System.currentTimeMillis()))) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                    if (weekDay == Calendar.SUNDAY || weekDay == Calendar.SATURDAY) {
                        cellView.setHighlighted(true);
                    }
                }
            }
        });
        mCalendarView.setDecorators(decorators);
        mCalendarView.setMaxSelectedDays(31);
        mCalendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                OnItemDateSelected(date);
            }

            @Override
            public void onDateUnselected(Date date) {
                // Any unselect drops the whole mirrored list, so the next tap starts a fresh
                // range.
                if (CollectionUtil.isNotEmpty(mInitialDates)) {
                    mInitialDates.clear();
                }
            }
        });
    }

    /**
     * Keeps mInitialDates in step with taps. Example: tap day 10 gives [10] and a prompt for the
     * end day; tapping day 5 (earlier) clears and gives [5]; tapping day 12 gives [5, 12], which
     * completes the range. A third tap on a complete range clears it and starts over with that
     * day.
     */
    private void OnItemDateSelected(final Date date) {
        // Measured before the null check, so a null list counts as size 0.
        int listSize = CollectionUtil.size(mInitialDates);

        if (mInitialDates == null) {
            mInitialDates = new ArrayList<>(2);
        } else if (listSize == 2) {   // 起始日期相同，点击其中一项表示选择结束日期
            // Same-day case: when both entries are the same Date object, only the second is
            // dropped and the new tap becomes the end.
            if (isStartEndSameOne()) {
                mInitialDates.remove(1);
            } else {
                mInitialDates.clear();
            }
        } else if (listSize == 1) {  // 选择的日期是否在起始日期之前
            if (date.before(mInitialDates.get(0))) {
                mInitialDates.clear();
            }
        }
        // One day after the branches above means the range is still open, so the method stops
        // after the prompt toast.
        mInitialDates.add(date);
        int selectedListSize = CollectionUtil.size(mInitialDates);
        if (selectedListSize == 1) {
            com.rentalor.util.ToastUtil.showToast("请选择结束日期");
            return;
        }
        if (selectedListSize == 2 && mCurrentSelectedItem != null) {
            mCurrentSelectedItem.setItemSelected(false);
            mCurrentSelectedItem = null;
            mRvAdapter.notifyDataSetChanged();
        }
        if (selectedListSize == 2 && mListener != null) {
            // The slice is built now from the two dates, so later edits to the list cannot change
            // what the listener receives.
            final TogetherDateSlice slice = new TogetherDateSlice();
            slice.setStartTime(getStartTime());
            slice.setEndTime(getEndTime());

            // Delivery and dismissal wait 200 ms on the content view's handler, letting the
            // calendar draw the finished range first.
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onSelectedItemChanged(slice);
                    dismiss();
                }
            }, 200);

        }
    }

    /**
     * Does nothing when no day is tapped. Otherwise it empties the mirror and re-initialises the
     * calendar over the same six-month window in range mode, which also clears the highlighted
     * days.
     */
    public void clearSelectItems() {
        if (CollectionUtil.isNotEmpty(mInitialDates)) {
            mInitialDates.clear();
            Date today = new Date();
            today.setTime(System.currentTimeMillis());
            Calendar instance = Calendar.getInstance();
            instance.clear();
            instance.setTimeInMillis(System.currentTimeMillis());
            instance.add(Calendar.MONTH, 6);
            Date mLastDay = instance.getTime();
            mCalendarView.init(today, mLastDay).inMode(CalendarPickerView.SelectionMode.RANGE);
        }
    }

    /**
     * Compares by reference with ==, so two distinct Date objects for the same moment are not
     * treated as the same day.
     */
    private boolean isStartEndSameOne() {
        return mInitialDates != null && mInitialDates.size() == 2 && mInitialDates.get(0) == mInitialDates.get(1);
    }

    /**
     * Start as whole seconds since the epoch in decimal text, or an empty string unless both days
     * are set.
     */
    public String getStartTime() {
        return hasSelectedDate() ? String.valueOf(mInitialDates.get(0).getTime() / 1000) : "";
    }

    /**
     * The end day plus one day minus one second, in seconds. Example: an end Date at midnight with
     * millis M gives (M + 86,399,000) / 1000, the 23:59:59 of that day.
     */
    public String getEndTime() {
        return hasSelectedDate() ? String.valueOf((mInitialDates.get(1).getTime() + getDayMills()) / 1000) : "";
    }

    private long getDayMills() {
        return 86400000 - 1000;
    }

    public boolean hasSelectedDate() {
        return CollectionUtil.size(mInitialDates) == 2;
    }

    /**
     * Replaces the preset list and, if a calendar range is in progress, scrolls the calendar back
     * to its start day.
     */
    public void setRvData(List<TogetherDateSlice> data) {
        mRvAdapter.setData(data);
        if (CollectionUtil.isNotEmpty(mInitialDates)) {
            mCalendarView.scrollToDate(mInitialDates.get(0));
        }
    }

    public void setOnSelectedItemChangedListener(UgcTogetherFilterPop.OnSelectedItemChangedListener<TogetherDateSlice> listener) {
        this.mListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The content view is attached on each show rather than in the constructor.
        setContentView(mContentView);
        // Only on API 24 exactly, the height is set by hand to the space below the anchor.
        // Example: a 2000 px screen and an anchor bottom at 300 px give a 1700 px popup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h =anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Draws each preset as one chip whose colour, background and weight follow its own selected
     * flag, so a full refresh is needed after flags change.
     */
    private static class PopDateAdapter extends BaseRvAdapter<TogetherDateSlice, BaseViewHolder> {

        int selectedColor = Color.parseColor("#ffff3771");
        int normalColor = Color.parseColor("#ff212121");

        PopDateAdapter() {
            super(R.layout.item_together_select_date);
        }

        @Override
        protected void convert(BaseViewHolder helper, TogetherDateSlice item) {
            TextView tvDate = helper.getView(R.id.tvDate);
            tvDate.setText(item.getName());
            tvDate.setTextColor(item.isItemSelected() ? selectedColor : normalColor);
            tvDate.setBackgroundResource(item.isItemSelected() ? R.drawable.shape_bg_ff3771_trans10_12dp : R.drawable.shape_bg_f6f6f6_12dp);
            tvDate.setTypeface(item.isItemSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable TogetherDateSlice dateSlice) {
        // Tapping the preset that is already selected, or a missing item, changes nothing and
        // keeps the popup open.
        if (dateSlice == null || dateSlice.isItemSelected()) {
            return;
        }
        if (mCurrentSelectedItem != null) {
            mCurrentSelectedItem.setItemSelected(false);
        }
        dateSlice.setItemSelected(true);
        mCurrentSelectedItem = dateSlice;
        mRvAdapter.notifyDataSetChanged();
        // Drops any calendar range so the preset is the only active choice; unlike the calendar
        // path, the listener is told and the popup closes at once, with no delay.
        clearSelectItems();
        if (mListener != null) {
            mListener.onSelectedItemChanged(dateSlice);
        }
        dismiss();

    }
}
