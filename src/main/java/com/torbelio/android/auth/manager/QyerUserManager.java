package com.torbelio.android.auth.manager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.bean.Oauth;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.bean.VerifyBean;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.http.AuthApi;
import com.torbelio.android.auth.prefs.UserPrefs;
import com.torbelio.android.auth.sso.SNSBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import rx.functions.Action1;

/**
 * The account of the signed-in user: kept in UserPrefs; signed in (password, SMS code, third-party account, each
 * behind the server's image-code check), bound and signed out through the server.
 */
public class QyerUserManager {

    public static final String CAPTCHA_SCENE_ACCOUNTLOGIN = "account_login";
    public static final String CAPTCHA_SCENE_REGISTER_MOBILE = "register_mobile";
    public static final String CAPTCHA_SCENE_REGISTER_QQ = "register_qq";
    public static final String CAPTCHA_SCENE_REGISTER_WEIBO = "register_weibo";
    public static final String CAPTCHA_SCENE_REGISTER_WEIXIN = "register_weixin";

    /** The check of getSmsOrAccmoutVerify: 1 sends an SMS code to the phone, 2 signs in with the password. */
    public static final int VERIFY_TYPE_SMS = 1;
    public static final int VERIFY_TYPE_ACCOUNT = 2;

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

    /** The signed-in user's id ("" when signed out). */
    public String getUserId() {
        return mUserPrefs.getUserId();
    }

    public boolean isLogin() {
        return mUserPrefs.isLogin();
    }

    /** A sign-in page opens: no third-party account is waiting to be bound yet. */
    public void initLogin() {
        mLastSnsType = "";
    }

    private String mLastSnsType = "";

    /** A registration page opens, for a plain account ("") or one of a third-party type (qq, weibo, weixin). */
    public void initRegist(String type) {
        mLastSnsType = type == null ? "" : type;
    }

    /** Sends the SMS code of a registration to the phone, behind the scene's image code. */
    public void sendRegistCode(String countryCode, String mobile, String captcha, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("nationcode", countryCode);
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        QyerRequest<String> request = QyerReqFactory.newPost(AuthApi.URL_USER_SEND_REGIST_CODE, String.class, params);
        listener.onAccountTaskPre();
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(
                data -> listener.onAccountTaskSuccess(data),
                throwable -> fail(listener, throwable, null));
    }

    /** Makes the account of a phone ("countrycode-phone") with its SMS code; the answer is the signed-in user. */
    public void registByPhone(String mobile, String code, String username, String password, SNSBean bean, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("username", username);
        params.put("password", password);
        launchUser(AuthApi.URL_USER_REGIST_BY_PHONE, params, bean, listener);
    }

    /**
     * Completes a sign-in whose user is stored: remembers how it was made, tells the app's auth listener and posts
     * LoginDoneEvent, which closes the sign-in pages.
     */
    public void loginIn() {
        mUserPrefs.saveLastLogin(mLastSnsType);
        AuthInfoConfig.AuthListener authListener = AuthInfoConfig.getInstance().listener;
        if (authListener != null) {
            authListener.onLoginSuccess();
        }
        EventBus.getDefault().post(new LoginDoneEvent());
    }

    /** Password sign-in; the account is a user name, a mail address or "countrycode-phone". */
    public void loginQyerByAccount(String account, String password, String captcha, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("username", account);
        params.put("password", password);
        params.put("captcha", captcha);
        params.put("grant_type", "password");
        mLastSnsType = "";
        launchUser(AuthApi.URL_USER_LOGIN, params, null, listener);
    }

    /** Sign-in with a phone and the SMS code sent to it. */
    public void loginQyerByPhone(String countryCode, String mobile, String code, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("nationcode", countryCode);
        params.put("mobile", mobile);
        params.put("code", code);
        mLastSnsType = "";
        launchUser(AuthApi.URL_USER_LOGIN_BY_PHONE, params, null, listener);
    }

    /** Sign-in with a third-party account; a failure hands the account back, for binding. */
    public void loginQyerBySSO(SNSBean bean, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("type", bean.getSnsType());
        params.put("access_token", bean.getSnsTokean());
        params.put("sns_user_id", bean.getSnsUserId());
        params.put("sns_username", bean.getSnsName());
        mLastSnsType = bean.getSnsType();
        launchUser(AuthApi.URL_USER_SSO_LOGIN, params, bean, listener);
    }

