/*
 * Registers a callback with WXActivity.register, builds the screen with Robolectric and feeds it a
 * cancelled SendAuth response, expecting the callback to get status -1001 and the screen to
 * finish; with an empty key and no callback the screen must finish right after setup.
 */
package com.torbelio.android.lib.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat sign-in screen reports WeChat's answer to the registered callback and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXActivityTest {

    @Test
    public void aSignInCancelledInWeChatIsReportedAndTheScreenCloses() {
        // A one-element array so the lambda can write the reported status.
        final int[] status = {0};
        WXActivity.register("uuid-1", (s, result, msg) -> status[0] = s);
        WXActivity screen = Robolectric.buildActivity(WXActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        screen.onResp(resp);
        assertEquals(-1001, status[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACallbackTheScreenClosesAtOnce() {
        WXActivity.register("", null);
        assertTrue(Robolectric.buildActivity(WXActivity.class).setup().get().isFinishing());
    }
}
