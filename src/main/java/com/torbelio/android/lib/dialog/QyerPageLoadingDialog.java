/*
 * Dialog whose only content is a QyerLoadingView built with 28dp converted to pixels. Showing the
 * dialog starts the loading view at once, and dismissing the dialog hides it.
 */
package com.torbelio.android.lib.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixletro.utils.DensityUtil;
import com.torbelio.android.guide.R;
import com.torbelio.android.lib.view.QyerLoadingView;

public class QyerPageLoadingDialog extends Dialog {

    private QyerLoadingView mGuideLodingView;

    private OnBackClickListener mOnBackClickListener;

    public QyerPageLoadingDialog(Context context, int theme) {
        super(context, R.style.qyer_theme_dialog_bg_transparent);

        mGuideLodingView = new QyerLoadingView(context,
                DensityUtil.dip2px(context, 28.0f));
        setContentView(mGuideLodingView);
    }

    @Override
    public void show() {
        super.show();
        mGuideLodingView.show(0L);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mGuideLodingView.hide();
    }

    @Override
    public void onBackPressed() {
        // Calling dismiss after super closes the dialog on back even when it is not cancelable,
        // and it also hides the loading view; the listener is told afterwards.
        super.onBackPressed();
        dismiss();
        if (mOnBackClickListener != null) {
            mOnBackClickListener.onbackclick();
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    public interface OnBackClickListener {
        void onbackclick();
    }
}
