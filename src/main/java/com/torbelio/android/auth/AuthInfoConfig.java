/*
 * Holds login settings (social-network keys, client credentials, user agent, shared-preferences
 * name) and callbacks in one process-wide instance. The first getInstance call creates that
 * instance under a class lock and starts MemberSDK and AlibcTradeSDK initialisation with the
 * application context, only logging each result. setParams swaps in an instance built elsewhere,
 * and getInstance then returns it without running that initialisation. The string settings stay
 * empty until callers assign them.
 */
package com.torbelio.android.auth;

import android.app.Activity;
import android.app.Application;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.InitResultCallback;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.ixletro.ui.BaseApplication;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.auth.http.AuthApi;

public class AuthInfoConfig {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AuthInfoConfig defaultInstance;
    public String SNS_WX_APP_ID = "";
    public String SNS_WX_APP_SECRET = "";
    public String SNS_SINAWEIBO_KEY = "";
    public String SNS_SINAWEIBO_SECRET = "";
    public String SNS_SINAWEIBO_REDIRECT_URL = "";
    public String SNS_SINAWEIBO_SCOPE = "";
    public String USER_SP = "";
    public String SNS_QQ_APPID = "";
    public String WEBVIEW_USER_AGENT = "";
    public String CLIENT_ID = "";
    public String CLIENT_SECRET = "";
    /**
     * Static, so this flag and postUrl are shared regardless of which instance is current;
     * third-party login is shown unless a caller sets this to false.
     */
    public static boolean IsShowThirdLogin = true;
    public static String postUrl;
    public AuthListener listener;
    public UrlListener urlListener;

    /**
     * Replaces the shared instance without locking; passing null makes the next getInstance build
     * a new one and run SDK initialisation again.
     */
    public static void setParams(AuthInfoConfig defaultInstanceTemp) {
        defaultInstance = defaultInstanceTemp;
    }

    private AuthInfoConfig() {
    }

    public static AuthInfoConfig getInstance() {
        if (defaultInstance == null) {
            synchronized (AuthInfoConfig.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance and initialising the SDKs twice.
                if (defaultInstance == null) {
                    defaultInstance = new AuthInfoConfig();

                    MemberSDK.init(BaseApplication.getContext(), new InitResultCallback() {
                        @Override
                        public void onSuccess() {
                            LogMgr.e("alibaba AlibcTradeSDK init","onSuccess:");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LogMgr.e("alibaba MemberSDK init","onFailure:"+code+","+msg);
                        }
                    });

                    // The cast requires BaseApplication.getContext() to return the Application
                    // object itself, or this throws ClassCastException.
                    AlibcTradeSDK.asyncInit((Application) BaseApplication.getContext(), new AlibcTradeInitCallback() {
                        @Override
                        public void onSuccess() {
                            //初始化成功
                            LogMgr.e("alibaba AlibcTradeSDK trade init","onSuccess:");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //初始化失败
                            LogMgr.e("alibaba AlibcTradeSDK trade init","onFailure:"+code+","+msg);
                        }
                    });
                }
            }
        }
        return defaultInstance;
    }

    public interface AuthListener {

        /**
         * 接收到登录信息
         */
        void onLoginSuccess();

        /**
         * 接收到退出登录信息
         */
        void onLogoutSuccess();
    }

    public interface UrlListener {

        /**
         * 点击反馈
         */
        void onOpenFeedBack(Activity activity);

        /**
         * 点击跳转url
         */
        void onOpenUrl(Activity activity, String url);
    }


    /**
     * Static, so it can be called without triggering getInstance and its SDK initialisation.
     */
    public static void disableHttps() {
        AuthApi.disableHttps();
    }
}
