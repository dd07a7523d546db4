/*
 * Connects the deal header widget's view fields to views found under a given root and forwards
 * taps on the header container to the widget's onClick. The constructor looks up each required
 * view by id and casts it to the field's type. unbind later clears those fields and detaches the
 * listener. The target reference doubles as a once-only marker: after unbind it is null, so a
 * second call throws.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class PoiDealGuideRelateActivity$HeaderDealWidget_ViewBinding implements Unbinder {

    /**
     * Widget whose fields this binding fills; nulled in unbind so a repeated unbind is detected.
     */
    private PoiDealGuideRelateActivity.HeaderDealWidget target;

    /**
     * Kept apart from target.rlHeaderDiv so unbind can still remove the click listener after the
     * widget's field has been cleared.
     */
    private View rlHeaderDivView;

    @UiThread
    public PoiDealGuideRelateActivity$HeaderDealWidget_ViewBinding(final PoiDealGuideRelateActivity.HeaderDealWidget target, View source) {
        this.target = target;

        target.fivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'fivPic'", FrescoImageView.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", QaTextView.class);
        target.tvPrice1 = Utils.findRequiredViewAsType(source, R.id.tvPrice1, "field 'tvPrice1'", QaTextView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", QaTextView.class);
        target.tvPrice2 = Utils.findRequiredViewAsType(source, R.id.tvPrice2, "field 'tvPrice2'", QaTextView.class);
        View view;
        // One lookup serves both the field and the click handler, which is why the message names
        // both.
        view = Utils.findRequiredView(source, R.id.rlHeaderDiv, "field 'rlHeaderDiv' and method 'onClick'");
        target.rlHeaderDiv = Utils.castView(view, R.id.rlHeaderDiv, "field 'rlHeaderDiv'", RelativeLayout.class);
        rlHeaderDivView = view;
        // The debouncing listener collapses rapid repeated taps and forwards the rest through
        // doClick to the widget.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.aclDiv = Utils.findRequiredViewAsType(source, R.id.aclDiv, "field 'aclDiv'", AutoChangeLineViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoiDealGuideRelateActivity.HeaderDealWidget target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fivPic = null;
        target.tvTitle1 = null;
        target.tvPrice1 = null;
        target.tvTitle2 = null;
        target.tvPrice2 = null;
        target.rlHeaderDiv = null;
        target.aclDiv = null;

        // Removing the listener drops the anonymous class's hold on the widget, which it captured
        // through the final target parameter.
        rlHeaderDivView.setOnClickListener(null);
        rlHeaderDivView = null;
    }
}
