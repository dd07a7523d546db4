package com.torbelio.android.lastminute.wxapi;

import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Empty subclass; every behaviour is inherited from WXAuthActivty.
 */
public class WXEntryActivity extends WXAuthActivty {

    private static final Map<String, AuthorizeListener> LISTENERS = new HashMap<>();

    /** Registers the listener that the sign-in started under this uuid reports to. */
    public static void setListener(String uuid, AuthorizeListener listener) {
        LISTENERS.put(uuid, listener);
    }
}
