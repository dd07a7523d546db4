package com.torbelio.android.jinnang.activity.editmedia.together;

import android.view.LayoutInflater;
import android.view.View;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.library.calendar.CalendarCellDecorator;
import com.torbelio.android.library.calendar.CalendarCellView;
import com.torbelio.android.library.calendar.DayViewAdapter;

import java.util.Date;

/**
 * The together post form's date picker, as the together list's date pop uses it: its day cell (the day, a line
 * under it for today or a holiday, and a holiday mark) and the decorator that labels today.
 */
public class BiuTogetherPostDatePickerDialog {

    /** Builds each day cell from qyorder_view_date_picker_day_item and hands its views to the cell. */
    public static class CustomDayAdapter implements DayViewAdapter {
        @Override
        public void makeCellView(CalendarCellView parent) {
            View day = LayoutInflater.from(parent.getContext()).inflate(R.layout.qyorder_view_date_picker_day_item, parent, false);
            day.setDuplicateParentStateEnabled(true);
            parent.addView(day);
            parent.setDayOfMonthTextView(day.findViewById(R.id.tvDay));
            parent.setLlHoliday(day.findViewById(R.id.llHoliday));
            parent.setDayofDayHolidayTagTextView(day.findViewById(R.id.tvHolidayStatu));
            parent.setRlDay(day.findViewById(R.id.rlDay));
            parent.setTvDayDescribe(day.findViewById(R.id.tvDayDescribe));
        }
    }

    /** Writes "今天" under today's date, in the given colour. */
    public static class CalendarCellTodayDecoryator implements CalendarCellDecorator {
        private final int mTextColor;

        public CalendarCellTodayDecoryator(int textColor) {
            mTextColor = textColor;
        }

        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            if (cellView.isToday() && cellView.getTvDayDescribe() != null) {
                cellView.getTvDayDescribe().setText("今天");
                cellView.getTvDayDescribe().setTextColor(mTextColor);
            }
        }
    }
}
