/*
 * Builds a ShareInfo for a plan, with links from ShareConst's plan helpers rather than the my-plan
 * ones. WEIBO builds its link from the plan url after a prefix rewrite, and the other channels use
 * the content id, each with a channel suffix. WEIBO and QQ_ZONE carry the plan photo and fall back
 * to a fixed bundled image URI when it is empty. Channel types not listed return an empty
 * ShareInfo.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.PlanShareInfo;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;

/**
 * @Description:行程分享bean
 */
public class Plan2ShareInfo implements Bean2ShareInfo {

    /**
     * Read on every call, so it must be non-null; for WEIBO its url must also be non-null, because
     * replace is called on it.
     */
    PlanShareInfo journeyBean;

    public Plan2ShareInfo(PlanShareInfo journeyBean) {
        this.journeyBean = journeyBean;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                // A fixed mobile prefix in the url is replaced with another host prefix before the
                // suffix is added; urls without that prefix are used as they are.
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_journey, journeyBean.getTitle(),
                                ShareConst.getSharePlanUrlByUrl(journeyBean.getUrl().replace("https://m.travel.example/plan/tripapp", "https://plan.travel.example/trip"), "_weibo_android")));
                shareInfo.setImageUri(journeyBean.getPhotoUrl());
                // An empty photo URL falls back to a fixed bundled resource URI.
                if (TextUtil.isEmpty(shareInfo.getImageUri())) {
                    shareInfo.setImageUri("resource://2131230824");
                }
                break;

            case EMAIL:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_email_journey, journeyBean.getTitle(),
                                ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_mail_android")));
                break;

            case COPY:
                shareInfo.setUrl(ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_copy_android"));
                break;

            // Both WeChat channels use the same suffix but different string resources, and set no
            // image.
            case WEIXIN_TIMELINE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_wx_timeline_journey, journeyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_weixin_android"));
                break;

            case WEIXIN_SESSION:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_wx_session_journey, journeyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_weixin_android"));
                break;

            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_journey, journeyBean.getTitle(),
                                ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_message_android")));
                break;


            // QQ and QQ_ZONE produce the same text and link, but only QQ_ZONE adds an image.
            case QQ:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_journey, journeyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_qq_android"));
                break;

            case QQ_ZONE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_journey, journeyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getSharePlanUrlById(journeyBean.getContentId(), "_qq_android"));
                shareInfo.setImageUri(journeyBean.getPhotoUrl());
                // Same fallback as WEIBO: the fixed bundled resource URI replaces an empty photo
                // URL.
                if (TextUtil.isEmpty(shareInfo.getImageUri())) {
                    shareInfo.setImageUri("resource://2131230824");
                }
                break;

            default:
                break;
        }

        return shareInfo;
    }


}
