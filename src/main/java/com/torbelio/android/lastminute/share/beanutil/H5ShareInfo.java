/*
 * Builds a ShareInfo for a web page from its title, subtitle, link and cover image. One text is
 * first formatted from whichever of title or subtitle is present. Each channel then either reuses
 * that text with a campaign suffix or, for the WEIXIN targets, sends title, subtitle and a tagged
 * link separately. A non-empty cover becomes the image, otherwise a fixed resource URI is used,
 * and IM gets an empty object.
 */
package com.torbelio.android.lastminute.share.beanutil;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;
import com.torbelio.android.lastminute.share.util.ResLoader;

public class H5ShareInfo implements Bean2ShareInfo {

    private String mTitle;
    private String subTitle;
    private String mUrl;
    private String cover;

    public H5ShareInfo(String title, String sub_title, String url, String cover) {
        mTitle = title;
        subTitle = sub_title;
        mUrl = url;
        this.cover = cover;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();

        // Exactly one branch below assigns content: both empty, title present, or title empty with
        // subtitle present. Together these cover every case.
        String content = "";

        if (StringUtil.isEmpty((CharSequence) mTitle) && StringUtil.isEmpty((CharSequence) subTitle)) {
            // With no title or subtitle, the template gets an empty title, and any 【 and 】
            // characters are stripped from the result.
            content = ResLoader.getStringById(R.string.share_article_default, "", mUrl);
            content = content.replace("【", "").replace("】", "");
        } else if (StringUtil.isNotEmpty((CharSequence) mTitle)) {
            content = ResLoader.getStringById(R.string.share_article_default, mTitle, mUrl);
        } else if (StringUtil.isEmpty((CharSequence) mTitle) && StringUtil.isNotEmpty((CharSequence) subTitle)) {
            content = ResLoader.getStringById(R.string.share_article_default, subTitle, mUrl);
        }

        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(content + "&campaign=app_weibo_share&category=lm_read_bbs");
                if (StringUtil.isNotEmpty((CharSequence) cover)) {
                    shareInfo.setImageUri(cover);
                } else {
                    shareInfo.setImageUri("resource://2130837903");
                }
                break;
            case EMAIL:
                shareInfo.setEmailTitle(ResLoader.getStringById(R.string.share_app_email_title));
                shareInfo.setContent(content + "&campaign=app_email_share&category=lm_read_bbs");
                if (StringUtil.isNotEmpty((CharSequence) cover)) {
                    shareInfo.setImageUri(cover);
                } else {
                    shareInfo.setImageUri("resource://2130837903");
                }
                break;
            case IM:
                break;
            case WEIXIN_FRIEND:
            case WEIXIN:
                // Both WEIXIN targets send the raw title and subtitle, which may be empty, instead
                // of the formatted content.
                shareInfo.setTitle(mTitle);
                shareInfo.setContent(subTitle);
                // The separator depends on mUrl: "page" becomes "page?campaign=..." and
                // "page?id=1" becomes "page?id=1&campaign=...".
                shareInfo.setUrl(mUrl + (mUrl != null && mUrl.contains("?") ? "&" : "?") + "campaign=app_weixin_share&category=lm_read_bbs");
                if (StringUtil.isNotEmpty((CharSequence) cover)) {
                    shareInfo.setImageUri(cover);
                } else {
                    shareInfo.setImageUri("resource://2130837903");
                }
                break;
            case MORE:
                shareInfo.setContent(content);
                if (StringUtil.isNotEmpty((CharSequence) cover)) {
                    shareInfo.setImageUri(cover);
                } else {
                    shareInfo.setImageUri("resource://2130837903");
                }
                break;

        }
        return shareInfo;
    }
}
