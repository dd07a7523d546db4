package com.torbelio.android.auth.sso.weixin;

import android.app.Activity;

/**
 * The screen that WeChat returns to after a sign-in or share; the apps' WXEntryActivity extends it.
 */
public class WXAuthActivty extends Activity {
}
