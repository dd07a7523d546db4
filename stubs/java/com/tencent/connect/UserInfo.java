// Stand-in for the QQ connect SDK's UserInfo. The QQ user-info service cannot be reached here: the
// listener gets onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public static final int ERROR_NETWORK_UNAVAILABLE = -2;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(ERROR_NETWORK_UNAVAILABLE, "无法获取QQ用户信息", null));
    }
}
