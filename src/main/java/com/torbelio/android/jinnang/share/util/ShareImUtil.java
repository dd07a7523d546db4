/*
 * Forwards share info to the IM manager's topic-sharing call and relays its asynchronous outcome
 * to a ShareListener, reporting failure with code -5.
 */
package com.torbelio.android.jinnang.share.util;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.manager.onway.IMManager;

public class ShareImUtil {

    private ShareImUtil() {
    }

    /**
     * 旅圈分享
     */
    public static boolean Share2ImUtil(ShareInfo shareInfo, final ShareListener shareImListener) {
        // The listener is called directly from the callbacks, so it must be non-null.
        QaApplication.getIMManager().shareInfoToTopic(shareInfo, new IMManager.ResultCallback() {
            @Override
            public void onSuccess() {
                shareImListener.onSuccess();
            }

            @Override
            public void onFailed() {
                shareImListener.onFailed(-5);
            }
        });
        // Returns false at once, whatever the outcome; the real result arrives only through the
        // listener.
        return false;
    }
}
