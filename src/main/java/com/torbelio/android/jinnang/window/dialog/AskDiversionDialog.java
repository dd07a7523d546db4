/*
 * Shows a centered modal dialog, 312dp wide, with a close icon and a "go ask" action. Tapping the
 * action forwards to the registered OnButtonClickListener, and the close icon cancels the dialog.
 * The window size, views and click handlers are set up in the initContentView override.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.torbelio.android.jinnang.R;

public class AskDiversionDialog extends QaBaseDialog {
    ImageView ivClose;
    TextView actionGoAsk;
    /**
     * Can stay null; until setOnButtonClickListener is called, taps on the action do nothing.
     */
    private OnButtonClickListener mLisn;

    public AskDiversionDialog(Context context) {
        super(context, R.style.dialog_coupon_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_ask_diversion_dialog);
    }

    @Override
    protected void initContentView() {

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The fixed 312dp width is converted to pixels for the current screen density, and the
        // height follows the content.
        attributes.width =  DensityUtil.dip2px(312f);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        ivClose = findViewById(R.id.ivClose);
        actionGoAsk = findViewById(R.id.tvGoAsk);

        actionGoAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisn != null) {
                    mLisn.goAsk();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener registered on the dialog
                // is notified before it closes.
                cancel();
            }
        });
        // Touches outside the window are ignored, so the close icon is the on-screen way out.
        setCanceledOnTouchOutside(false);
    }

    public void setOnButtonClickListener(OnButtonClickListener lisn) {
        this.mLisn = lisn;
    }

    /**
     * Implementers must supply both methods, but the views in this dialog only call goAsk.
     */
    public interface OnButtonClickListener {
        void goChat();

        void goAsk();
    }
}
