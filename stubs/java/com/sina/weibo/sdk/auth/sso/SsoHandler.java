// Stand-in for the Weibo SDK's SsoHandler (sign-in). There is no Weibo client or account here:
// authorize(), authorizeClientSso() and authorizeWeb() report onFailure to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "未安装微博客户端"));
    }

    public void authorizeClientSso(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "未安装微博客户端"));
    }

    public void authorizeWeb(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "无法连接微博"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
