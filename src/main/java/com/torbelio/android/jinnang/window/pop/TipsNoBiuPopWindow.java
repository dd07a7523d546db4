/*
 * Shows an image bubble loaded from a URL near the bottom of the screen and makes it bob with no
 * end. Tapping the image opens the bubble's URL for a logged-in user, or the login screen
 * otherwise. show() stores the bubble data that the click handler reads later. The window stays up
 * until dismiss() cancels the animation.
 */
package com.torbelio.android.jinnang.window.pop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.main.BubbleInfo;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * 类描述：不能使用biu提示
 */
public class TipsNoBiuPopWindow {

    private FrescoImageView imageView;

    private PopupWindow     popupWindow;
    private ObjectAnimator  translationYAnim;
    private int             nvaBarHegit = 0;
    /**
     * Set by show() and read by the click handler, so taps do nothing before the first show.
     */
    private BubbleInfo      bubbleInfo;

    public TipsNoBiuPopWindow(final Activity activity) {
        View contentView = ViewUtil.inflateLayout(R.layout.dialog_tips_nobiu);
        imageView = (FrescoImageView) contentView.findViewById(R.id.ivTip);
        imageView.setOnClickListener(v ->{
            // Taps are also ignored once the activity is finishing.
            if (bubbleInfo != null & activity != null && !activity.isFinishing()) {
                if (QaApplication.getUserManager().isLogin()) {
                    ActivityUrlUtil2.startActivityByHttpUrl(activity, bubbleInfo.getBubble_url());
                } else {
                    LoginActivity.startActivity(activity);
                }
            }
        });
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        if (translationYAnim == null) {
            translationYAnim = ObjectAnimator.ofFloat(imageView, "translationY", -5, 5, -5);
            translationYAnim.setDuration(1200);
            // The animation repeats with no end and has no end listener, so only dismiss() stops
            // it and closes the window.
            translationYAnim.setRepeatCount(ValueAnimator.INFINITE);
            translationYAnim.setRepeatMode(ValueAnimator.REVERSE);
        }

        //navigationbar的高度
        if (DeviceUtil.hasNavigationBar(activity)) {
            nvaBarHegit = DeviceUtil.getNavigationBarHeight(activity);
        }
    }

    public void show(View v, BubbleInfo bubbleInfo) {
        if (v != null && !isShowing() && bubbleInfo != null) {
            this.bubbleInfo = bubbleInfo;
            imageView.setImageURI(this.bubbleInfo.getBubble_icon());
            // Sits 56dp above the navigation bar, lower than the 70dp used by the other tip
            // windows.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, nvaBarHegit + DensityUtil.dip2px(56));
            translationYAnim.start();
        }
    }

    public void dismiss() {

        // Acts only while the window is showing; otherwise the animation and window are left
        // untouched.
        if (isShowing() && translationYAnim != null) {
            translationYAnim.cancel();
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {

        return popupWindow != null && popupWindow.isShowing();
    }
}
