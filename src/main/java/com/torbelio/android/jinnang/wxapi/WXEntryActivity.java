/*
 * Receives WeChat SDK callbacks for the app. Incoming show-message requests open the URI stored in
 * the message's extra field through the deep-link screen. A successful share response just closes
 * this activity. Every other response goes to the parent authentication activity's handler.
 */
package com.torbelio.android.jinnang.wxapi;

import android.net.Uri;

import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.torbelio.android.jinnang.activity.launcher.DeepLinksActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WXEntryActivity extends WXAuthActivty {

    @Override
    public void onReq(BaseReq req) {
        // A message command carrying a show-message request opens the deep link in the message's messageExt.
        switch (req.getType()) {
            // This command may carry other request types, so it is checked with instanceof before
            // the cast.
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                if (req instanceof ShowMessageFromWX.Req) {
                    goToShowMsg((ShowMessageFromWX.Req) req);
                }
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // This command is cast directly, so the request is assumed to be a show-message
                // request.
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        // The message's messageExt string is parsed as a URI and handed to the deep-link screen.
        DeepLinksActivity.startActivity(this, Uri.parse(showReq.message.messageExt));
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful share skips the parent handler. Failed shares and all other responses,
        // such as sign-in, reach super.onResp.
        if (resp instanceof SendMessageToWX.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            finish();
        } else {
            super.onResp(resp);
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProgramResp.extMsg;
            }
        }
    }
}
