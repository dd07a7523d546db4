/*
 * Assigns FeedGroupHeaderWidget's picture view and its title and content TextViews from a given
 * source view, failing when a view is missing or has the wrong type. unbind nulls them and works
 * only once.
 */
package com.torbelio.android.jinnang.activity.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class FeedGroupHeaderWidget_ViewBinding implements Unbinder {
    private FeedGroupHeaderWidget target;

    /**
     * Unlike the dialog binding, this needs the caller to supply the root view to search.
     */
    @UiThread
    public FeedGroupHeaderWidget_ViewBinding(FeedGroupHeaderWidget target, View source) {
        this.target = target;

        target.mFivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'mFivPic'", FrescoImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedGroupHeaderWidget target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFivPic = null;
        target.mTvTitle = null;
        target.mTvContent = null;
    }
}
