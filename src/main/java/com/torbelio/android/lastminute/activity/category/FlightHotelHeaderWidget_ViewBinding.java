/*
 * Binds and clears the five container views that FlightHotelHeaderWidget marks with @BindView,
 * looking each one up by id in the inflated header view.
 */
package com.torbelio.android.lastminute.activity.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.lastminute.R;

public class FlightHotelHeaderWidget_ViewBinding<T extends FlightHotelHeaderWidget> implements Unbinder {
    protected T target;

    @UiThread
    public FlightHotelHeaderWidget_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another type. The quoted field name goes
        // into the error message.
        target.mLlSales = Utils.findRequiredViewAsType(source, R.id.llSales, "field 'mLlSales'", LinearLayout.class);
        target.llAboveFiterBar = Utils.findRequiredViewAsType(source, R.id.llAboveFiterBar, "field 'llAboveFiterBar'", LinearLayout.class);
        target.mFlTopicSalesContainer = Utils.findRequiredViewAsType(source, R.id.flTopicSalesContainer, "field 'mFlTopicSalesContainer'", FrameLayout.class);
        target.mFlBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'mFlBanner'", FrameLayout.class);
        target.mFlAreaTabs = Utils.findRequiredViewAsType(source, R.id.flAreaTabs, "field 'mFlAreaTabs'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLlSales = null;
        target.llAboveFiterBar = null;
        target.mFlTopicSalesContainer = null;
        target.mFlBanner = null;
        target.mFlAreaTabs = null;

        this.target = null;
    }
}
