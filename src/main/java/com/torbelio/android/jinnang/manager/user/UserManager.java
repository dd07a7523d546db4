/*
 * Front end for the signed-in user, kept as one lazily built singleton over QyerUserManager, which
 * stores the user. A User wrapper is cached and rebuilt from the stored account while it has no
 * access token. Profile edits go to both the cache and the store. Logout sends a server request,
 * then clears the cache, stored user, push settings, cookies, analytics id and one preferences
 * file. State changes are announced through the broadcast actions declared here.
 */
package com.torbelio.android.jinnang.manager.user;

import android.content.Context;
import android.content.Intent;

import com.rentalor.util.TextUtil;
import com.ixletro.utils.SharedPrefsUtil;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.guide.user.UserService;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.setting.PushSettingActivity;
import com.torbelio.android.jinnang.utils.CookieUtil;
import com.torbelio.android.lib.util.QyerAgent;

//** 用户(登录、退出)管理类
public class UserManager {

    /**
     * Created on first getInstance call and keeps the Context passed in that first call.
     */
    private static UserManager mUserManager;
    /**
     * 登录
     */
    public final static String INTENT_ACTION_USER_LOGIN = "android.intent.qa.action.login";
    /**
     * 登出
     */
    public final static String INTENT_ACTION_USER_LOGIN_OUT = "android.intent.qa.action.login.out";
    /**
     * 用户未读通知
     */
    public final static String INTENT_ACTION_USER_NOTICE = "android.intent.qa.action.notice";
    /**
     * 私信未读数量更新
     */
    public final static String INTENT_ACTION_USER_PMS_UPDATE = "android.intent.qa.action.pms.update";
    /**
     * web 消息未读数
     */
    public final static String INTENT_ACTION_USER_WEB_MESSAGE_UPDATE = "android.intent.qa.action.message.update";
    public final static String INTENT_ACTION_USER_ORDER_CAN_FILL = "android.intent.qa.action.order.can.fill";

    private Context mContext;
    private User cacheUser;

    /**
     * Each manager instance creates its own UserService for the login and logout network requests.
     */
    private UserService mUserService = new UserService();

    public static UserManager getInstance(Context context) {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager(context);
                }
            }
        }
        return mUserManager;
    }

    /**
     * 释放单例
     */
    public static void releaseInstance() {
        // Also releases the QyerUserManager singleton, so the next getInstance builds both
        // managers again.
        if (mUserManager != null) {
            mUserManager.release();
            mUserManager = null;
        }
    }

    private UserManager(Context context) {
        mContext = context;
    }

    private void release() {
        QyerUserManager.releaseInstance();
    }

    public void loginOut(AccountListener listener) {
        QyerUserManager.getInstance(mContext).logoutQyer(listener);
    }


    public void clearUser() {
        QyerUserManager.getInstance(mContext).getUserPrefs().loginOut();
    }

    public void saveUser(User user) {
        QyerUserManager.getInstance(mContext).setUser(user.getAuthUser());
    }

    public void updateUserAvatar(String avatar) {
        // getUser may rebuild the cache first; the avatar is then set on that object and saved to
        // the store as well.
        getUser().setAvatar(avatar);
        QyerUserManager.getInstance(mContext).saveAvatar(avatar);
    }

    public void updateUserCover(String cover) {
        getUser().setCover(cover);
        QyerUserManager.getInstance(mContext).updateUserCover(cover);
    }

    //*************************************************pms****************************************************
    public void setPmsUnreadCount(int count) {
        User user = getUser();
        // Ignored for logged-out users. The broadcast goes out only on a change: a stored count of
        // 3 and a new count of 3 sends nothing, while 3 becoming 5 sends one update.
        if (user.isLogin()) {
            //pms消息有变化则发送通知
            if (user.getPmsUnreadCount() != count) {
                user.setPmsUnreadCount(count);
                mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_PMS_UPDATE));
            }
        }
    }

    public void clearNoticeCount() {
        User user = getUser();
        if (user.isLogin()) {
            user.setNoticeCount(0);
        }
    }
    //************************************************end******************************************************

    public User getUser() {
        // A cached user without a token is rebuilt on every call, so a login that happens after a
        // logged-out lookup or after userLogout shows up on the next access.
        if (cacheUser == null || TextUtil.isEmpty(cacheUser.getAccessToken())) {
            cacheUser = User.newUserInstance(QyerUserManager.getInstance(mContext).getUser());
        }
        return cacheUser;
    }

    public boolean isLogin() {
        return getUser().isLogin();
    }

    public boolean isLoginOut() {
        return !getUser().isLogin();
    }

    public String getUserToken() {
        return getUser().getAccessToken();
    }

    public String getUserId() {
        return getUser().getUid();
    }

    public String getUserName() {
        return getUser().getUserName();
    }

    public String getAvatar() {
        return getUser().getAvatar();
    }

    public void userLogout() {
        // The request is sent with the current token before the cache and the stored user are
        // cleared, because the later steps remove that token.
        mUserService.launchLogoutRequest(getUserToken());
        cacheUser = null;
        PushSettingActivity.clearPrefs();
        clearUser();
        CookieUtil.removeLocalCookie(mContext);
        QyerAgent.clearUserId();
        new SharedPrefsUtil(QaApplication.getContext(),"HomeNewerTask").removeAllKey();
    }

    public AuthInfoConfig.AuthListener getLoginListener() {
        return new AuthInfoConfig.AuthListener() {
            @Override
            public void onLoginSuccess() {
                // Announces the login, then reads the id and name through getUser, which rebuilds
                // the cache from the newly stored account while the cached copy has no token.
                mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN));
                QyerAgent.setUserId(getUserId());
                QyerAgent.setUserName(getUserName());
                mUserService.loginUserAndDownloadJnList(getUserId(),getUserToken());
            }
            @Override
            public void onLogoutSuccess() {
                // Calls userLogout through the static singleton reference instead of the enclosing
                // instance.
                mUserManager.userLogout();
            }
        };
    }
}
