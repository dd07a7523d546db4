/*
 * Asks the user to log in, with a message and cancel and confirm buttons whose views are found by
 * id in initContentView. Each button calls the matching method of onLoginBtnClickListener with the
 * dialog, and neither button closes it. The text setters use the views without null checks, so
 * initContentView must have run before they are called.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.jinnang.R;

public class LoginDialog extends QaBaseDialog {

    TextView cancle;
    TextView confirm;
    TextView contentText;

    private onLoginBtnClickListener listener;

    public LoginDialog(Activity context) {
        // Uses the one-argument base constructor, so no theme is chosen here.
        super(context);
        setContentView(R.layout.dialog_login);
    }

    @Override
    protected void initContentView() {
        contentText = (TextView) findViewById(R.id.tvText);
        cancle = (TextView) findViewById(R.id.tvCancel);
        confirm = (TextView) findViewById(R.id.tvConfirm);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancleListener(LoginDialog.this);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirmListener(LoginDialog.this);
                }
            }
        });
    }

    public void setContentText(String str) {
        contentText.setText(str);
    }

    public void setCancleText(String str) {
        cancle.setText(str);
    }

    public void setConfirmText(String str) {
        confirm.setText(str);
    }

    public void setListener(onLoginBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it or change its texts.
     */
    public interface onLoginBtnClickListener {
        void onCancleListener(QaBaseDialog dialog);

        void onConfirmListener(QaBaseDialog dialog);
    }
}
