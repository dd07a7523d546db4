/*
 * Alert dialog with a title above its text, using the qyer_dialog_alert_title layout; the title is
 * filled before the body and confirm views.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.os.Bundle;

import com.torbelio.android.guide.R;

public class QyerAlertTitleDialog extends QyerAlertDialog {

    public QyerAlertTitleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qyer_dialog_alert_title);
    }

    @Override
    protected void initContentView() {
        // 初始化title控件
        initTitleView();

        // 初始化内容控件
        super.initContentView();
    }

}
