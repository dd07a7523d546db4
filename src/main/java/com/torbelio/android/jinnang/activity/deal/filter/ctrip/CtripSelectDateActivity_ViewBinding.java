/*
 * Butter Knife binding for CtripSelectDateActivity. It finds the calendar, the two underline
 * views, the two day labels and the select bar under the source view, assigns them to the
 * activity's fields, and wires the departure-date block to onDepartDateClick. unbind nulls every
 * field and removes the listener it set.
 */
package com.torbelio.android.jinnang.activity.deal.filter.ctrip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.library.calendar.CalendarPickerView;

public class CtripSelectDateActivity_ViewBinding implements Unbinder {
    private CtripSelectDateActivity target;
    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View llDepartDateView;

    @UiThread
    public CtripSelectDateActivity_ViewBinding(CtripSelectDateActivity target) {
        // Searches the whole window, through its decor view, when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CtripSelectDateActivity_ViewBinding(final CtripSelectDateActivity target, View source) {
        this.target = target;
        // Each lookup throws with the quoted description when its id is missing.
        target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarPickerView'", CalendarPickerView.class);
        target.vDepartDayBottom = Utils.findRequiredView(source, R.id.v_left, "field 'vDepartDayBottom'");
        target.vRightDayBottom = Utils.findRequiredView(source, R.id.v_right, "field 'vRightDayBottom'");
        target.tvDepartDay = Utils.findRequiredViewAsType(source, R.id.tvDepartDay, "field 'tvDepartDay'", TextView.class);
        target.tvBackDay = Utils.findRequiredViewAsType(source, R.id.tvBackDay, "field 'tvBackDay'", TextView.class);
        target.llBar = Utils.findRequiredViewAsType(source, R.id.llSelectBar, "field 'llBar'", LinearLayout.class);
        // The "method" description names the handler in the error if this view is missing.
        llDepartDateView = Utils.findRequiredView(source, R.id.llDepartDate, "method 'onDepartDateClick'");
        // The debouncing listener ignores a click that comes right after another, so rapid taps
        // call onDepartDateClick only once.
        llDepartDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDepartDateClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CtripSelectDateActivity target = this.target;
        // A second unbind throws because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.calendarPickerView = null;
        target.vDepartDayBottom = null;
        target.vRightDayBottom = null;
        target.tvDepartDay = null;
        target.tvBackDay = null;
        target.llBar = null;
        // Removing the listener drops its reference to the activity.
        llDepartDateView.setOnClickListener(null);
        llDepartDateView = null;
    }
}
