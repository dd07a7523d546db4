package com.torbelio.android.auth.sso.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen that WeChat returns to after a sign-in or share; the apps' WXEntryActivity extends it. It hands the
 * intent to the WeChat API, which calls onReq or onResp; an answer closes the screen. A sign-in answer goes to the
 * listener of the sign-in page that asked (its authorisation code as the account's token).
 */
public class WXAuthActivty extends Activity implements IWXAPIEventHandler {

	private static SSOListener sListener;

	public static void setListener(SSOListener listener) {
		sListener = listener;
	}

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
		SSOListener listener = sListener;
		if (listener != null && resp instanceof SendAuth.Resp) {
			sListener = null;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				SNSBean bean = new SNSBean();
				bean.setSnsType("weixin");
				bean.setSnsTokean(((SendAuth.Resp) resp).code);
				listener.onSSOSuccess(bean);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				listener.onSSOCancel();
			} else {
				listener.onSSOFaild(resp.errCode, resp.errStr);
			}
		}
		finish();
	}
}
