/*
 * Turns a question's title, link and id into share content chosen by channel, with the link and id
 * set the same way for all channels.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;

/**
 * A question of the ask forum: its title and page link, worded per channel.
 */
public class Ask2ShareInfo implements Bean2ShareInfo {

    private final String mTitle;
    private final String mUrl;
    private final String mAskId;

    /**
     * Each value passes through TextUtil.filterNull once here, so getShareInfo builds only from
     * the stored fields.
     */
    public Ask2ShareInfo(String title, String url, String askId) {
        mTitle = TextUtil.filterNull(title);
        mUrl = TextUtil.filterNull(url);
        mAskId = TextUtil.filterNull(askId);
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUrl(mUrl);
        // Weibo gets a content text of title and link and no title; email and every other channel
        // get the same title and question text, so the EMAIL case behaves like default.
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_content_partner, mTitle, mUrl));
                break;
            case EMAIL:
                shareInfo.setTitle(mTitle);
                shareInfo.setContent(ResLoader.getStringById(R.string.share_ask_content, mTitle, mUrl));
                break;
            default:
                shareInfo.setTitle(mTitle);
                shareInfo.setContent(ResLoader.getStringById(R.string.share_ask_content, mTitle, mUrl));
                break;
        }
        shareInfo.setContentId(mAskId);
        return shareInfo;
    }
}
