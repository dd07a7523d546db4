/*
 * Builds a ShareInfo for the user's own plan based on the chosen share channel. Links come from
 * ShareConst's my-plan helpers. WEIBO builds its link from the plan's url after a prefix rewrite,
 * and every other channel that carries a link builds it from the content id. Each link gets a
 * channel suffix. Formatted string resources carry the plan title into each channel's text, and
 * channel types not listed get an empty ShareInfo.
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
 * @Description:我的行程分享bean
 */
public class MyPlan2ShareInfo implements Bean2ShareInfo {

    /**
     * Read on every call, so it must be non-null; for WEIBO its url must also be non-null, because
     * replace is called on it.
     */
    PlanShareInfo myJourneyBean;

    public MyPlan2ShareInfo(PlanShareInfo myJourneyBean) {
        this.myJourneyBean = myJourneyBean;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                // Only WEIBO uses the url form. A fixed mobile URL prefix is swapped for a
                // different host prefix before the suffix is added, and a url without that prefix
                // passes through unchanged.
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_my_journey, myJourneyBean.getTitle(),
                                ShareConst.getShareMyPlanUrlByUrl(myJourneyBean.getUrl().replace("https://m.travel.example/plan/tripapp", "https://plan.travel.example/trip"), "_weibo_android")));
                shareInfo.setImageUri(myJourneyBean.getPhotoUrl());
                // Falls back to a fixed bundled resource URI when the plan has no photo URL, so
                // WEIBO always has an image.
                if (TextUtil.isEmpty(shareInfo.getImageUri())) {
                    shareInfo.setImageUri("resource://2131230824");
                }
                break;

            case EMAIL:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_email_my_journey, myJourneyBean.getTitle(),
                                ShareConst.getShareMyPlanUrlById(myJourneyBean.getContentId(), "_mail_android")));
                break;

            case COPY:
                shareInfo.setUrl(ShareConst.getShareMyPlanUrlById(myJourneyBean.getContentId(), "_copy_android"));
                break;

            // Both WeChat channels use the "_weixin_android" suffix but draw their text from
            // different string resources; neither sets an image or title.
            case WEIXIN_TIMELINE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_wx_timeline_my_journey, myJourneyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getShareMyPlanUrlById(myJourneyBean.getContentId(), "_weixin_android"));
                break;

            case WEIXIN_SESSION:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_wx_session_my_journey, myJourneyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getShareMyPlanUrlById(myJourneyBean.getContentId(), "_weixin_android"));
                break;

            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_my_journey, myJourneyBean.getTitle(),
                                ShareConst.getShareMyPlanUrlById(myJourneyBean.getContentId(), "_message_android")));
                break;


            // QQ and QQ_ZONE fall through to one branch and get identical content and link, with
            // no image.
            case QQ:
            case QQ_ZONE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_my_journey, myJourneyBean.getTitle()));
                shareInfo.setUrl(ShareConst.getShareMyPlanUrlById(myJourneyBean.getContentId(), "_qq_android"));
                break;

            default:
                break;
        }

        return shareInfo;
    }


}
