/*
 * Binds the fragment's annotated fields to views found under the given root and routes clicks on
 * the guide label and the change-background button to its onClick; unbind reverses each step and
 * may run only once.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class BiuTogetherTextFragment_ViewBinding implements Unbinder {
    private BiuTogetherTextFragment target;

    /**
     * Kept so unbind can detach the click listeners of the two clickable views.
     */
    private View view2131362089;
    private View view2131363528;

    @UiThread
    public BiuTogetherTextFragment_ViewBinding(final BiuTogetherTextFragment target, View source) {
        this.target = target;

        // Each findRequired call throws IllegalStateException, naming the field, when the id is
        // absent from the inflated layout.
        View view;
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.mBackgroundIv, "field 'mBackgroundIv'", ImageView.class);
        target.togetherTopic = Utils.findRequiredViewAsType(source, R.id.togetherTopic, "field 'togetherTopic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.mGuideInputTv, "field 'mGuideInputTv' and method 'onClick'");
        target.mGuideInputTv = Utils.castView(view, R.id.mGuideInputTv, "field 'mGuideInputTv'", TextView.class);
        view2131363528 = view;
        // The debouncing listener drops a repeat click that arrives before the previous click's
        // posted reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mDescrptionEditView = Utils.findRequiredViewAsType(source, R.id.mDescrptionEditView, "field 'mDescrptionEditView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.changeBgButton, "field 'changeBgButton' and method 'onClick'");
        target.changeBgButton = Utils.castView(view, R.id.changeBgButton, "field 'changeBgButton'", ImageView.class);
        view2131362089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", FrameLayout.class);
        target.rvPics = Utils.findRequiredViewAsType(source, R.id.rvPics, "field 'rvPics'", RecyclerView.class);
        target.changeBgTooltip = Utils.findRequiredViewAsType(source, R.id.changeBgTooltip, "field 'changeBgTooltip'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BiuTogetherTextFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackgroundIv = null;
        target.togetherTopic = null;
        target.mGuideInputTv = null;
        target.mDescrptionEditView = null;
        target.changeBgButton = null;
        target.headerContainer = null;
        target.rvPics = null;
        target.changeBgTooltip = null;
        target.container = null;

        // Removing the listeners drops the last references from the views back to the fragment.
        view2131363528.setOnClickListener(null);
        view2131363528 = null;
        view2131362089.setOnClickListener(null);
        view2131362089 = null;
    }
}
