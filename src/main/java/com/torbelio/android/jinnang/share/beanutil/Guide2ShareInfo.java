/*
 * Builds the share data for a guide. Each channel gets the guide's id, Chinese name and cover,
 * plus a guide page link that ShareConst tags with the channel. Weibo carries that link inside its
 * text, while the other channels get it as the url beside a channel text read through ResLoader.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.guide.JnDetail;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.manager.guide.JnInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * @Description:分享锦囊: the guide's name, cover and page link, tagged with the channel.
 */
public class Guide2ShareInfo implements Bean2ShareInfo {

    /**
     * Set from either a JnInfo or a JnDetail; the mapping reads only the id, the name and the
     * cover.
     */
    private final com.torbelio.android.guide.offline.JnInfo mJnInfo;

    public Guide2ShareInfo(JnInfo jnInfo) {
        mJnInfo = jnInfo;
    }

    public Guide2ShareInfo(JnDetail jnDetail) {
        mJnInfo = jnDetail;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        // The id becomes text because it serves both as the content id and as the path segment of
        // the link.
        String id = String.valueOf(mJnInfo.getJnId());
        String name = mJnInfo.getNameCn();
        shareInfo.setContentId(id);
        shareInfo.setTitle(name);
        shareInfo.setImageUri(mJnInfo.getCover260390());
        switch (shareType) {
            // Weibo sets no url: the formatted text holds the name and the link tagged
            // "_weibo_android".
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_guide, name,
                        ShareConst.getShareGuideUrlById(id, "_weibo_android")));
                break;
            case WEIXIN_SESSION:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weixin_guide));
                shareInfo.setUrl(ShareConst.getShareGuideUrlById(id, "_weixin_android"));
                break;
            case QQ:
            case QQ_ZONE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_guide, name));
                shareInfo.setUrl(ShareConst.getShareGuideUrlById(id, "_qq_android"));
                break;
            // Every other type, WEIXIN_TIMELINE, EMAIL, COPY, MORE and SAVE_IMAGE included, builds
            // its tag from the enum name. For example WEIXIN_TIMELINE gives
            // "_weixin_timeline_android", so guide 12 links to
            // "/guide/12?campaign=app_share_weixin_timeline_android".
            default:
                shareInfo.setContent(name);
                shareInfo.setUrl(ShareConst.getShareGuideUrlById(id, "_" + shareType.name().toLowerCase() + "_android"));
                break;
        }
        return shareInfo;
    }
}
