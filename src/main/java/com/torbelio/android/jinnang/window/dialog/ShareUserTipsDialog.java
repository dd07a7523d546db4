/*
 * Shows a full-screen tip overlay anchored to the top-right corner, displaying the text passed to
 * the constructor. Tapping either the OK button or the container closes it.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torbelio.android.jinnang.R;

public class ShareUserTipsDialog extends Dialog {

    private String tipsText;

    public ShareUserTipsDialog(@NonNull Context context, String tipsText) {
        super(context, R.style.ex_theme_dialog);
        // The text is only applied in onCreate. There is no setter, so it is fixed once the dialog
        // is constructed.
        this.tipsText = tipsText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_user_profile_share_tips);
        Window window = getWindow();
        // MATCH_PARENT in both directions lets the layout position its bubble itself. The gravity
        // pins the window to the top-right.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;

        findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUserTipsDialog.this.dismiss();
            }
        });
        // Tapping anywhere on ll_dialog also dismisses, so touches outside the tip content close
        // the overlay as well.
        findViewById(R.id.ll_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUserTipsDialog.this.dismiss();
            }
        });

        ((TextView) findViewById(R.id.iv_share)).setText(tipsText);
    }
}
