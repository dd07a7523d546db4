package com.torbelio.android.library.calendar;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain day cell: the day of the month over a line of description (a holiday, "今天").
 */
public class DefaultDayViewAdapter implements DayViewAdapter {

    @Override
    public void makeCellView(CalendarCellView parent) {
        // Builds the day text over a smaller description line and gives both back to the cell. The
        // holiday views are not set, so their getters return null with this adapter.
        LinearLayout day = new LinearLayout(parent.getContext());
        day.setOrientation(LinearLayout.VERTICAL);
        day.setGravity(Gravity.CENTER);
        // The container and the day text take over the cell's pressed, selected and enabled
        // states; the description line does not.
        day.setDuplicateParentStateEnabled(true);
        TextView dayOfMonth = new TextView(parent.getContext());
        dayOfMonth.setGravity(Gravity.CENTER);
        dayOfMonth.setDuplicateParentStateEnabled(true);
        TextView describe = new TextView(parent.getContext());
        describe.setGravity(Gravity.CENTER);
        describe.setTextSize(10);
        day.addView(dayOfMonth);
        day.addView(describe);
        parent.addView(day, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        parent.setDayOfMonthTextView(dayOfMonth);
        parent.setTvDayDescribe(describe);
    }
}
