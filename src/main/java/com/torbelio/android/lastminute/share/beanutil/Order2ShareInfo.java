/*
 * Builds a ShareInfo from the first goods entry of an OrderInfoNew, starting from one description
 * holding its unit price, title and share link. Each channel then extends, replaces or keeps that
 * text. The text is stored as content only after the switch, so every channel ends with content
 * set.
 */
package com.torbelio.android.lastminute.share.beanutil;

import com.rentalor.util.NumberUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.OrderInfoGoods;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.utils.MoneyUtil;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;
import com.torbelio.android.lastminute.share.util.ResLoader;

/**
 * <p> 函数：分享订单信息到第三方平台 </p>
 */
public class Order2ShareInfo implements Bean2ShareInfo {

	private OrderInfoNew mOrderInfo;

	public Order2ShareInfo(OrderInfoNew bean) {
		mOrderInfo = bean;
	}

	@Override
	public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
		ShareInfo shareInfo = new ShareInfo();
		// Requires at least one goods entry; only index 0 is ever read.
		OrderInfoGoods deal = mOrderInfo.getGoods().get(0);

		String strDes = ResLoader.getStringById(R.string.share_order_detail, MoneyUtil.formatPrice(deal.getUnit_price()),deal.getLastminute_title(), deal.getShare_url());

		// Default image for all channels; IM replaces it with a fixed resource URI.
		shareInfo.setImageUri(deal.getLastminute_img());
		String shareUrl = deal.getShare_url();
		switch (shareType) {
			case WEIBO:
				strDes += "&campaign=app_weibo_share&category=lm_read_detail";
				break;
			// Email adds the campaign suffix plus a second line with a fixed link to the
			// description.
			case EMAIL:
				strDes += "&campaign=app_email_share&category=lm_read_detail" + "\n"
						+ "旅行特惠：http://app.travel-deals.example/lastminute/?auto=1&campaign=app_share&category=lm_read_detail#jtss-email";
				shareInfo.setEmailTitle(ResLoader.getStringById(R.string.share_email_lastminute_title_2,
						MoneyUtil.formatPrice(mOrderInfo.getGoods().get(0).getUnit_price()), mOrderInfo.getGoods().get(0).getLastminute_title()));
				break;
			case IM:
				shareInfo.setTitle(mOrderInfo.getGoods().get(0).getLastminute_title());
				// IM keeps the default description, and the lid string is parsed to the content id
				// with -1 passed as the default.
				shareInfo.setContentId(NumberUtil.parseInt(mOrderInfo.getGoods().get(0).getLid(),-1));
				shareInfo.setImageUri("resource://2130837903");
				break;
			case WEIXIN_FRIEND:
				shareInfo.setTitle(ResLoader.getStringById(R.string.share_order_title, MoneyUtil.formatPrice(deal.getUnit_price()),
						deal.getLastminute_title()));
				// WEIXIN_FRIEND swaps in a fixed resource text, while price and title move into
				// the title.
				strDes = ResLoader.getStringById(R.string.share_order_content);
				shareInfo.setUrl(shareUrl + "&campaign=app_weixin_share&category=lm_read_detail");
				break;
			case WEIXIN:
				strDes = ResLoader.getStringById(R.string.share_order_title, MoneyUtil.formatPrice(deal.getUnit_price()),
						deal.getLastminute_title());
				shareInfo.setTitle(strDes);
				shareInfo.setUrl(shareUrl + "&campaign=app_weixin_share&category=lm_read_detail");
				break;
			case MORE:
				break;

		}
		shareInfo.setContent(strDes);

		return shareInfo;
	}

}
