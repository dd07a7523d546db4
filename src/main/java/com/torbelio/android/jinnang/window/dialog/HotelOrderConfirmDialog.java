/*
 * Asks the user to confirm an order, with a message, confirm and cancel buttons and an optional
 * close view, all bound by ButterKnife in initContentView. Confirm and cancel forward the dialog
 * and the pressed view to separate listeners and do not close the dialog, while the close view
 * dismisses it directly. The text setters skip silently until binding has run.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

public class HotelOrderConfirmDialog extends QaBaseDialog {

    @BindView(R.id.tvText)
    TextView     tvText;
    @BindView(R.id.tvCancel)
    TextView     tvCancel;
    @BindView(R.id.tvConfirm)
    TextView     tvConfirm;
    @BindView(R.id.vClose)
    View vClose;

    /**
     * Each listener stays null until it is set, and a click on its button is ignored while it is
     * null.
     */
    OnViewClickListener mConfirmViewClickListner;
    OnViewClickListener mCancelViewClickListner;

    @OnClick(R.id.vClose)
    public void onCloseViewClick() {
        dismiss();
    }

    @OnClick(R.id.tvConfirm)
    public void onConfirmViewClick() {
        if (mConfirmViewClickListner != null) {
            mConfirmViewClickListner.onViewClick(this, tvConfirm);
        }
    }

    @OnClick(R.id.tvCancel)
    public void onCancelViewClick() {
        if (mCancelViewClickListner != null) {
            mCancelViewClickListner.onViewClick(this, tvCancel);
        }
    }

    public HotelOrderConfirmDialog(Context context) {
        super(context, 0);
        // Window setup comes before setContentView because requestFeature is rejected once content
        // exists.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hotel_order_confirm);
    }

    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
    }

    public void setTextInfo(CharSequence text) {
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    public void setCancelText(CharSequence text) {
        if (tvCancel != null) {
            tvCancel.setText(text);
        }
    }

    public void setConfirmText(CharSequence text) {
        if (tvConfirm != null) {
            tvConfirm.setText(text);
        }
    }

    public void setOnConfirmViewClickListner(OnViewClickListener listner) {
        mConfirmViewClickListner = listner;
    }

    public void setOnCancelViewClickListner(OnViewClickListener listner) {
        mCancelViewClickListner = listner;
    }

    /**
     * Passing true shows the close view, and passing false hides it through ViewUtil's gone
     * helper.
     */
    public void setNeedShowCloseImageView(boolean needShow) {
        if (needShow) {
            ViewUtil.showView(vClose);
        } else {
            ViewUtil.goneView(vClose);
        }
    }
}
