package com.torbelio.android.library.calendar;

/**
 * Builds the views inside a day cell and hands them to the cell (at least its day-of-month text).
 */
public interface DayViewAdapter {

    void makeCellView(CalendarCellView parent);
}
