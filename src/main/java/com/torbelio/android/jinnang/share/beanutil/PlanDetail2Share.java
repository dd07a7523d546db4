/*
 * Builds a ShareInfo for a plan detail from an edit URL and a title. The constructor cuts the
 * "&oauth_token" part off the URL once. Every channel then reuses that cleaned URL, either through
 * ShareConst.getShareMyPlanUrlByUrl with a channel suffix (WeChat and WEIBO) or as it stands (the
 * other listed channels).
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * @Description:行程详情分享，分享链接去除三方授权参数
 */
public class PlanDetail2Share implements Bean2ShareInfo {

    private String mUrl;
    private String mTitle;


    /**
     * editurl must be non-null, because getOriginalUrl calls contains on it.
     */
    public PlanDetail2Share(String editurl, String title) {
        mTitle = title;
        mUrl = getOriginalUrl(editurl);
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        String contentUrl;
        switch (shareType) {
            case WEIXIN_TIMELINE:
                contentUrl = ShareConst.getShareMyPlanUrlByUrl(mUrl, "_weixin_android");

                shareInfo.setContent(mTitle);
                shareInfo.setUrl(contentUrl);
                shareInfo.setImageUri("resource://2131230824");
                break;

            case WEIXIN_SESSION:
                contentUrl = ShareConst.getShareMyPlanUrlByUrl(mUrl, "_weixin_android");

                shareInfo.setTitle(mTitle);
                shareInfo.setUrl(contentUrl);
                shareInfo.setContent(mTitle);
                shareInfo.setImageUri("resource://2131230824");
                break;

            // These four channels share one branch. They use the cleaned URL with no suffix, and
            // their content is the title, a new line, then the URL.
            case EMAIL:
            case COPY:
            case MORE:
            case QQ:
                shareInfo.setTitle(mTitle);
                shareInfo.setUrl(mUrl);
                shareInfo.setContent(mTitle + "\n" + mUrl);
                break;

            // WEIBO puts the suffixed link only inside content; the url field stays unset.
            case WEIBO:
                contentUrl = ShareConst.getShareMyPlanUrlByUrl(mUrl, "_weibo_android");

                shareInfo.setTitle(mTitle);
                shareInfo.setContent(mTitle + "\n" + contentUrl);
                shareInfo.setImageUri("resource://2131230824");
                break;

            default:
                break;
        }

        return shareInfo;
    }


    /**
     * 去除分享的url中追加的三方授权参数部分
     */
    private String getOriginalUrl(String originalUrl) {
        // Everything from the first "&oauth_token" onward is dropped. For example,
        // "a?id=1&oauth_token=x&b=2" becomes "a?id=1", so any parameters after the token go too.
        if (originalUrl.contains("&oauth_token")) {
            return originalUrl.substring(0, originalUrl.indexOf("&oauth_token"));
        }
        return originalUrl;
    }
}
