/*
 * Builds a ShareInfo for a micro guide detail and chooses which fields to fill based on the target
 * share channel. Each case reads the title, id, photo or description of the same detail. Links
 * come from ShareConst.getShareTopicUrlById with a channel suffix such as "_weibo_android", so
 * each channel gets its own variant of the same topic link. A new ShareInfo is created on each
 * call, and channel types not listed get it back with no fields set.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.MicroGuideDetail;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * @Description:分享微攻略
 */
public class MicroGuide2ShareInfo implements Bean2ShareInfo {

    /**
     * Held by reference and read on every getShareInfo call, so it must be non-null by then; every
     * listed case dereferences it.
     */
    MicroGuideDetail responseBean;

    public MicroGuide2ShareInfo(MicroGuideDetail responseBean) {
        this.responseBean = responseBean;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                // The title and link are merged into one text through a format string, so for
                // WEIBO the link travels inside content and the url field stays unset.
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_topic, responseBean.getTitle(),
                                ShareConst.getShareTopicUrlById(responseBean.getId(), "_weibo_android")));
                shareInfo.setImageUri(responseBean.getPhoto());
                // When the detail has no photo, a fixed bundled resource URI is used instead, so a
                // WEIBO share always carries an image.
                if (TextUtil.isEmpty(shareInfo.getImageUri())) {
                    shareInfo.setImageUri("resource://2131230824");
                }
                break;

            case EMAIL:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_email_topic, responseBean.getTitle(),
                                ShareConst.getShareTopicUrlById(responseBean.getId(), "_mail_android")));
                break;

            case COPY:
                shareInfo.setUrl(ShareConst.getShareTopicUrlById(responseBean.getId(), "_copy_android"));
                break;

            case WEIXIN_TIMELINE:
                // Timeline shares put the title in content, while session shares below put it in
                // title and use a fixed string resource as content.
                shareInfo.setContent(responseBean.getTitle());
                shareInfo.setImageUri(responseBean.getPhoto());
                shareInfo.setUrl(ShareConst.getShareTopicUrlById(responseBean.getId(), "_weixin_android"));
                break;

            case WEIXIN_SESSION:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_wx_content_mguide));
                shareInfo.setImageUri(responseBean.getPhoto());
                shareInfo.setTitle(responseBean.getTitle());
                shareInfo.setUrl(ShareConst.getShareTopicUrlById(responseBean.getId(), "_weixin_android"));
                break;

            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_topic, responseBean.getTitle(),
                                ShareConst.getShareTopicUrlById(responseBean.getId(), "_message_android")));
                break;


            // QQ and QQ_ZONE fall through to one branch, so both get the same formatted title,
            // description, photo and "_qq_android" link.
            case QQ:
            case QQ_ZONE:
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_qq_topic, responseBean.getTitle()));
                shareInfo.setContent(responseBean.getDescription());
                shareInfo.setImageUri(responseBean.getPhoto());
                shareInfo.setUrl(ShareConst.getShareTopicUrlById(responseBean.getId(), "_qq_android"));
                break;

            // Any other channel type leaves every field unset.
            default:
                break;
        }

        return shareInfo;
    }


}
