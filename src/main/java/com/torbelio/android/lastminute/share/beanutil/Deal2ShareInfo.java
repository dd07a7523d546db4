/*
 * Builds a ShareInfo for a DealDetail by mixing its formatted price, title, picture and link into
 * text for each channel. The deal picture is set as the image before the switch, so every channel
 * keeps it, including MORE. The text-based channels tag the deal link with a campaign suffix that
 * names the channel.
 */
package com.torbelio.android.lastminute.share.beanutil;

import com.rentalor.util.NumberUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealDetail;
import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;
import com.torbelio.android.lastminute.share.util.ResLoader;

/**
 * <p>
 * 函数：deal分享
 */
public class Deal2ShareInfo implements Bean2ShareInfo {

    /**
     * Deal read on every getShareInfo call; it must be non-null because the first step
     * dereferences it.
     */
    DealDetail dealBean;

    public Deal2ShareInfo(DealDetail bean) {
        dealBean = bean;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUri(dealBean.getPic());
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_lastminute_2,
                        MoneyUtil.formatPrice(dealBean.getPrice()), dealBean.getTitle(),
                        dealBean.getQyer_url() + "&campaign=app_weibo_share&category=lm_read_detail"));//分享H5指定标识的链接
                break;
            case EMAIL:
                shareInfo.setEmailTitle(ResLoader.getStringById(R.string.share_email_lastminute_title_2,
                        MoneyUtil.formatPrice(dealBean.getPrice()), dealBean.getTitle()));
                // The email body fills six placeholders: price, title, tracked link, first
                // highlight heading, first highlight text and a fixed link. A missing highlight or
                // field becomes an empty string. Highlight text loses every space before each
                // <br/> becomes a newline, so "A <br/>B" turns into "A\nB".
                shareInfo.setContent(ResLoader.getStringById(R.string.share_email_lastminute_body_2, MoneyUtil.formatPrice(dealBean.getPrice()), dealBean.getTitle(),
                        dealBean.getQyer_url() + "&campaign=app_email_share&category=lm_read_detail", (dealBean.getHighlight() != null && dealBean.getHighlight().getHtitle1() != null)
                                ? dealBean.getHighlight().getHtitle1() : "", (dealBean.getHighlight() != null && dealBean.getHighlight().getHcontent1() != null) ? dealBean.getHighlight().getHcontent1().replace(" ", "")
                                .replace("<br/>", "\n") : "",
                        "http://app.travel-deals.example/lastminute/?auto=1&campaign=app_share&category=lm_read_detail#jtss-email"));//分享H5指定标识的链接

                break;
            case IM:
                shareInfo.setTitle(dealBean.getTitle());
                // The deal id string is parsed to an int for the content id, with -1 passed as the
                // default.
                shareInfo.setContentId(NumberUtil.parseInt(dealBean.getId(),-1));
                shareInfo.setContent(ResLoader.getStringById(R.string.share_im_lastminute_2, MoneyUtil.formatPrice(dealBean.getPrice()), dealBean.getEnd_date()));
                shareInfo.setImageUri(dealBean.getPic());
                break;
            // WEIXIN_FRIEND uses a fixed resource string as content and the deal title as title,
            // while WEIXIN below uses one combined string for both.
            case WEIXIN_FRIEND:
                String strFriend = ResLoader.getStringById(R.string.share_deal_weixin);
                shareInfo.setTitle(dealBean.getTitle());
                shareInfo.setContent(strFriend);
                shareInfo.setUrl(dealBean.getQyer_url() + "&campaign=app_weixin_share&category=lm_read_detail");//分享H5指定标识的链接
                break;
            case WEIXIN:
                // If formatPrice returns P and the title is T, both title and content read "P |
                // T".
                String strDeal = MoneyUtil.formatPrice(dealBean.getPrice()) +" | "+ dealBean.getTitle();
                shareInfo.setTitle(strDeal);
                shareInfo.setContent(strDeal);
                shareInfo.setUrl(dealBean.getQyer_url() + "&campaign=app_weixin_share&category=lm_read_detail");//分享H5指定标识的链接
                break;
            // MORE uses the deal link without a campaign suffix.
            case MORE:
                String title = dealBean.getTitle();
                shareInfo.setContent(ResLoader.getStringById(R.string.share_more_lastminute, MoneyUtil.formatPrice(dealBean.getPrice()), title, dealBean.getQyer_url()));
                break;

        }
        return shareInfo;
    }

}
