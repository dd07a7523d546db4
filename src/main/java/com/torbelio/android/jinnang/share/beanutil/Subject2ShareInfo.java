/*
 * Builds the share data for a topic page from a BaseShare. The link and picture are set for every
 * channel, and the title and text are chosen per channel. The texts for Weibo, mail and the system
 * sheet are formatted resource strings with the title and link, read through ResLoader.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.BaseShare;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;

/**
 * A topic (subject) web page: the title, text, link and picture that the page gives, worded per channel.
 */
public class Subject2ShareInfo implements Bean2ShareInfo {

    private final BaseShare mShare;

    public Subject2ShareInfo(BaseShare share) {
        mShare = share;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        String title = TextUtil.filterNull(mShare.getTitle());
        String url = TextUtil.filterNull(mShare.getUrl());
        // Empty page text is replaced by a default topic string from resources, so QQ, Qzone and
        // WeChat chat get some text even then.
        String content = TextUtil.isEmpty(mShare.getContent()) ? ResLoader.getStringById(R.string.share_topic_default) : mShare.getContent();
        shareInfo.setUrl(url);
        shareInfo.setImageUri(mShare.getPhotoUrl());
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_topic, title, url));
                break;
            case EMAIL:
                shareInfo.setTitle(title);
                shareInfo.setContent(ResLoader.getStringById(R.string.share_email_topic, title, url));
                break;
            case QQ:
            case QQ_ZONE:
                // QQ and Qzone get a formatted title built around the page title, not the bare
                // title.
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_qq_topic, title));
                shareInfo.setContent(content);
                break;
            // The timeline gets the title as its only text, which ShareWeixinUtil then uses as
            // both title and description.
            case WEIXIN_TIMELINE:
                shareInfo.setContent(title);
                break;
            case WEIXIN_SESSION:
                shareInfo.setTitle(title);
                shareInfo.setContent(content);
                break;
            // The link is already inside the formatted text, so QaShareDialog.withUrl leaves the
            // text unchanged.
            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_topic, title, url));
                break;
            // COPY and SAVE_IMAGE need only the link or the picture set above.
            default:
                break;
        }
        return shareInfo;
    }
}
