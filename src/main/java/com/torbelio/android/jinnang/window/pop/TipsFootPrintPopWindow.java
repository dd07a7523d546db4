/*
 * A PopupWindow subclass that asks the user to confirm posting, showing a tip that includes a
 * count, with cancel and post buttons. Button clicks send cancel or confirm to an optional
 * listener and then close the window. Every close goes through the overridden dismiss(), which
 * also notifies the listener. It is placed at the bottom of the screen, above the navigation bar.
 */
package com.torbelio.android.jinnang.window.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.together.TogetherTips;

public class TipsFootPrintPopWindow extends PopupWindow implements View.OnClickListener {

    private TogetherTips    info;
    private TextView        tvTip;
    private TextView        tvCancel;
    private TextView        tvPostBiu;
    /**
     * Navigation bar height in pixels, or 0 when there is none; it lifts the window above the bar.
     */
    private int             nvaBarHegit = 0;

    /**
     * Optional callbacks; every call to one is guarded by a null check, so none has to be set.
     */
    private OnClickListener onClickListener;

    public TipsFootPrintPopWindow(Activity activity) {
        View contentView = ViewUtil.inflateLayout(R.layout.dialog_tips_biu_dest);
        tvTip = (TextView) contentView.findViewById(R.id.tvTip);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvPostBiu = (TextView) contentView.findViewById(R.id.tvPostBiu);
        setContentView(contentView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        // Allows touches outside to close the window. Such a close still goes through the
        // dismiss() override below.
        setOutsideTouchable(true);
        setTouchable(true);
        tvCancel.setOnClickListener(this);
        tvPostBiu.setOnClickListener(this);
        //navigationbar的高度
        if (DeviceUtil.hasNavigationBar(activity)) {
            nvaBarHegit = DeviceUtil.getNavigationBarHeight(activity);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void show(View v, String useBiuCount) {

        if (v != null && !isShowing()) {
            // useBiuCount is put into the share_biu_tip format string each time the window is
            // shown.
            tvTip.setText(tvTip.getResources().getString(R.string.share_biu_tip, useBiuCount));
            showAtLocation(v, Gravity.BOTTOM, 0, nvaBarHegit + DensityUtil.dip2px(70));
        }
    }

    /**
     * The window is closed first, so the listener's dismiss() always sees it already closed,
     * whether the close came from a button or elsewhere.
     */
    @Override public void dismiss() {
        super.dismiss();
        if (onClickListener != null) {
            onClickListener.dismiss();
        }
    }

    /**
     * A tap on cancel sends cancel() and then dismiss() to the listener; a tap on post sends
     * confirm() and then dismiss().
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            if (onClickListener != null) {
                onClickListener.cancel();
            }
            dismiss();
        }
        if (v.getId() == R.id.tvPostBiu) {
            if (onClickListener != null) {
                onClickListener.confirm();
            }
            dismiss();
        }
    }


    /**
     * The callbacks a host gets from this window; dismiss() arrives after every close, including
     * after cancel() or confirm().
     */
    public interface OnClickListener {
        void cancel();

        void confirm();

        void dismiss();
    }

}
