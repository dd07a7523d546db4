/*
 * Fills a new ShareInfo for the chosen channel with resource-template text built around the link
 * from ShareConst.getShareAPPUrl(). Each channel adds its own campaign and category query suffix
 * to that link so shares can be told apart, and no state is kept between calls.
 */
package com.torbelio.android.lastminute.share.beanutil;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;
import com.torbelio.android.lastminute.share.util.ResLoader;
import com.torbelio.android.lastminute.share.util.ShareConst;

/**
 * <p>
 * 函数：app分享
 */
public class App2ShareInfo implements Bean2ShareInfo{


    /**
     * Returns a new object on every call; IM, and any ShareType not listed, comes back with
     * nothing set.
     */
    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app_weibo, ShareConst.getShareAPPUrl() + "&campaign=app_weibo_share&category=lm_appdetail"));
                shareInfo.setImageUri("resource://2130837903");
                break;
            case EMAIL:
                shareInfo.setEmailTitle(ResLoader.getStringById(R.string.share_app_email_title));
                // The email body template takes the tracked link twice, so it is built once and
                // passed for both placeholders.
                String url = ShareConst.getShareAPPUrl() + "&campaign=app_email_share&category=lm_appdetail";
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app_email_body, url, url));
                shareInfo.setImageUri("resource://2130837903");
                break;
            case IM:
                break;
            // Both WEIXIN targets share one branch and use a resource URI that differs from the
            // WEIBO and EMAIL one.
            case WEIXIN_FRIEND:
            case WEIXIN:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app, ShareConst.getShareAPPUrl() + "&campaign=app_weixin_share&category=lm_appdetail"));
                shareInfo.setUrl(ShareConst.getShareAPPUrl() + "&campaign=app_weixin_share&category=lm_appdetail");
                shareInfo.setImageUri("resource://2130837850");
                break;
            // MORE passes the bare link with no campaign suffix.
            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app, ShareConst.getShareAPPUrl()));
                break;

        }
        return shareInfo;
    }



}
