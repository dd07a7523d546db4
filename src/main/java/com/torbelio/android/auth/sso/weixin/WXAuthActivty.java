package com.torbelio.android.auth.sso.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.torbelio.android.auth.AuthInfoConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen that WeChat returns to after a sign-in or share; the apps' WXEntryActivity extends it. It hands the
 * intent to the WeChat API, which calls onReq or onResp; an answer closes the screen.
 */
public class WXAuthActivty extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, AuthInfoConfig.getInstance().SNS_WX_APP_ID, false).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
