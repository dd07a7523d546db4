/*
 * Holds the display state of one calendar day and turns it into colours. The picker's cell builder
 * sets month, today and range state without a redraw, then the selected flag, then calls
 * setSelectable; setSelectable and setHighlighted each call refresh, so the last of these calls
 * paints the cell from every state already set. The inner views are handed in by a DayViewAdapter
 * through the setters, and refresh and the decorators reach them through the getters.
 */
package com.torbelio.android.library.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One day of the calendar. Its states (in the shown month, selectable, selected, today, highlighted, place in a
 * range) are set by the calendar before the decorators run; the views inside come from the DayViewAdapter.
 */
public class CalendarCellView extends FrameLayout {

    /**
     * Where a day sits in a RANGE selection that has both ends; refresh only looks for MIDDLE,
     * because FIRST and LAST cells are also marked selected and so take the selected background.
     */
    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    private static final int COLOR_SELECTED = Color.parseColor("#FF2DB37D");
    /**
     * Same RGB as COLOR_SELECTED with a lower alpha, so the days inside a span show as a lighter
     * form of its two ends.
     */
    private static final int COLOR_RANGE = Color.parseColor("#662DB37D");

    private TextView mDayOfMonthTextView;
    private TextView mTvDayDescribe;
    private TextView mHolidayTagTextView;
    private LinearLayout mLlHoliday;
    private View mRlDay;

    private boolean mCurrentMonth;
    private boolean mSelectable;
    private boolean mToday;
    private boolean mHighlighted;
    private RangeState mRangeState = RangeState.NONE;

    public CalendarCellView(Context context) {
        super(context);
    }

    /** Draws the cell from its states: the day's colours, its background when chosen. */
    void refresh() {
        // The day text view stays null until a DayViewAdapter supplies one, and then only the
        // background is set. Text colour goes by priority: a day outside the month or not
        // selectable is dimmed even if selected, then selected beats highlighted, which beats the
        // plain colour.
        if (mDayOfMonthTextView != null) {
            mDayOfMonthTextView.setTextColor(!mCurrentMonth || !mSelectable ? Color.parseColor("#40000000")
                    : isSelected() ? Color.WHITE : mHighlighted ? Color.parseColor("#FFFF3E6A") : Color.parseColor("#DE000000"));
        }
        // A day outside the shown month stays transparent whatever its other states.
        if (!mCurrentMonth) {
            setBackgroundColor(Color.TRANSPARENT);
        } else if (mRangeState == RangeState.MIDDLE) {
            setBackgroundColor(COLOR_RANGE);
        } else {
            setBackgroundColor(isSelected() ? COLOR_SELECTED : Color.TRANSPARENT);
        }
    }

    public boolean isCurrentMonth() {
        return mCurrentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        mCurrentMonth = currentMonth;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        // Ties the view's enabled state to selectability, which child views that duplicate their
        // parent's state follow.
        setEnabled(selectable);
        refresh();
    }

    public boolean isToday() {
        return mToday;
    }

    void setToday(boolean today) {
        mToday = today;
    }

    public boolean isHighlighted() {
        return mHighlighted;
    }

    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
        refresh();
    }

    public RangeState getRangeState() {
        return mRangeState;
    }

    void setRangeState(RangeState rangeState) {
        mRangeState = rangeState;
    }

    public TextView getDayOfMonthTextView() {
        return mDayOfMonthTextView;
    }

    public void setDayOfMonthTextView(TextView dayOfMonthTextView) {
        mDayOfMonthTextView = dayOfMonthTextView;
    }

    public TextView getTvDayDescribe() {
        return mTvDayDescribe;
    }

    public void setTvDayDescribe(TextView tvDayDescribe) {
        mTvDayDescribe = tvDayDescribe;
    }

    public TextView getDayofDayHolidayTagTextView() {
        return mHolidayTagTextView;
    }

    public void setDayofDayHolidayTagTextView(TextView holidayTagTextView) {
        mHolidayTagTextView = holidayTagTextView;
    }

    public LinearLayout getLlHoliday() {
        return mLlHoliday;
    }

    public void setLlHoliday(LinearLayout llHoliday) {
        mLlHoliday = llHoliday;
    }

    public View getRlDay() {
        return mRlDay;
    }

    public void setRlDay(View rlDay) {
        mRlDay = rlDay;
    }
}
