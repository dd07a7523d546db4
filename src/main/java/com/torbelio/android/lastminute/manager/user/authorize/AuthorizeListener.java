/*
 * Defines the status codes and single callback through which an OAuth login reports back, plus a
 * nested helper that starts a Weixin login. The helper registers the app with the Weixin SDK on
 * construction. startLogin then checks the network and whether the Weixin app can take the request
 * before sending an authorization request. A SUCCESS from the Weixin reply becomes a server login
 * through UserManager.doOauthLogin with the stored LoginCallback, and any other status goes
 * straight to the caller's listener.
 */
package com.torbelio.android.lastminute.manager.user.authorize;

import android.app.Activity;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.utils.UUIDUtils;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public interface AuthorizeListener{

    /**
     * Status codes passed as the first argument of onCallBack: SUCCESS and RESPONSE are positive,
     * and every failure code is negative.
     */
    public static final int SUCCESS           = 1000;
    public static final int CANCEL           = -1001;
    public static final int RENAME           = -1002;
    public static final int ERROR           = -1003;
    public static final int NET_ERROR           = -1004;
    public static final int NOT_INSTALL           = -1005;
    public static final int RESPONSE = 2001;
    //oauth登录回调
    public void onCallBack(int status, Object responseObj, String msg);

    class WeixinAuthorizeUtil{
        private IWXAPI api;
        /**
         * Created once per helper and passed with the inner listener to
         * WXEntryActivity.setListener.
         */
        private String mUUID;
        Activity  mContext;
        private AuthorizeListener mAuthorizeListener;
        UserManager.LoginCallback  mLoginCallback;

        public WeixinAuthorizeUtil(Activity mContext,AuthorizeListener _AuthorizeListener,UserManager.LoginCallback _LoginCallback) {
            this.mContext = mContext;
            this.mAuthorizeListener = _AuthorizeListener;
            mUUID = UUIDUtils.getUUID();
            mLoginCallback=_LoginCallback;
            initAPI();
        }
        private void initAPI() {
            // initAPI runs from the constructor, so the SDK handle is created and registered once
            // per helper.
            if(api==null){
                api = WXAPIFactory.createWXAPI(QyerApplication.getContext(),
                        "YOUR_WEIXIN_APP_ID", false);
                api.registerApp("YOUR_WEIXIN_APP_ID");
            }
        }

        public  void  startLogin(){
            // The network check comes first, so an offline device gets NET_ERROR with an empty
            // message even when Weixin is missing.
            if(DeviceUtil.isNetworkDisable()){
                mAuthorizeListener.onCallBack(AuthorizeListener.NET_ERROR,null,"");
            }else{
                if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                    loginBySSO();
                } else {
                    Logger.debug("no weixin");
                    // The message here is null, unlike the empty string sent for NET_ERROR, so
                    // listeners must accept a null msg.
                    mAuthorizeListener.onCallBack(AuthorizeListener.NOT_INSTALL, null, null);
                }
            }
        }

        /**
         * Registers the inner listener with WXEntryActivity before sendReq so that it is in place
         * when the reply is handled.
         */
        private void loginBySSO() {
            // 设置监听
            WXEntryActivity.setListener(mUUID,new AuthorizeListener()
            {
                @Override
                public void onCallBack(int status,Object responseObj,String msg) {
                    if(status==AuthorizeListener.SUCCESS){
                        // On SUCCESS the response object is cast to SNSBean; any other type would
                        // throw ClassCastException here.
                        SNSBean mSNSBean = (SNSBean)responseObj;
                        UserManager mUserManager = UserManager.getInstance(mContext);
                        mUserManager.doOauthLogin(mSNSBean, mLoginCallback);
                    }else{
                        mAuthorizeListener.onCallBack(status,responseObj,msg);
                    }
                }
            });

            // Requests user-info scope; the state string is sent as given.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "tripsite_demo";
            api.sendReq(req);
        }
    }
}
