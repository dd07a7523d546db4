/*
 * Binds the views of one deal-category tile to a DestDealModelWidget.ViewHolder and clears those
 * bindings again. The constructor looks up each view in the tile layout and assigns it to the
 * holder's fields. Calling unbind nulls those fields and detaches the holder, so a second unbind
 * is rejected.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class DestDealModelWidget$ViewHolder_ViewBinding implements Unbinder {
    private DestDealModelWidget.ViewHolder target;

    @UiThread
    public DestDealModelWidget$ViewHolder_ViewBinding(DestDealModelWidget.ViewHolder target, View source) {
        this.target = target;

        // Each lookup goes through Utils.findRequiredViewAsType, which throws an exception naming
        // the field if the id is absent from the source view or the view has a different type, so
        // a layout mismatch fails at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", QaTextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", QaTextView.class);
        target.sdvIcon = Utils.findRequiredViewAsType(source, R.id.sdvIcon, "field 'sdvIcon'", FrescoImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
        target.llInfoDiv = Utils.findRequiredViewAsType(source, R.id.llInfoDiv, "field 'llInfoDiv'", LinearLayout.class);
        target.bgContainer = Utils.findRequiredViewAsType(source, R.id.bgContainer, "field 'bgContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DestDealModelWidget.ViewHolder target = this.target;
        // The target reference is cleared before the fields, so any later unbind call hits this
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvNumber = null;
        target.sdvIcon = null;
        target.rootLayout = null;
        target.llInfoDiv = null;
        target.bgContainer = null;
    }
}
