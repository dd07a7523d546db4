/*
 * Shows an alert for reaching a level, with a caller-chosen image and a light image that spins
 * slowly while the dialog is visible. The confirm text is forced to a fixed string. Tapping the
 * root layout cancels the dialog. show() starts the rotation and dismiss() stops it.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.torbelio.android.jinnang.R;

/************
 * 达到一定qf等级弹框
 *************/

public class UserQFLevelUpAlertDialog extends QaAlertDialog {
    private int            mAlertImageRes;
    private ImageView      ivLight;
    private ObjectAnimator animator;

    public UserQFLevelUpAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape and the spinning light show
        // without a frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_user_qflevel_up_alert);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // This runs on every initContentView, after super, so it overrides any confirm text set by
        // the caller.
        setConfirmText(R.string.see_new_rights);

        ImageView ivQFLevelUpAlert = (ImageView) findViewById(R.id.ivQFLevelUpAlert);
        // 0 means no image was set, and the layout's own image stays in place. setAlertImageRes
        // must be called before this runs.
        if (ivQFLevelUpAlert != null && mAlertImageRes != 0) {
            ivQFLevelUpAlert.setImageResource(mAlertImageRes);
        }
        View rootLayout = findViewById(R.id.rootLayout);
        if (rootLayout != null) {
            // cancel() rather than dismiss(), so a cancel listener, if set, is notified.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancel();
                }
            });
        }
        // The light view is only looked up here, and show() builds its animator from it.
        ivLight = (ImageView) findViewById(R.id.ivLight);
    }

    @Override
    public void show() {
        super.show();
        // The animator is built once and reused, so repeated show() calls restart the same
        // rotation.
        if (animator == null) {
            // One full turn takes 40000 ms, which is 9 degrees per second. With the linear
            // interpolator and infinite repeat it spins at a constant speed.
            animator = ObjectAnimator.ofFloat(ivLight, "rotation", 0F, 360F).setDuration(40000);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animator != null) {
            // An infinite animator would keep running after dismissal, so it is cancelled here.
            // The next show() starts it again from 0 degrees.
            animator.cancel();
        }
    }

    public void setAlertImageRes(int resId) {
        mAlertImageRes = resId;
    }
}
