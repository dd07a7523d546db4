/*
 * Turns an article title and link into a ShareInfo for one share channel by formatting both into
 * the share_article_default template. Every channel except MORE tags the link with its own
 * campaign suffix, and IM returns an empty object.
 */
package com.torbelio.android.lastminute.share.beanutil;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;
import com.torbelio.android.lastminute.share.util.ResLoader;

/**
 * <p>
 * 函数：分享文章
 */
public class ArticleShareInfo implements Bean2ShareInfo{

	private String mTitle;
	private String mUrl;

	public ArticleShareInfo(String title, String url) {
		mTitle = title;
		mUrl = url;
	}

	@Override
	public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
		ShareInfo shareInfo = new ShareInfo();
		switch (shareType) {
			// Each suffix begins with '&', so it only extends a query when mUrl already contains a
			// '?'.
			case WEIBO:
				shareInfo.setContent(ResLoader.getStringById(R.string.share_article_default, mTitle,
						mUrl + "&campaign=app_weibo_share&category=lm_read_bbs"));
				shareInfo.setImageUri("resource://2130837903");
				break;
			case EMAIL:
				shareInfo.setEmailTitle(ResLoader.getStringById(R.string.share_app_email_title));
				shareInfo.setContent(ResLoader.getStringById(R.string.share_article_default, mTitle,
						mUrl + "&campaign=app_email_share&category=lm_read_bbs"));
				break;
			case IM:
				break;
			// WEIXIN_FRIEND sets the title and then falls through into WEIXIN, so plain WEIXIN
			// shares carry no title.
			case WEIXIN_FRIEND:
				shareInfo.setTitle(mTitle);
			case WEIXIN:
				shareInfo.setContent(ResLoader.getStringById(R.string.share_article_default, mTitle, mUrl
						+ "&campaign=app_weixin_share&category=lm_read_bbs"));
				shareInfo.setUrl(mUrl + "&campaign=app_weixin_share&category=lm_read_bbs");
				break;
			case MORE:
				shareInfo.setContent(ResLoader.getStringById(R.string.share_article_default, mTitle, mUrl));
				break;

		}
		return shareInfo;
	}
}
