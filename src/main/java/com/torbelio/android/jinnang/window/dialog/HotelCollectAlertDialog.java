/*
 * Prompts the user to follow a hotel: onCreate sets the content view, initContentView fills the
 * texts and wires the clicks, and show plays a 1.5 second scale-in animation and schedules an
 * automatic dismiss after 5 seconds. The follow text and the collect image both report to the same
 * listener and pass the clicked view, so the listener can tell them apart. Cancel closes the
 * dialog directly. Detaching from the window drops the pending dismiss so the timer cannot fire
 * later.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.utils.QaTextUtil;

/**
 * 收藏提示dialog
 *
 */
public class HotelCollectAlertDialog extends QaBaseDialog {

    private OnViewClickListener mOnViewClickLisn;

    private ScaleAnimation      animation;

    /**
     * Created lazily on the first show and bound to the looper of the thread that calls show.
     */
    private Handler             mDismissHandler;

    private final Runnable      mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public HotelCollectAlertDialog(Context context) {
        super(context, R.style.ex_theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hotel_alert_collect);

        // Grows from zero to full size in both axes around a pivot at 80% of its own width and at
        // its bottom edge, so the box appears to expand from near the lower right.
        animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(1500);
    }

    @Override
    protected void initContentView() {
        //提示内容
        final TextView textView = (TextView) findViewById(R.id.tvText);
        if (textView != null) {
            // Each lookup is null-checked, so a layout that lacks one of these views simply skips
            // its setup. The content string is passed with the full-width colon and 到 as the match
            // markers and the title color.
            textView.setText(QaTextUtil.getMatchSpannable(ResLoader.getStringById(R.string.hotel_collect_alert_content),
                                                          "：", "到", R.color.qa_text_title));
        }

        //关注
        final TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        if (tvConfirm != null) {
            tvConfirm.setText(R.string.hotel_collect);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnViewClickLisn != null) {
                        mOnViewClickLisn.onViewClick(HotelCollectAlertDialog.this, v);
                    }
                }
            });
        }

        //关闭
        final TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setText(R.string.hotel_collect_no);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        //关注按钮
        final ImageView ivCollectBtn = (ImageView) findViewById(R.id.ivCollectBtn);
        if (ivCollectBtn != null) {
            ivCollectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnViewClickLisn != null) {
                        mOnViewClickLisn.onViewClick(HotelCollectAlertDialog.this, v);
                    }
                }
            });
        }
    }

    public void setOnConfirmViewClickListener(OnViewClickListener lisn) {
        mOnViewClickLisn = lisn;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the animation and the root view exist
        // before the animation is started below.
        super.show();
        View rlRootDiv = findViewById(R.id.rlRootDiv);
        if (rlRootDiv != null) {
            rlRootDiv.startAnimation(animation);
        }
        if (mDismissHandler == null) {
            mDismissHandler = new Handler();
        }
        // Removing the runnable first means a repeated show restarts the 5 second countdown
        // instead of queuing a second dismiss.
        mDismissHandler.removeCallbacks(mDismissRunnable);
        mDismissHandler.postDelayed(mDismissRunnable, 5000);
    }

    @Override
    public void onDetachedFromWindow() {
        // Without this removal the runnable could still call dismiss after the dialog has left the
        // window.
        super.onDetachedFromWindow();
        if (mDismissHandler != null) {
            mDismissHandler.removeCallbacks(mDismissRunnable);
        }
    }

}