    /** Binds a third-party account to the account just signed in. */
    public void bindThirdAuthAccount(String token, String uid, SNSBean bean) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", token);
        params.put("user_id", uid);
        params.put("type", bean.getSnsType());
        params.put("access_token", bean.getSnsTokean());
        params.put("sns_user_id", bean.getSnsUserId());
        mLastSnsType = bean.getSnsType();
        QyerRequest<String> request = QyerReqFactory.newPost(AuthApi.URL_USER_BIND_SNS, String.class, params);
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(s -> { }, throwable -> { });
    }

    /**
     * Sign-in with a phone ("countrycode-phone") and its SMS code that binds a third-party account to the account
     * signed in. When the phone and the third-party account each have an account, the server names both (an
     * account conflict, which fails with that user) until a second call names the chosen account (uid).
     */
    public void loginBySmsCodeByThird(String mobile, String code, SNSBean bean, String uid, final ThirdAccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", bean.getSnsType());
        params.put("access_token", bean.getSnsTokean());
        params.put("sns_user_id", bean.getSnsUserId());
        params.put("sns_username", bean.getSnsName());
        params.put("user_id", uid == null ? "" : uid);
        mLastSnsType = bean.getSnsType();
        QyerRequest<String> request = QyerReqFactory.newPost(AuthApi.URL_USER_LOGIN_BY_PHONE_THIRD, String.class, params);
        listener.onThirdAccountTaskPre();
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(data -> {
            User user = readUser(data, new User());
            JSONObject json = data == null || data.isEmpty() ? new JSONObject() : JSON.parseObject(data);
            if (json.containsKey("users")) {
                user.setUsers(json.getObject("users", User.Users.class));
                user.setOauth(json.getObject("oauth", Oauth.class));
                listener.onThirdAccountTaskFailed(json.getString("msg"), 0, user);
            } else {
                listener.onThirdAccountTaskSuccess(user);
            }
        }, throwable -> listener.onThirdAccountTaskFailed(throwable.getMessage(),
                throwable instanceof JoyError ? ((JoyError) throwable).getStatus() : -1, null));
    }

    /**
     * First step of an SMS code request (type 1) or a password sign-in (type 2): the answer says which check comes
     * next (VerifyBean mode).
     */
    public void getSmsOrAccmoutVerify(String mobile, String password, int type, SNSBean bean, AccountListener listener) {
        Map<String, String> params = verifyParams(mobile, password, type, bean);
        launchVerify(AuthApi.URL_USER_VERIFY, params, listener);
    }

    /**
     * Second step, with the check passed: mode 1 with the Geetest result, mode 2 with the image code. Type 1 then has
     * the code sent (the answer names the phone), type 2 signs in (the answer is the user).
     */
    public void getSmsOrAccmoutVerifyStep2(String mobile, String password, int type, SNSBean bean, int mode, String imageCode,
                                           org.json.JSONObject geetest, AccountListener listener) {
        Map<String, String> params = verifyParams(mobile, password, type, bean);
        params.put("mode", String.valueOf(mode));
        params.put("captcha", imageCode);
        if (geetest != null) {
            params.put("geetest", geetest.toString());
        }
        mLastSnsType = bean == null ? "" : bean.getSnsType();
        launchVerify(AuthApi.URL_USER_VERIFY_STEP2, params, listener);
    }

    /** A new image code of the scene, as a Bitmap. */
    public void getCaptcha(String scene, String url, final AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("scene", scene);
        QyerRequest<JSONObject> request = QyerReqFactory.newPost(url, JSONObject.class, params);
        listener.onAccountTaskPre();
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(data -> {
            byte[] png = Base64.decode(data.getString("captcha"), Base64.DEFAULT);
            listener.onAccountTaskSuccess(BitmapFactory.decodeByteArray(png, 0, png.length));
        }, throwable -> fail(listener, throwable, null));
    }

    private Map<String, String> verifyParams(String mobile, String password, int type, SNSBean bean) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        if (password != null) {
            params.put("password", password);
        }
        if (bean != null) {
            params.put("sns_type", bean.getSnsType());
            params.put("sns_user_id", bean.getSnsUserId());
        }
        return params;
    }

    private void launchVerify(String url, Map<String, String> params, final AccountListener listener) {
        QyerRequest<String> request = QyerReqFactory.newPost(url, String.class, params);
        listener.onAccountTaskPre();
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(
                data -> listener.onAccountTaskSuccess(readUser(data, new VerifyBean())),
                throwable -> fail(listener, throwable, null));
    }

    private void launchUser(String url, Map<String, String> params, final SNSBean bean, final AccountListener listener) {
        QyerRequest<String> request = QyerReqFactory.newPost(url, String.class, params);
        listener.onAccountTaskPre();
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(
                data -> listener.onAccountTaskSuccess(readUser(data, new User())),
                throwable -> fail(listener, throwable, bean));
    }

    private static void fail(AccountListener listener, Throwable throwable, SNSBean bean) {
        int status = throwable instanceof JoyError ? ((JoyError) throwable).getStatus() : -1;
        listener.onAccountTaskFailed(throwable.getMessage(), status, bean);
    }

    /** The session data into the user: its fields, the flags, and the token (under oauth_token, or flat). */
    static <T extends User> T readUser(String data, T user) {
        JSONObject json = data == null || data.isEmpty() ? new JSONObject() : JSON.parseObject(data);
        if (user instanceof VerifyBean) {
            VerifyBean verify = (VerifyBean) user;
            verify.setMode(json.getIntValue("mode"));
            verify.setGeetest(json.get("geetest"));
            verify.setMobile(json.containsKey("mobile") ? json.getString("mobile") : "");
        }
        user.setUid(json.containsKey("uid") ? json.getString("uid") : "");
        user.setUsername(json.containsKey("username") ? json.getString("username") : "");
        user.setGender(json.getIntValue("gender"));
        user.setAvatar(json.containsKey("avatar") ? json.getString("avatar") : "");
        user.setCover(json.containsKey("cover") ? json.getString("cover") : "");
        user.setTitle(json.containsKey("title") ? json.getString("title") : "");
        user.setIsrisk(json.getBooleanValue("isrisk"));
        user.setNeedphone(json.getBooleanValue("needphone"));
        user.setNewuid(json.getBooleanValue("newuid"));
        JSONObject token = json.getJSONObject("oauth_token");
        User.UserToken userToken = user.new UserToken();
        userToken.setAccess_token(token != null ? token.getString("access_token") : json.getString("access_token"));
        user.setOauth_token(userToken);
        return user;
    }

    /** Removes the stored account here and tells the app's auth listener. */
    public void logout() {
        mUserPrefs.loginOut();
        AuthInfoConfig.AuthListener authListener = AuthInfoConfig.getInstance().listener;
        if (authListener != null) {
            authListener.onLogoutSuccess();
        }
    }

    /**
     * Ends the session of an account that was not verified, on the server only (the caller then logs out here);
     * risk marks it as a risk sign-out.
     */
    public void logoutQyerByRisk(final AccountListener listener, boolean risk) {
        listener.onAccountTaskPre();
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", mUserPrefs.getUserToken());
        params.put("user_id", mUserPrefs.getUserId());
        params.put("risk", risk ? "1" : "0");
        QyerRequest<String> request = QyerReqFactory.newPost(AuthApi.URL_USER_LOGOUT, String.class, params);
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(listener::onAccountTaskSuccess,
                throwable -> fail(listener, throwable, null));
    }

    /** Sends a code to the signed-in account's phone ("mobile") or mail address ("email"), to verify the account. */
    public void sendAccountVerifyCode(String way, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", mUserPrefs.getUserToken());
        params.put("way", way);
        launchVerify(AuthApi.URL_USER_SEND_VERIFY_CODE, params, listener);
    }

    /** Checks the code sent by sendAccountVerifyCode; on success the account counts as verified. */
    public void checkAccountVerifyCode(String way, String code, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", mUserPrefs.getUserToken());
        params.put("way", way);
        params.put("code", code);
        launchVerify(AuthApi.URL_USER_CHECK_VERIFY_CODE, params, listener);
    }

    /** Binds a phone, with the SMS code sent to it, to the signed-in account. */
    public void bindPhone(String token, String mobile, String code, AccountListener listener) {
        Map<String, String> params = QyerReqFactory.getDefaultParams();
        params.put("oauth_token", token);
        params.put("mobile", mobile);
        params.put("code", code);
        launchVerify(AuthApi.URL_USER_BIND_PHONE, params, listener);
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
