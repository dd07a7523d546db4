/*
 * Builds a ShareInfo for a partner share from a title and URL passed in directly, with no bean
 * involved. Every link goes through ShareConst.getSharePartnerUrl with no channel suffix, and most
 * channels use the same fixed partner string resource as content. Channel types not listed return
 * an empty ShareInfo.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * @Description:同行人分享js传递方式分享内容
 */
public class Partner2ShareInfo implements Bean2ShareInfo {
    /**
     * Both fields are passed through TextUtil.filterNull once, in the constructor, so every
     * getShareInfo call works with the filtered values rather than the raw arguments.
     */
    private String mTitle;
    private String mUrl;

    public Partner2ShareInfo(String title, String url) {
        mTitle = TextUtil.filterNull(title);
        mUrl = TextUtil.filterNull(url);
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                // Only WEIBO merges the title and link into formatted text, and it always uses a
                // fixed bundled image URI.
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_content_partner, mTitle, ShareConst.getSharePartnerUrl(mUrl)));
                shareInfo.setImageUri("resource://2131230824");
                break;

            case EMAIL:
                // EMAIL and MORE carry only the fixed partner text, with no title or link.
                shareInfo.setContent(ResLoader.getStringById(R.string.share_partner));
                break;

            case COPY:
                shareInfo.setUrl(ShareConst.getSharePartnerUrl(mUrl));
                break;

            case WEIXIN_TIMELINE:
                shareInfo.setContent(mTitle);
                shareInfo.setUrl(ShareConst.getSharePartnerUrl(mUrl));
                break;

            case WEIXIN_SESSION:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_partner));
                shareInfo.setTitle(mTitle);
                shareInfo.setUrl(ShareConst.getSharePartnerUrl(mUrl));
                break;

            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_partner));
                break;

            // QQ and QQ_ZONE set exactly what WEIXIN_SESSION sets: the fixed text, the title and
            // the partner link.
            case QQ:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_partner));
                shareInfo.setTitle(mTitle);
                shareInfo.setUrl(ShareConst.getSharePartnerUrl(mUrl));
                break;

            case QQ_ZONE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_partner));
                shareInfo.setTitle(mTitle);
                shareInfo.setUrl(ShareConst.getSharePartnerUrl(mUrl));
                break;

            default:
                break;
        }

        return shareInfo;
    }


}
