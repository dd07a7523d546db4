/*
 * Callbacks a date picker uses to ask its host for per-day text and the year limit, and to report
 * day, range and shown-month changes.
 */
package com.torbelio.android.lastminute.view.dateView;

public interface DatePickerController {

	public String getDayInfo(int year, int month, int day);

	public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay calendarDay);

	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

	public int getMaxYear();

	public void onMonthShowChange(String date);
}
