/*
 * Builds a ShareInfo for an order using only its first goods item. That item's unit price (passed
 * through QaTextUtil.replaceHtmlPrice), title and detail URL are formatted into one base text.
 * Each channel then appends its own suffix to that text and, for some channels, to the detail URL.
 * Content is set once after the switch, so every channel, including those not listed, receives at
 * least the base text.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;

public class Order2ShareInfo implements Bean2ShareInfo {
    /**
     * Read on every call; the order's goods list must hold at least one entry, because get(0) is
     * called with no size check.
     */
    private OrderInfoNew mOrderInfo;

    public Order2ShareInfo(OrderInfoNew orderInfo) {
        this.mOrderInfo = orderInfo;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();

        // Formatted once per call before the switch, and the channel branches only append to it.
        String shareContent = ResLoader.getStringById(R.string.share_order_detail,
                QaTextUtil.replaceHtmlPrice(mOrderInfo.getGoods().get(0).getUnit_price()),
                mOrderInfo.getGoods().get(0).getLastminute_title(),
                mOrderInfo.getGoods().get(0).getDetail_url());
        String detailUrl = mOrderInfo.getGoods().get(0).getDetail_url();

        switch (shareType) {
            case WEIBO:
                // The suffix goes onto the end of the whole formatted text, not onto a separate
                // URL; WEIBO leaves the url field unset and uses a fixed bundled image.
                shareContent += "_weibo_android";
                shareInfo.setImageUri("resource://2131231796");
                break;
            // Both WeChat channels fall through to one branch, with the same suffix and the same
            // fixed image.
            case WEIXIN_SESSION:
            case WEIXIN_TIMELINE:
                shareContent += "_weixin_android";
                shareInfo.setUrl(detailUrl + "_weixin_android");
                shareInfo.setImageUri("resource://2131231796");
                break;
            case COPY:
                shareInfo.setUrl(detailUrl + "_copy_android");
                break;
            case QQ:
            case QQ_ZONE:
                shareContent += "_qq_android";
                shareInfo.setUrl(detailUrl + "_qq_android");
                break;
            case EMAIL:
                shareContent += "_mail_android";
                // EMAIL adds the suffix and then a new line holding the app link from
                // ShareConst.getShareAPPUrl.
                shareContent += "\n旅行APP：" + ShareConst.getShareAPPUrl();
                break;
            default:
                break;
        }
        // Placed after the switch so every case, including COPY and default, ends up with the
        // accumulated text as content.
        shareInfo.setContent(shareContent);
        return shareInfo;
    }
}
