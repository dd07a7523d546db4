/*
 * Shows one of two states for an exposure feature. Either an action button when it can be used, or
 * a prompt to complete user info when it cannot. Callers set the two click callbacks, then call
 * showDialog, which picks the state and shows the dialog. The close icon always dismisses.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

public class TogetherBiuExposureDialog extends QaBaseDialog {

    ImageView ivClose;
    TextView tvExposureInfo;
    TextView tvCompleteInfo;
    TextView tvExposureBtn;

    View.OnClickListener onCompleteInfoClickListener;
    View.OnClickListener mOnSuperExposureClickListener;

    public TogetherBiuExposureDialog(Context context) {
        super(context, R.style.ex_theme_dialog);
        // The layout is set in the constructor. The view fields stay null until initContentView
        // runs.
        setContentView(R.layout.dialog_super_exposure);
    }

    @Override
    protected void initContentView() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvExposureInfo = (TextView) findViewById(R.id.tvExposureInfo);
        tvCompleteInfo = (TextView) findViewById(R.id.tvCompleteUserInfo);
        tvExposureBtn = (TextView) findViewById(R.id.tvUserExposure);
        // The callback field is read at click time, so setOnCompleteInfoClickListener may be
        // called before or after the views are wired.
        tvCompleteInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCompleteInfoClickListener != null) {
                    onCompleteInfoClickListener.onClick(view);
                }
            }
        });
        tvExposureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSuperExposureClickListener != null) {
                    mOnSuperExposureClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Uses views assigned in initContentView, so those must already be found. true shows the
     * exposure button with the once-a-day message and hides the complete-info link. false shows
     * the link with its message and hides the button.
     */
    public void showDialog(boolean isCanExposure) {
        if (isCanExposure) {
            tvExposureInfo.setText("该功能每天可使用一次哦");
            ViewUtil.showView(tvExposureBtn);
            ViewUtil.goneView(tvCompleteInfo);
        } else {
            tvExposureInfo.setText("使用该功能， 请先完善个人信息哦");
            ViewUtil.showView(tvCompleteInfo);
            ViewUtil.goneView(tvExposureBtn);
        }
        // show() comes last, so the chosen state is visible from the first frame.
        show();
    }

    public void setOnCompleteInfoClickListener(View.OnClickListener onCompleteInfoClickListener) {
        this.onCompleteInfoClickListener = onCompleteInfoClickListener;
    }

    public void setOnSuperExposureClickListener(View.OnClickListener onSuperExposureClickListener) {
        this.mOnSuperExposureClickListener = onSuperExposureClickListener;
    }

}
