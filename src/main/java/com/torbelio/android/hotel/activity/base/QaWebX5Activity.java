/*
 * Hosts web pages in the X5 WebView and adapts them to the app: every URL override is handed to
 * the hotel router, and JavaScript alert and confirm calls are shown with the app's own dialogs. A
 * broadcast receiver lives from onCreate to onDestroy and listens for login and logout. A login
 * asks the presenter to reload. File chooser requests store their WebView callback and open the
 * photo album picker. onActivityResult later answers the stored callback and clears it. finish
 * dismisses any open dialog before the activity closes.
 */
package com.torbelio.android.hotel.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rentalor.util.TextUtil;
import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmTitleDialog;
import com.ixletro.webview.ui.BaseWebX5Activity;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.common.QaDialogMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * 针对自身业务，封装通用创建与调用
 */
public class QaWebX5Activity extends BaseWebX5Activity {

    /**
     * Only these two actions are in the receiver's filter, so another component must broadcast one
     * of them for onLoginStatusChanged to run.
     */
    public static final String INTENT_ACTION_USER_LOGIN     = "android.intent.qa.action.login";
    public static final String INTENT_ACTION_USER_LOGIN_OUT = "android.intent.qa.action.login.out";

    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (INTENT_ACTION_USER_LOGIN.equals(intent.getAction())) {
                onLoginStatusChanged(true);
            } else if (INTENT_ACTION_USER_LOGIN_OUT.equals(intent.getAction())) {
                onLoginStatusChanged(false);
            }
        }
    };

    /**
     * Both dialogs are created on first use and reused afterwards, so their texts and listeners
     * are set again on every JavaScript call.
     */
    private QaAlertDialog        mAlertDialog;
    private QaConfirmTitleDialog mConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with unregisterLoginReceiver in onDestroy, since unregisterReceiver
        // throws for a receiver that is not registered.
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    /**
     * 内部通用调用方法，子类可重写
     */
    @Override
    public boolean onOverrideUrl(WebView view, WebResourceRequest request) {
        // Reduces the request to its URL string so both overloads reach the same router decision.
        return onOverrideUrl(view, String.valueOf(request.getUrl()));
    }

    @Override
    public boolean onOverrideUrl(WebView view, String url) {
        // Whatever the router returns is passed back to the base class as the override decision
        // for this URL.
        return QyHotelConfig.getQyerRouter().goRouter4Common(this, url);
    }

    /**
     * 注册登录状态广播接收器
     */
    protected void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_USER_LOGIN);
        filter.addAction(INTENT_ACTION_USER_LOGIN_OUT);
        registerReceiver(mLoginReceiver, filter);
    }

    /**
     * 取消注册广播接收器
     */
    protected void unregisterLoginReceiver() {
        unregisterReceiver(mLoginReceiver);
    }

    /**
     * 登录状态改变回调
     */
    protected void onLoginStatusChanged(boolean isLogin) {
        // Broadcasts arriving while the activity is finishing are ignored, and a logout changes
        // nothing on the page.
        if (isFinishing()) {
            return;
        }
        if (isLogin) {
            getPresenter().reload();
        }
    }

    /**
     * 检查是否登录，如未登录，跳转登录界面
     */
    protected boolean checkIsLogin() {
        // Returning false after opening the login screen lets the caller stop its action; a later
        // login broadcast triggers the reload.
        if (!QyHotelConfig.getLoginService().isLogin()) {
            QyHotelConfig.getLoginService().startLoginActivity(this);
            return false;
        }
        return true;
    }


    /**
     * These request codes tell onActivityResult which kind of stored callback it must answer.
     */
    public static final int FILECHOOSER_RESULTCODE           = 1000;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 1001;

    /**
     * Only one pending callback of each kind is kept; a new chooser request replaces any earlier
     * one.
     */
    private ValueCallback<Uri>   mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public void onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        QyHotelConfig.getQyerRouter().startPhotoAlbumPickActivity4Result(this, FILECHOOSER_RESULTCODE);

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback) {
        // Returning true tells the WebView that the result will arrive later through
        // filePathCallback.
        mUploadMessageForAndroid5 = filePathCallback;
        QyHotelConfig.getQyerRouter().startPhotoAlbumPickActivity4Result(this, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // A cancelled pick or missing data gives a null Uri to the single-value callback but an
        // empty array (new Uri[]{}) to the array callback, and each callback is cleared once
        // answered.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
        if (mAlertDialog == null) {
            mAlertDialog = new QaAlertDialog(view.getContext());
        }
        mAlertDialog.setContentText(message);
        mAlertDialog.setConfirmText(R.string.confirm_ding);
        // The confirm button and a cancel (for example the back key) both resolve jsResult, so the
        // script's pending alert is completed on either path.
        mAlertDialog.setOnConfirmViewClickListener((dialog, v) -> {
            jsResult.confirm();
            dialog.dismiss();
        });
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnCancelListener(dialog -> {
            jsResult.cancel();
            dialog.dismiss();
        });
        mAlertDialog.show();
        // Returning true marks the alert as handled here, so the WebView does not show its own
        // dialog.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String jsonStr, JsResult jsResult) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new QaConfirmTitleDialog(view.getContext());
        }
        // The text is expected as JSON with title, message, confirm and cancel. If parsing throws
        // or gives no message, the raw string is shown with the default tip title and buttons; a
        // plain "Delete?" ends up as the dialog body.
        QaDialogMessage qaDialogMessage = null;
        try {
            qaDialogMessage = JSON.parseObject(jsonStr, QaDialogMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qaDialogMessage == null || TextUtil.isEmpty(qaDialogMessage.getMessage())) {
            mConfirmDialog.setTitleText(R.string.tip);
            mConfirmDialog.setContentText(jsonStr);
            mConfirmDialog.setConfirmText(R.string.confirm_ding);
            mConfirmDialog.setCancelText(R.string.cancel);
        } else {
            mConfirmDialog.setTitleText(qaDialogMessage.getTitle());
            mConfirmDialog.setContentText(qaDialogMessage.getMessage());
            mConfirmDialog.setConfirmText(qaDialogMessage.getConfirm());
            mConfirmDialog.setCancelText(qaDialogMessage.getCancel());
        }

        mConfirmDialog.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                jsResult.confirm();
                dialog.dismiss();
            }
        });
        mConfirmDialog.setCanceledOnTouchOutside(false);
        // With touch-outside and back cancelling disabled, only the two buttons close the dialog,
        // and each resolves jsResult.
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View v) {
                jsResult.cancel();
                dialog.cancel();
            }
        });
        mConfirmDialog.show();
        return true;
    }


    @Override
    public void finish() {
        // Open dialogs are dismissed before super.finish so no dialog window outlives the
        // activity.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        super.finish();
    }
}
