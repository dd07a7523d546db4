/*
 * Runs a third-party login through a web-view authorization screen and reports the outcome to an
 * AuthorizeListener. startLogin checks connectivity first. It then registers a callback under a
 * per-instance UUID and launches the screen with that same UUID, so the result comes back to this
 * instance.
 */
package com.torbelio.android.lastminute.manager.user;

import android.app.Activity;

import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.user.AuthorizeData;
import com.torbelio.android.lastminute.utils.UUIDUtils;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.manager.user.authorize.WebLoginAuthorizeActivity;

/**
 * QQ登录帮助类<br>
 */
public class QQAuthorizeUtil {
	Activity mContext;
	private AuthorizeListener mAuthorizeListener;
    private String mUUID;
    UserManager.LoginCallback mLoginCallback;

	public QQAuthorizeUtil(Activity context, AuthorizeListener authorizeListener, UserManager.LoginCallback loginCallback) {
		mContext = context;
		mAuthorizeListener = authorizeListener;
        mUUID = UUIDUtils.getUUID();
        mLoginCallback = loginCallback;
	}

	public void startLogin() {
		// 无网
		if (DeviceUtil.isNetworkUnavailable()) {
			// Without network the flow stops here, reporting code -1004 with null data and an
			// empty description before any screen opens.
			mAuthorizeListener.onCallBack(-1004, null, "");
			return;
		}
        loginByWebView();
	}

    // webview授权登录
    private void loginByWebView() {
        // The listener is registered before the activity starts so that it is already in place
        // when the screen delivers its result.
        WebLoginAuthorizeActivity.setListener(mUUID, new AuthorizeListener() {
            @Override
            public void onCallBack(int error, Object object, String desc) {
                AuthorizeData data = (AuthorizeData) object;
                int code = -1003;
                // Only status 1 counts as success: the code becomes 1000 and the user is saved
                // before the caller's listener runs; any other status keeps -1003.
                if (data.getStatus() == 1) {
                    code = 1000;
                    QyerApplication.getUserManager().saveUser(data.getUser());
                }
                mAuthorizeListener.onCallBack(code, data.getUser(), data.getInfo());
            }
        });
        WebLoginAuthorizeActivity.startActivityForResult(mContext, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", 1001, mUUID);
    }
}
