/*
 * Binds the views of a city-selection screen's layout to fields of the activity and routes taps on
 * the two tab labels to the activity's handlers. The constructor looks up each required view under
 * a root view and stores it on the target. It keeps the two clickable views so that their
 * listeners can be removed later. unbind undoes this once: it nulls all six bound fields and
 * detaches both listeners, and a second call throws.
 */
package com.torbelio.android.jinnang.activity.deal.filter.ctrip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class CtripSelectCityActivity_ViewBinding implements Unbinder {
    private CtripSelectCityActivity target;

    /**
     * Kept only so unbind can remove the click listeners that the constructor sets on these views.
     */
    private View tvChinaView;
    private View tvInternationalView;

    @UiThread
    public CtripSelectCityActivity_ViewBinding(CtripSelectCityActivity target) {
        // Searches the activity window's decor view, so the ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CtripSelectCityActivity_ViewBinding(final CtripSelectCityActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tvChina, "field 'mTvChina' and method 'onChinaSelcted'");
        target.mTvChina = Utils.castView(view, R.id.tvChina, "field 'mTvChina'", TextView.class);
        tvChinaView = view;
        // The debouncing listener keeps a quick burst of taps from calling the handler more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChinaSelcted();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvInternational, "field 'mTvInternational' and method 'onInternationalSelected'");
        target.mTvInternational = Utils.castView(view, R.id.tvInternational, "field 'mTvInternational'", TextView.class);
        tvInternationalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInternationalSelected();
            }
        });
        target.vBottomLineChina = Utils.findRequiredView(source, R.id.vBottomLineChina, "field 'vBottomLineChina'");
        target.vBottomLineInternational = Utils.findRequiredView(source, R.id.vBottomLineInternational, "field 'vBottomLineInternational'");
        target.mLv = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLv'", ListView.class);
        target.mLlAlpha = Utils.findRequiredViewAsType(source, R.id.ll_alpha, "field 'mLlAlpha'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CtripSelectCityActivity target = this.target;
        // The target is cleared first, so a repeated unbind fails here instead of working on
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChina = null;
        target.mTvInternational = null;
        target.vBottomLineChina = null;
        target.vBottomLineInternational = null;
        target.mLv = null;
        target.mLlAlpha = null;

        // Removing the listeners means these views no longer hold the anonymous classes that
        // reference the activity.
        tvChinaView.setOnClickListener(null);
        tvChinaView = null;
        tvInternationalView.setOnClickListener(null);
        tvInternationalView = null;
    }
}
