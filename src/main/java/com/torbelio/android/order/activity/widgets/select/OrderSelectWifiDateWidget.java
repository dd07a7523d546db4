/*
 * Holds two date pickers and the two chosen days as Calendars, and mirrors each chosen day in a
 * text view. The start picker may clear an end date that now falls before it. The end picker
 * refuses a day before the start and can only open once a start exists. After either pick,
 * postDays sends the range over the default EventBus, but only when both dates are set.
 * checkHasSelected is the submit-time check on the shown texts.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.order.bean.OrderProductsBuyInfo;
import com.torbelio.android.order.bean.OrderProductsLabel;
import com.torbelio.android.order.event.NumChangeEvent;
import com.torbelio.android.order.utils.DatePickerUtil;
import com.torbelio.android.order.utils.DateUtils;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * The rental days of a wifi device: the pick-up and the return date. Once both are chosen (the return not before
 * the pick-up) the days go out as a date change (type 2), which prices the rental by the day.
 */
public class OrderSelectWifiDateWidget extends ExLayoutWidget {

    private TextView mTvStartDate;
    private TextView mTvEndDate;
    /**
     * Both dates are null until picked. mEndDate also goes back to null when a later start
     * overtakes it.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    private DatePickerUtil mStartPicker;
    private DatePickerUtil mEndPicker;

    public OrderSelectWifiDateWidget(Activity activity, OrderProductsBuyInfo buyInfo, OrderProductsLabel labelInfo) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.qyorder_view_product_select_wifi_date, null);
        mTvStartDate = view.findViewById(R.id.tvStartDate);
        mTvEndDate = view.findViewById(R.id.tvEndDate);
        // The month comes zero-based, as Calendar takes it. The displayed text therefore adds one,
        // while day() uses it as is.
        mStartPicker = new DatePickerUtil(activity, (picker, year, month, day) -> {
            mStartDate = day(year, month, day);
            mTvStartDate.setText(DealTimeUtil.getDateText(year, month + 1, day, 1));
            // Moving the start past the chosen end drops the end, both the value and its text, so
            // the range never runs backwards. postDays then sends nothing until a new end is
            // picked.
            if (mEndDate != null && mEndDate.before(mStartDate)) {
                mEndDate = null;
                mTvEndDate.setText("");
            }
            postDays();
        }, false);
        mEndPicker = new DatePickerUtil(activity, (picker, year, month, day) -> {
            Calendar end = day(year, month, day);
            // mStartDate is non-null here, because the end row opens this picker only after a
            // start has been chosen. Picking the same day as the start is allowed, since before()
            // is false for equal days.
            if (end.before(mStartDate)) {
                ToastUtil.showToast(getActivity(), R.string.qyorder_wifi_end_before_start);
                return;
            }
            mEndDate = end;
            mTvEndDate.setText(DealTimeUtil.getDateText(year, month + 1, day, 1));
            postDays();
        }, false);
        // The picker receives the current text, which is empty before the first pick.
        view.findViewById(R.id.rlStartDate).setOnClickListener(v -> mStartPicker.show(mTvStartDate.getText().toString()));
        view.findViewById(R.id.rlEndDate).setOnClickListener(v -> {
            if (mStartDate == null) {
                ToastUtil.showToast(getActivity(), R.string.qyorder_wifi_start_first);
                return;
            }
            mEndPicker.show(mTvEndDate.getText().toString());
        });
        return view;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so before() compares whole days only. A same-day
        // pair is then equal, not earlier.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private void postDays() {
        if (mStartDate == null || mEndDate == null) {
            return;
        }
        NumChangeEvent event = new NumChangeEvent();
        event.setEventType(2);
        event.setStartdate(mTvStartDate.getText().toString());
        event.setEnddate(mTvEndDate.getText().toString());
        // One is added to the days between the dates so both the pick-up and the return day are
        // counted. The date strings sent are the displayed texts.
        event.setDaysNum(DateUtils.daysBetween(mEndDate, mStartDate) + 1);
        EventBus.getDefault().post(event);
    }

    public boolean checkHasSelected() {
        // The check reads the texts rather than the Calendars. Because a cleared end also empties
        // its text, both agree.
        if (TextUtil.isEmpty(mTvStartDate.getText()) || TextUtil.isEmpty(mTvEndDate.getText())) {
            ToastUtil.showToast(getActivity(), R.string.qyorder_wifi_pick_days);
            return false;
        }
        return true;
    }
}
