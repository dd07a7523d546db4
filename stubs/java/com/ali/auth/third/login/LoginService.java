// Stand-in for Alibaba (Taobao) MemberSDK's LoginService. No Taobao account exists here: auth() reports
// a failure, there is never a valid session, and logout() succeeds.
package com.ali.auth.third.login;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.login.callback.LogoutCallback;

public class LoginService {

    public static final int CODE_NO_ACCOUNT = 10003;

    public boolean checkSessionValid() {
        return false;
    }

    public void auth(LoginCallback callback) {
        callback.onFailure(CODE_NO_ACCOUNT, "没有可用的淘宝账号");
    }

    public void logout(LogoutCallback callback) {
        callback.onSuccess();
    }
}
