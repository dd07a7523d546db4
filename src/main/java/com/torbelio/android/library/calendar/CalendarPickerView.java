/*
 * Shows one list item per month between two bounds and keeps the picked days as
 * midnight-normalised Calendars in a sorted list. init builds the month list and resets the
 * selection, and the returned FluentInitializer then sets the mode and the starting picks. Each
 * tap runs selectDate, which changes the selection by mode and then asks the adapter to redraw;
 * getView rebuilds every day cell from the selection, the bounds and the filter, and then runs the
 * decorators. Listeners hear what each tap added, removed or refused.
 */
package com.torbelio.android.library.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A calendar of the months from a first to a last day, one under the other. The user picks one day (SINGLE), any
 * days (MULTIPLE) or a span (RANGE: a first tap starts it, a later day ends it, a day before the start starts it
 * again). Days outside the two bounds, or that the filter refuses, can not be picked, nor a span longer than the
 * most days set: the invalid-date listener hears of both (overMax true for the second).
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface OnInvalidDateSelectedListener {
        void onInvalidDateSelected(Date date, boolean overMax);
    }

    public interface DateSelectableFilter {
        boolean isDateSelectable(Date date);
    }

    /**
     * Starts on Sunday to match the grid, which getView aligns to the Sunday on or before the
     * first of the month.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final MonthAdapter mAdapter = new MonthAdapter();
    private final List<Calendar> mMonths = new ArrayList<>();
    /**
     * Kept in ascending order, so get(0) is the earliest day; in RANGE it holds the start alone,
     * or the start and the end.
     */
    private final List<Calendar> mSelected = new ArrayList<>();
    private Calendar mMinDay;
    private Calendar mMaxDay;
    private SelectionMode mSelectionMode = SelectionMode.SINGLE;
    private int mMaxSelectedDays;
    private List<CalendarCellDecorator> mDecorators;
    private DayViewAdapter mDayViewAdapter = new DefaultDayViewAdapter();
    private Typeface mMonthTypeface;
    private OnDateSelectedListener mOnDateSelectedListener;
    private OnInvalidDateSelectedListener mOnInvalidDateSelectedListener;
    private DateSelectableFilter mDateSelectableFilter;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        setAdapter(mAdapter);
    }

    /** Shows the months from minDate's to maxDate's; both days can be picked. */
    public FluentInitializer init(Date minDate, Date maxDate) {
        // Both bounds are cut to midnight, so later comparisons with day() values compare whole
        // days.
        mMinDay = day(minDate);
        mMaxDay = day(maxDate);
        mSelected.clear();
        mMonths.clear();
        // Walks from the first of minDate's month by whole months while that first day is not
        // after mMaxDay. Example: bounds Jan 15 and Mar 10 give Jan 1, Feb 1 and Mar 1; Apr 1 is
        // after Mar 10, so there are three months.
        Calendar month = (Calendar) mMinDay.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.after(mMaxDay)) {
            mMonths.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        mAdapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    /**
     * An inner class, so its calls write the picker's own fields. withSelectedDates trims by the
     * mode set at that moment, so inMode has to come first.
     */
    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            mSelectionMode = mode;
            mAdapter.notifyDataSetChanged();
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            return withSelectedDates(Collections.singletonList(date));
        }

        /** A span in RANGE mode runs from the first of the dates to the last. */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            mSelected.clear();
            for (Date date : dates) {
                // Dates outside the bounds are dropped without a listener call; duplicates are not
                // removed.
                if (isInBounds(day(date))) {
                    mSelected.add(day(date));
                }
            }
            Collections.sort(mSelected);
            if (mSelectionMode == SelectionMode.SINGLE && mSelected.size() > 1) {
                mSelected.subList(1, mSelected.size()).clear();
            }
            // Keeps only the earliest and latest days. Example: picks on the 3rd, 5th and 9th
            // leave the span 3rd to 9th.
            if (mSelectionMode == SelectionMode.RANGE && mSelected.size() > 2) {
                mSelected.subList(1, mSelected.size() - 1).clear();
            }
            mAdapter.notifyDataSetChanged();
            return this;
        }
    }

    private static Calendar day(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private boolean isInBounds(Calendar day) {
        // Before init both bounds are null, so every day counts as out of bounds.
        return mMinDay != null && !day.before(mMinDay) && !day.after(mMaxDay);
    }

    private boolean isSelectable(Calendar day) {
        return isInBounds(day) && (mDateSelectableFilter == null || mDateSelectableFilter.isDateSelectable(day.getTime()));
    }

    /** Picks the date as a tap would; false when it can not be picked. */
    public boolean selectDate(Date date) {
        // Goes by midnight of the date, so any time of day on the same date picks the same cell.
        Calendar day = day(date);
        if (!isSelectable(day)) {
            if (mOnInvalidDateSelectedListener != null) {
                mOnInvalidDateSelectedListener.onInvalidDateSelected(date, false);
            }
            return false;
        }
        Calendar unselected = null;
        switch (mSelectionMode) {
            case SINGLE:
                mSelected.clear();
                mSelected.add(day);
                break;
            case MULTIPLE:
                // MULTIPLE toggles: remove uses Calendar.equals, which works here because each
                // entry comes from day().
                if (mSelected.remove(day)) {
                    unselected = day;
                } else {
                    mSelected.add(day);
                    Collections.sort(mSelected);
                }
                break;
            case RANGE:
                // With only a start picked, tapping that start again clears it, and tapping a
                // later day ends the span. Any other case (nothing picked, a day before the start,
                // or a span already complete) starts a new span on this day and reports the old
                // start as unselected.
                if (mSelected.size() == 1 && day.equals(mSelected.get(0))) {
                    mSelected.clear();
                    unselected = day;
                } else if (mSelected.size() == 1 && day.after(mSelected.get(0))) {
                    // The count includes both ends. Example: with a limit of 7, start 1st and tap
                    // 8th give 7 + 1 = 8 days, which is over the limit, so the tap is refused with
                    // overMax true and the start stays.
                    int days = daysBetween(mSelected.get(0), day) + 1;
                    if (mMaxSelectedDays > 0 && days > mMaxSelectedDays) {
                        if (mOnInvalidDateSelectedListener != null) {
                            mOnInvalidDateSelectedListener.onInvalidDateSelected(date, true);
                        }
                        return false;
                    }
                    mSelected.add(day);
                } else {
                    if (!mSelected.isEmpty()) {
                        unselected = mSelected.get(0);
                    }
                    mSelected.clear();
                    mSelected.add(day);
                }
                break;
        }
        // The redraw comes before the listeners, and the unselect call before the select call. The
        // return value tells whether the tapped day is picked afterwards, so a toggle-off returns
        // false.
        mAdapter.notifyDataSetChanged();
        if (mOnDateSelectedListener != null) {
            if (unselected != null) {
                mOnDateSelectedListener.onDateUnselected(unselected.getTime());
            }
            if (mSelected.contains(day)) {
                mOnDateSelectedListener.onDateSelected(day.getTime());
            }
        }
        return mSelected.contains(day);
    }

    private static int daysBetween(Calendar from, Calendar to) {
        // Rounds rather than truncates, so a day of 23 or 25 hours across a daylight-saving change
        // still counts as one.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    public void clearOldSelections() {
        mSelected.clear();
        mAdapter.notifyDataSetChanged();
    }

    /** The picked days; in RANGE mode every day of the span. */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        // A complete span is expanded day by day, both ends included: 3rd to 5th gives three
        // dates. A start alone gives just that day.
        if (mSelectionMode == SelectionMode.RANGE && mSelected.size() == 2) {
            Calendar day = (Calendar) mSelected.get(0).clone();
            while (!day.after(mSelected.get(1))) {
                dates.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return dates;
        }
        for (Calendar day : mSelected) {
            dates.add(day.getTime());
        }
        return dates;
    }

    public Date getSelectedDate() {
        return mSelected.isEmpty() ? null : mSelected.get(0).getTime();
    }

    /**
     * Matches only the month and year; a date outside every shown month leaves the list where it
     * is.
     */
    public void scrollToDate(Date date) {
        Calendar day = day(date);
        for (int i = 0; i < mMonths.size(); i++) {
            Calendar month = mMonths.get(i);
            if (month.get(Calendar.YEAR) == day.get(Calendar.YEAR) && month.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                setSelection(i);
                return;
            }
        }
    }

    public List<CalendarCellDecorator> getDecorators() {
        return mDecorators;
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        mDecorators = decorators;
        mAdapter.notifyDataSetChanged();
    }

    public void setCustomDayView(DayViewAdapter dayViewAdapter) {
        mDayViewAdapter = dayViewAdapter;
        // Each cell is built through mDayViewAdapter in makeCell, so the new adapter is used for
        // every month drawn from now on.
        mAdapter.notifyDataSetInvalidated();
    }

    public void setMonthCenterTypeface(Typeface typeface) {
        mMonthTypeface = typeface;
        mAdapter.notifyDataSetChanged();
    }

    public int getMaxSelectedDays() {
        return mMaxSelectedDays;
    }

    /** The longest span in RANGE mode, in days counted at both ends; 0 for no limit. */
    public void setMaxSelectedDays(int maxSelectedDays) {
        mMaxSelectedDays = maxSelectedDays;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    public void setOnInvalidDateSelectedListener(OnInvalidDateSelectedListener listener) {
        mOnInvalidDateSelectedListener = listener;
    }

    public void setDateSelectableFilter(DateSelectableFilter filter) {
        mDateSelectableFilter = filter;
    }

    private CalendarCellView.RangeState rangeState(Calendar day) {
        // Range states exist only when a RANGE span has both ends; a start alone counts as NONE.
        if (mSelectionMode != SelectionMode.RANGE || mSelected.size() != 2) {
            return CalendarCellView.RangeState.NONE;
        }
        if (day.equals(mSelected.get(0))) {
            return CalendarCellView.RangeState.FIRST;
        }
        if (day.equals(mSelected.get(1))) {
            return CalendarCellView.RangeState.LAST;
        }
        return day.after(mSelected.get(0)) && day.before(mSelected.get(1)) ? CalendarCellView.RangeState.MIDDLE
                : CalendarCellView.RangeState.NONE;
    }

    /** The months, each a title, the week days and six weeks of day cells. */
    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMonths.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            Calendar month = mMonths.get(position);
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            title.setText(String.format(Locale.CHINA, "%d年%d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
            if (mMonthTypeface != null) {
                title.setTypeface(mMonthTypeface);
            }
            monthView.addView(title);
            LinearLayout header = new LinearLayout(context);
            for (String weekDay : WEEK_DAYS) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setText(weekDay);
                header.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            monthView.addView(header);

            Calendar today = day(new Date());
            Calendar day = (Calendar) month.clone();
            // Moves back to the Sunday on or before the first. Example: a first falling on
            // Wednesday (DAY_OF_WEEK 4) moves back 4 − 1 = 3 days. Six rows of seven give 42
            // cells, which covers the at most 6 leading days plus 31 days.
            day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
            for (int week = 0; week < 6; week++) {
                LinearLayout row = new LinearLayout(context);
                for (int d = 0; d < 7; d++) {
                    // Each cell gets its own clone, because day keeps moving forward and the click
                    // listener keeps the Calendar it was given.
                    row.addView(makeCell(context, (Calendar) day.clone(), month, today),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                monthView.addView(row);
            }
            return monthView;
        }

        private CalendarCellView makeCell(Context context, final Calendar day, Calendar month, Calendar today) {
            CalendarCellView cell = new CalendarCellView(context);
            mDayViewAdapter.makeCellView(cell);
            // Comparing the month alone is enough, because the 42-day grid only reaches into the
            // months just before and after.
            boolean currentMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            cell.setCurrentMonth(currentMonth);
            cell.setToday(day.equals(today));
            cell.setRangeState(rangeState(day));
            cell.setSelected(currentMonth && (mSelected.contains(day) || rangeState(day) != CalendarCellView.RangeState.NONE));
            // setSelectable calls refresh, so it comes after the other states so that the drawing
            // uses them all.
            cell.setSelectable(currentMonth && isSelectable(day));
            if (cell.getDayOfMonthTextView() != null) {
                cell.getDayOfMonthTextView().setText(currentMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
            }
            if (!currentMonth) {
                // INVISIBLE rather than GONE keeps the space in the row; these cells get no click
                // and no decorators.
                cell.setVisibility(View.INVISIBLE);
                return cell;
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate(day.getTime());
                }
            });
            // Decorators run last, so they see each state set above and can override the colours
            // and text.
            if (mDecorators != null) {
                for (CalendarCellDecorator decorator : mDecorators) {
                    decorator.decorate(cell, day.getTime());
                }
            }
            return cell;
        }
    }
}
