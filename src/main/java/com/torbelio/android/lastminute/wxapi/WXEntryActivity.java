package com.torbelio.android.lastminute.wxapi;

import com.torbelio.android.auth.sso.weixin.WXAuthActivty;

/**
 * Empty subclass; every behaviour is inherited from WXAuthActivty.
 */
public class WXEntryActivity extends WXAuthActivty {

}
