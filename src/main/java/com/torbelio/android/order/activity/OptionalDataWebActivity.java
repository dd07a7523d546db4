package com.torbelio.android.order.activity;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.LogMgr;
import com.ixletro.webview.ui.BaseWebX5Activity;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.utils.QaDialogBaseUtil;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.torbelio.order.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述：补充用户信息的 WebView 页
 *
 */
public class OptionalDataWebActivity extends BaseWebX5Activity {

    private QaConfirmDialog mBackDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume using the activity's simple class name.
        OrderModuleRaUtil.getInstance().trigger(this.getClass().getSimpleName());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindDialog();
            }
        });
        setTitle("补充信息");
        ((Toolbar.LayoutParams) getTitleTextView().getLayoutParams()).rightMargin = DimenCons.HORIZONTAL_MARGINS;
    }

    private void showRemindDialog() {
        // The dialog is built once and reused; its confirm button only dismisses it so the user
        // keeps editing, while its cancel button finishes the activity.
        if (mBackDialog == null) {
            mBackDialog = QaDialogBaseUtil.getConfirmDialog(this, R.string.qyorder_user_data_remind, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                }
            });
            mBackDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    finish();
                }
            });
            mBackDialog.setConfirmText(R.string.qyorder_continue_append);
            mBackDialog.setCancelText(R.string.qyorder_confirm_finish);
        }
        // Skips showing when the dialog is already visible, so repeated back taps don't stack it.
        if (!mBackDialog.isShowing()) {
            mBackDialog.show();
        }
    }

    @Override
    public boolean onOverrideUrl(WebView webView, String urlStr) {
        try {
            Uri uri = Uri.parse(urlStr);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            if (scheme.equals("lastminute") && host.equals("page") && path.equals("/close")) {
                finish();
                return true;
            }
        } catch (Exception e) {
            if (LogMgr.DEBUG) {
                e.printStackTrace();
            }
        }
        return super.onOverrideUrl(webView, urlStr);
    }

    /**
     * Opens the page at the given url through the base class's startTarget.
     */
    public static void startActivity(Activity context, String url) {
        startTarget(OptionalDataWebActivity.class, context, url);
    }

}
