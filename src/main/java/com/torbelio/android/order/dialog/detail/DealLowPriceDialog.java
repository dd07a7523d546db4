/*
 * Shows a deal's low-price guarantee text in a dialog with a buy button. The DealLowPrice is given
 * at construction and read when the view is built; a tap on buy closes the dialog and then hands
 * on to the optional listener.
 */
package com.torbelio.android.order.dialog.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.order.bean.deal.DealLowPrice;
import com.torbelio.order.R;

/**
 * The low-price guarantee of a deal: its text, and a buy button that goes to the listener.
 */
public class DealLowPriceDialog extends QaBaseDialog {

    public interface OnBuyClickListener {
        void onBuyClick();
    }

    /**
     * Must not be null: initContentView reads it without a check.
     */
    private final DealLowPrice mLowPrice;
    private OnBuyClickListener mOnBuyClickListener;

    public DealLowPriceDialog(Context context, DealLowPrice lowPrice) {
        super(context);
        mLowPrice = lowPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_dialog_deal_low_price);
    }

    @Override
    protected void initContentView() {
        TextView tvText = findViewById(R.id.tvText);
        // When the tag info is null the text view keeps whatever the layout gives it.
        if (mLowPrice.getLowtaginfo() != null) {
            tvText.setText(mLowPrice.getLowtaginfo().getTxt());
        }
        findViewById(R.id.tvBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the buy action starts from
                // a closed dialog; with no listener the tap only closes it.
                dismiss();
                if (mOnBuyClickListener != null) {
                    mOnBuyClickListener.onBuyClick();
                }
            }
        });
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        mOnBuyClickListener = listener;
    }
}
