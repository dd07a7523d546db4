package com.torbelio.android.library.calendar;

import java.util.Date;

/**
 * Changes a day cell after the calendar has drawn it (a holiday text, today's label, a weekend mark).
 */
public interface CalendarCellDecorator {

    void decorate(CalendarCellView cellView, Date date);
}
