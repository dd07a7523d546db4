/*
 * Builds the share content for recommending the app: a fixed title, the app's share link and a
 * text that embeds that link.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * Recommends the app itself: its download page, with the recommendation text around it.
 */
public class App2ShareInfo implements Bean2ShareInfo {

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        String url = ShareConst.getShareAPPUrl();
        shareInfo.setTitle(ResLoader.getStringById(R.string.share_app_email_title));
        // Weibo gets its own wording; every other channel shares one text, and each is given the
        // link as its format argument.
        shareInfo.setContent(ResLoader.getStringById(shareType == QaShareDialog.ShareType.WEIBO ? R.string.share_app_weibo : R.string.share_app, url));
        shareInfo.setUrl(url);
        return shareInfo;
    }
}
