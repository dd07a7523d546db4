package com.torbelio.android.lastminute.wxapi;

import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.manager.user.authorize.SNSBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's answer screen of the app: the answer to a sign-in goes to the listeners registered for it.
 */
public class WXEntryActivity extends WXAuthActivty {

    private static final Map<String, AuthorizeListener> LISTENERS = new HashMap<>();

    /** Registers the listener that the sign-in started under this uuid reports to. */
    public static void setListener(String uuid, AuthorizeListener listener) {
        LISTENERS.put(uuid, listener);
    }

    /** WeChat answers one sign-in at a time: the answer goes to the listeners waiting, which are then dropped. */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            ArrayList<AuthorizeListener> listeners = new ArrayList<>(LISTENERS.values());
            LISTENERS.clear();
            for (AuthorizeListener listener : listeners) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SNSBean bean = new SNSBean();
                    bean.setSnsType("weixin");
                    bean.setSnsTokean(((SendAuth.Resp) resp).code);
                    listener.onCallBack(AuthorizeListener.SUCCESS, bean, "");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCallBack(AuthorizeListener.CANCEL, null, resp.errStr);
                } else {
                    listener.onCallBack(AuthorizeListener.ERROR, null, resp.errStr);
                }
            }
        }
        super.onResp(resp);
    }
}
