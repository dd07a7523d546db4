/*
 * Builds a ShareInfo for a titled link by adding per-channel campaign parameters and a fixed
 * promotional trailer to the text. Every branch chooses '?' or '&' by whether mUrl already
 * contains a '?', so mUrl must be non-null.
 */
package com.torbelio.android.lastminute.share.beanutil;

import com.torbelio.android.lastminute.bean.share.ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.share.util.Bean2ShareInfo;

public class Topic2ShareInfo implements Bean2ShareInfo {

  private static final String TOPIC_ = "?campaign=app_weixin_share&category=lm_read_zt";

  private String mTitle;
  private String mUrl;

  public Topic2ShareInfo(String title, String url) {
    this.mTitle = title;
    this.mUrl = url;
  }

  @Override
  public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
    ShareInfo shareInfo = new ShareInfo();
    StringBuilder stringBuilder = new StringBuilder();
    switch (shareType) {
      case WEIBO:

        // WEIBO puts the app_weibo_share tag on the URL, but the link inside the text gets a
        // different weibo tag.
        shareInfo.setTitle(mTitle);
        stringBuilder.append(mUrl).append(
            mUrl.indexOf('?') == -1 ? "?campaign=app_weibo_share&category=lm_read_zt"
                : "&campaign=app_weibo_share&category=lm_read_zt");
        shareInfo.setUrl(stringBuilder.toString());
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append(mUrl).append(
            mUrl.indexOf('?') == -1 ? "?campaign=weibo&category=lm_read_zt"
                : "&campaign=weibo&category=lm_read_zt");
        shareInfo.setContent(mTitle + " " + stringBuilder1.toString()
            + " (分享自旅行特惠APP：http://app.travel-deals.example/lastminute/?campaign=app_weibo_share&category=lm_app)");
        break;

      // WEIXIN_FRIEND sets the title and falls through into WEIXIN, so plain WEIXIN sends no
      // title.
      case WEIXIN_FRIEND:

        shareInfo.setTitle(mTitle);
      case WEIXIN:
        stringBuilder.append(mUrl).append(
            mUrl.indexOf('?') == -1 ? "?campaign=app_weixin_share&category=lm_read_zt"
                : "&campaign=app_weixin_share&category=lm_read_zt");
        shareInfo.setContent(mTitle + " " + stringBuilder.toString()
            + " (分享自旅行特惠APP：http://app.travel-deals.example/lastminute/?campaign=app_wexin_share&category=lm_app)");
        // The URL is rebuilt with the same suffix as the builder, so "t?id=2" becomes
        // "t?id=2&campaign=app_weixin_share&category=lm_read_zt".
        shareInfo.setUrl(mUrl + (mUrl.indexOf('?') == -1
            ? "?campaign=app_weixin_share&category=lm_read_zt"
            : "&campaign=app_weixin_share&category=lm_read_zt"));
        break;
      // EMAIL shares this branch with IM, MORE and any other type through default: each gets the
      // more campaign tag and no title or URL.
      case EMAIL:
      default:
        stringBuilder.append(mUrl).append(
            mUrl.indexOf('?') == -1 ? "?campaign=more&category=lm_read_zt"
                : "&campaign=more&category=lm_read_zt");
        shareInfo.setContent(mTitle + " " + stringBuilder.toString()
            + " (分享自旅行特惠APP：http://app.travel-deals.example/lastminute/?campaign=app_more_share&category=lm_app)");
        break;

    }
    return shareInfo;
  }


}
