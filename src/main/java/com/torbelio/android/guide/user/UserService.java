/*
 * Tells the guide server about sign-in and sign-out with fire-and-forget POSTs. Both calls add
 * their parameters to the default ones and go through launch. launch drops the response body and
 * only logs a failure, so callers learn nothing of the outcome.
 */
package com.torbelio.android.guide.user;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.LogMgr;

import java.util.Map;

import rx.functions.Action1;

/**
 * The guide server's view of the signed-in user: told of sign-in (it then lists the user's guides) and of
 * sign-out.
 */
public class UserService {

    private static final String URL_GUIDE_BASE = "https://guideapi.example";
    /**
     * Both endpoints share the base address above.
     */
    static final String URL_USER_LOGIN = URL_GUIDE_BASE + "/guide/user/login";
    static final String URL_USER_LOGOUT = URL_GUIDE_BASE + "/guide/user/logout";

    public void launchLogoutRequest(String token) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", token);
        launch(QyerReqFactory.<String>newPost(URL_USER_LOGOUT, String.class, params));
    }

    /**
     * One POST with uid and oauth_token; nothing is downloaded or returned here.
     */
    public void loginUserAndDownloadJnList(String uid, String token) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("uid", uid);
        params.put("oauth_token", token);
        launch(QyerReqFactory.<String>newPost(URL_USER_LOGIN, String.class, params));
    }

    private void launch(QyerRequest<String> request) {
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // String.valueOf turns a null message into the text "null", so the log call never
                // receives null.
                LogMgr.e("guide user", String.valueOf(throwable.getMessage()));
            }
        });
    }
}
