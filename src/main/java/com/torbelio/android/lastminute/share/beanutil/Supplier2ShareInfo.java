/*
 * Builds a ShareInfo that puts a supplier name into the share_supplier template together with the
 * link from ShareConst.getShareAPPUrl(). That link is tagged per channel with a campaign suffix
 * and the appdownload category.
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
public class Supplier2ShareInfo implements Bean2ShareInfo {

    /**
     * Name inserted into the text for every channel except MORE.
     */
    String name;

    public Supplier2ShareInfo(String name) {
        this.name = name;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            // Unlike EMAIL, WEIBO also sets the tagged link as the URL.
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_supplier, name, ShareConst.getShareAPPUrl() + "&campaign=app_weibo_share&category=appdownload"));
                shareInfo.setUrl(ShareConst.getShareAPPUrl() + "&campaign=app_weibo_share&category=appdownload");
                shareInfo.setImageUri("resource://2130837903");
                break;
            case EMAIL:
                shareInfo.setEmailTitle(ResLoader.getStringById(R.string.share_app_email_title));
                shareInfo.setContent(ResLoader.getStringById(R.string.share_supplier, name, ShareConst.getShareAPPUrl() + "&campaign=app_email_share&category=appdownload"));
                shareInfo.setImageUri("resource://2130837903");
                break;
            // IM returns an empty ShareInfo.
            case IM:
                break;
            // Both WEIXIN targets share this branch and use a resource URI that differs from the
            // WEIBO and EMAIL one.
            case WEIXIN_FRIEND:
            case WEIXIN:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_supplier, name, ShareConst.getShareAPPUrl() + "&campaign=app_weixin_share&category=appdownload"));
                shareInfo.setUrl(ShareConst.getShareAPPUrl() + "&campaign=app_weixin_share&category=appdownload");
                shareInfo.setImageUri("resource://2130837850");
                break;
            // MORE ignores the name and uses the share_app template with the untagged link.
            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app, ShareConst.getShareAPPUrl()));
                break;

        }
        return shareInfo;
    }

}
