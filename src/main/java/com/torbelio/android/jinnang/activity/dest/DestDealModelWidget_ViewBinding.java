/*
 * Binds the destination deal section's views to the DestDealModelWidget fields and clears them
 * again. The constructor looks up each view in the inflated section layout. unbind nulls those
 * fields and detaches the widget, so a second unbind is rejected.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class DestDealModelWidget_ViewBinding implements Unbinder {
    private DestDealModelWidget target;

    @UiThread
    public DestDealModelWidget_ViewBinding(DestDealModelWidget target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws an exception naming the field if the id is absent or
        // the view has another type. For example, rootLayout here must be a LinearLayout, while
        // the tile binding expects a FrameLayout for the same id.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", FrescoImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", QaTextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", QaTextView.class);
        target.rlNewOrderDiv = Utils.findRequiredViewAsType(source, R.id.rlNewOrderDiv, "field 'rlNewOrderDiv'", RelativeLayout.class);
        target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DestDealModelWidget target = this.target;
        // The target is cleared before the fields are nulled, so any repeated unbind call fails at
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.ivAvatar = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.rlNewOrderDiv = null;
        target.flexboxLayout = null;
    }
}
