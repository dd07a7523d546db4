/*
 * Binds HotelPageActivity's four view fields from a source view by id and clears them again in
 * unbind. The constructor fills the fields, and unbind works once per binding.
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

public class HotelPageActivity_ViewBinding<T extends HotelPageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HotelPageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or the view has the
        // wrong type; the quoted text names the field in that error.
        target.mFlBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'mFlBanner'", FrameLayout.class);
        target.mFlHotAreaHotels = Utils.findRequiredViewAsType(source, R.id.flHotAreaHotels, "field 'mFlHotAreaHotels'", FrameLayout.class);
        target.mFlTopicSalesContainer = Utils.findRequiredViewAsType(source, R.id.flTopicSalesContainer, "field 'mFlTopicSalesContainer'", FrameLayout.class);
        target.mLlHotelRecommendList = Utils.findRequiredViewAsType(source, R.id.llHotelRecommendList, "field 'mLlHotelRecommendList'", LinearLayout.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFlBanner = null;
        target.mFlHotAreaHotels = null;
        target.mFlTopicSalesContainer = null;
        target.mLlHotelRecommendList = null;

        // Drops the activity reference, so this binding cannot be reused.
        this.target = null;
    }
}
