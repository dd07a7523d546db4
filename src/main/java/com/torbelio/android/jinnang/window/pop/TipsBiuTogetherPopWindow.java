/*
 * Shows a text bubble near the bottom of the screen, above the navigation bar, and makes it bob up
 * and down. It closes itself when the bob animation ends. show() only acts when the window is
 * hidden and the tips carry non-empty bubble text. dismiss() cancels the animation and closes the
 * window early.
 */
package com.torbelio.android.jinnang.window.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.together.TogetherTips;

public class TipsBiuTogetherPopWindow {

    private PopupWindow     popupWindow;
    private ObjectAnimator  translationYAnim;
    private TextView tvTip;
    /**
     * Height of the navigation bar in pixels, or 0 when the device reports none; it is added to
     * the bottom offset in show().
     */
    private int      nvaBarHegit = 0;
    private TogetherTips info;

    public TipsBiuTogetherPopWindow(Activity activity) {
        View contentView = ViewUtil.inflateLayout(R.layout.dialog_tips_biu_together);
        tvTip = (TextView) contentView.findViewById(R.id.tvTip);
        // The window is not focusable and ignores outside touches, so the activity underneath
        // keeps its input while the bubble is visible.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        if (translationYAnim == null) {
            // The bubble moves between -5 and 5 pixels. With a 1200 ms duration, 5 repeats and
            // reverse mode, it runs 6 cycles, about 7.2 s in total, before the end callback closes
            // the window.
            translationYAnim = ObjectAnimator.ofFloat(tvTip, "translationY", -5, 5, -5);
            translationYAnim.setDuration(1200);
            translationYAnim.setRepeatCount(5);
            translationYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            translationYAnim.setRepeatMode(ValueAnimator.REVERSE);
        }

        //navigationbar的高度
        if (DeviceUtil.hasNavigationBar(activity)) {
            nvaBarHegit = DeviceUtil.getNavigationBarHeight(activity);
        }
    }

    public void show(View v, TogetherTips _info) {

        // Missing text, missing tips or an anchor while already showing all make this a no-op;
        // nothing is stored in those cases.
        if (v != null && !isShowing() && null != _info && !TextUtil.isEmpty(_info.getBubble())) {
            this.info = _info;
            tvTip.setText(info.getBubble());
            // With BOTTOM gravity, x=0 centres the window and y is the gap above the screen
            // bottom. Example: a 126 px navigation bar at density 3 gives 126 + 210 = 336 px.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, nvaBarHegit + DensityUtil.dip2px(70));
            translationYAnim.start();
        }
    }

    public void dismiss() {

        if (isShowing() && translationYAnim != null) {
            translationYAnim.cancel();
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {

        return popupWindow != null && popupWindow.isShowing();
    }
}
