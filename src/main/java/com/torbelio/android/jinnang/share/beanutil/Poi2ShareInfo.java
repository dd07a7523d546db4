/*
 * Builds the share data for a place from a PoiDetail. The link and photo are set for every
 * channel, while the title and text depend on the channel. Weibo, mail and the system sheet get a
 * formatted string with the name and link. QQ, Qzone and WeChat chat get the name as title and the
 * introduction as text.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;

/**
 * A place (POI): its name, its introduction, its page and photo, worded per channel.
 */
public class Poi2ShareInfo implements Bean2ShareInfo {

    private final PoiDetail mPoi;

    public Poi2ShareInfo(PoiDetail poi) {
        mPoi = poi;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        String name = TextUtil.filterNull(mPoi.getName());
        String url = TextUtil.filterNull(mPoi.getQyerurl());
        // The introduction falls back to the name when it is empty.
        String content = TextUtil.isEmpty(mPoi.getIntroduction()) ? name : mPoi.getIntroduction();
        shareInfo.setUrl(url);
        shareInfo.setImageUri(mPoi.getPhoto());
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_poi, name, url));
                break;
            case EMAIL:
                shareInfo.setTitle(name);
                shareInfo.setContent(ResLoader.getStringById(R.string.share_poi, name, url));
                break;
            case QQ:
            case QQ_ZONE:
            case WEIXIN_SESSION:
                shareInfo.setTitle(name);
                shareInfo.setContent(content);
                break;
            // The timeline text is the name alone, since ShareWeixinUtil sends it as both the
            // title and the description of the timeline link.
            case WEIXIN_TIMELINE:
                shareInfo.setContent(name);
                break;
            // The formatted text already holds the link, so QaShareDialog.withUrl does not append
            // it a second time.
            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_poi, name, url));
                break;
            // COPY and SAVE_IMAGE set neither title nor text; they use only the link or the photo
            // set above.
            default:
                break;
        }
        return shareInfo;
    }
}
