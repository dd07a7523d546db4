/*
 * Builds the share data for a post from a UgcDetail. Its share link, chosen by
 * getShareUrlByAction, is tagged per channel through ShareConst.getShareBiuPostUrl, and the cover
 * is set for every channel. Weibo carries title and link in one text, and WeChat chat also gets
 * the post's mini program path. COPY gets only the link, which BiuPicShareDialog prints on the
 * long picture.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * A post (biu): its title (or its text when it has none), its cover, and its share link tagged with the channel.
 */
public class UgcDetail2ShareInfo implements Bean2ShareInfo {

    private final UgcDetail mDetail;

    public UgcDetail2ShareInfo(UgcDetail detail) {
        mDetail = detail;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        // A post with no title uses its text as the title, so an untitled post whose text is "Nice
        // beach" shares the title "Nice beach".
        String title = TextUtil.isEmpty(mDetail.getTitle()) ? TextUtil.filterNull(mDetail.getContent()) : mDetail.getTitle();
        String url = mDetail.getShareUrlByAction();
        shareInfo.setImageUri(mDetail.getCover());
        switch (shareType) {
            case WEIBO:
                // Weibo sets no url: the text is the title, a space, then the link tagged
                // "_weibo_android".
                shareInfo.setContent(title + " " + ShareConst.getShareBiuPostUrl(url, "_weibo_android"));
                break;
            case WEIXIN_SESSION:
                shareInfo.setTitle(title);
                shareInfo.setContent(mDetail.getContent());
                shareInfo.setUrl(ShareConst.getShareBiuPostUrl(url, "_weixin_android"));
                shareInfo.setMiniProgramPath(mDetail.getMiniapp_path());
                break;
            // The timeline reuses the chat's "_weixin_android" tag, and its text is the title
            // alone.
            case WEIXIN_TIMELINE:
                shareInfo.setContent(title);
                shareInfo.setUrl(ShareConst.getShareBiuPostUrl(url, "_weixin_android"));
                break;
            case QQ:
            case QQ_ZONE:
                shareInfo.setTitle(title);
                shareInfo.setContent(mDetail.getContent());
                shareInfo.setUrl(ShareConst.getShareBiuPostUrl(url, "_qq_android"));
                break;
            case EMAIL:
                shareInfo.setTitle(title);
                shareInfo.setContent(mDetail.getContent());
                shareInfo.setUrl(ShareConst.getShareBiuPostUrl(url, "_mail_android"));
                break;
            // Only the link is set; QaShareDialog copies it, and BiuPicShareDialog prints it on
            // the picture.
            case COPY:
                shareInfo.setUrl(ShareConst.getShareBiuPostUrl(url, "_copy_android"));
                break;
            // MORE and SAVE_IMAGE land here with the "_message_android" tag. For example a link
            // "u" with no query becomes "u?campaign=app_share_message_android".
            default:
                shareInfo.setContent(title);
                shareInfo.setUrl(ShareConst.getShareBiuPostUrl(url, "_message_android"));
                break;
        }
        return shareInfo;
    }
}
