package com.torbelio.android.auth.manager;

import android.content.Context;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.prefs.UserPrefs;

import java.util.Map;

import rx.functions.Action1;

/**
 * The account of the signed-in user: kept in UserPrefs, and signed out through the server.
 */
public class QyerUserManager {

    private static QyerUserManager sInstance;
    private final UserPrefs mUserPrefs;

    private QyerUserManager(Context context) {
        mUserPrefs = new UserPrefs(context.getApplicationContext());
    }

    public static synchronized QyerUserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QyerUserManager(context);
        }
        return sInstance;
    }

    public static synchronized void releaseInstance() {
        sInstance = null;
    }

    public UserPrefs getUserPrefs() {
        return mUserPrefs;
    }

    public User getUser() {
        return mUserPrefs.getUser();
    }

    public void setUser(User user) {
        mUserPrefs.setUserInfo(user);
    }

    public void saveAvatar(String avatar) {
        mUserPrefs.saveAvatar(avatar);
    }

    public void updateUserCover(String cover) {
        mUserPrefs.saveCover(cover);
    }

    /**
     * Signs out on the server; on success the stored account is removed and the app's auth listener told.
     */
    public void logoutQyer(final AccountListener listener) {
        listener.onAccountTaskPre();
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", mUserPrefs.getUserToken());
        params.put("user_id", mUserPrefs.getUserId());
        QyerRequest<String> request = QyerReqFactory.newPost(AuthApi.URL_USER_LOGOUT, String.class, params);
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                mUserPrefs.loginOut();
                listener.onAccountTaskSuccess(s);
                AuthInfoConfig.AuthListener authListener = AuthInfoConfig.getInstance().listener;
                if (authListener != null) {
                    authListener.onLogoutSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                int status = throwable instanceof JoyError ? ((JoyError) throwable).getStatus() : -1;
                listener.onAccountTaskFailed(throwable.getMessage(), status, null);
            }
        });
    }
}
