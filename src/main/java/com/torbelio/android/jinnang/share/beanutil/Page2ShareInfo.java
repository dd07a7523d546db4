/*
 * Builds a ShareInfo for a guide page. The constructor prepares three image sources: the given
 * cover for WEIBO, timeline and QQ_ZONE, a resized variant for free WeChat session shares, and a
 * locally cached file path for paid session shares. getShareInfo first fills in the content id,
 * jn_name, the cleaned group link and a title. Each channel then overwrites parts of these. For
 * free guides on WEIXIN_SESSION, the link is also rewritten into a mini program path. A null page
 * yields an empty ShareInfo.
 */
package com.torbelio.android.jinnang.share.beanutil;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.guide.bean.online.PageInfo;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareConst;
import com.torbelio.android.jinnang.utils.QaStorageUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:用于攻略指南图片分享
 */
public class Page2ShareInfo implements Bean2ShareInfo {

    private PageInfo pageInfo;
    private String mPageCoverUrl;//攻略封面url
    /**
     * A size variant of the incoming cover URL, made by replacing "260_390" with "670_446"; it
     * stays null when no cover URL is given.
     */
    private String mCoverUrlW670h446;//微信会话分享用的图片cover
    /**
     * Path of a cached copy of the cover; it keeps the "" initial value unless the cache file
     * already exists when the object is built.
     */
    private String mCoverUrl = "";//微信会话分享付费用的图片cover


    /**
     * 分享数据对象
     *
     * @param pageInfo    攻略bean
     * @param pageCoverUrl     攻略封面url，分享微博/朋友圈
     * @param qyerCoverUrl 封面url，分享微信会话
     */
    public Page2ShareInfo(PageInfo pageInfo, String pageCoverUrl, String qyerCoverUrl) {
        this.pageInfo = pageInfo;
        mPageCoverUrl = pageCoverUrl;

        // An empty or null cover URL skips both derived covers, leaving mCoverUrlW670h446 null and
        // mCoverUrl at its initial value.
        if (!TextUtil.isEmpty(qyerCoverUrl)) {
            mCoverUrlW670h446 = qyerCoverUrl.replace("260_390", "670_446");
            //当前图片下载保存路径
            File imgCacheFile = new File(QaStorageUtil.getPicsDir(), String.valueOf(qyerCoverUrl.hashCode()));
            if (imgCacheFile.exists()) {
                mCoverUrl = imgCacheFile.getPath();
            }
        }
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        // The values set here are defaults; the switch below overrides content, url or image per
        // channel, and MORE keeps the default url.
        if (pageInfo != null) {
            shareInfo.setContentId(pageInfo.getJn_id());
            shareInfo.setContent(pageInfo.getJn_name());
            shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));

            //分享标题名称，拼接“城市名称”+“攻略名称”
            String pageTitle;
            // With no name the title is jn_name alone; otherwise both are combined through
            // ShareConst.getShareTitle.
            if (TextUtil.isEmpty(pageInfo.getName())) {
                pageTitle = pageInfo.getJn_name();
            } else {
                pageTitle = ShareConst.getShareTitle(pageInfo.getJn_name(), pageInfo.getName());
            }
            shareInfo.setTitle(pageTitle);

            switch (shareType) {
                case WEIBO:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_guide, pageTitle,
                            ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl()))));
                    shareInfo.setImageUri(mPageCoverUrl);
                    break;

                case EMAIL:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_guide, pageTitle));
                    shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));
                    break;

                case WEIXIN_TIMELINE:
                    shareInfo.setContent(pageTitle);
                    shareInfo.setImageUri(mPageCoverUrl);
                    shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));
                    break;

                case WEIXIN_SESSION:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_weixin_guide));
                    String shareUrl = ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl()));
                    shareInfo.setUrl(shareUrl);
                    // Paid guides get the cached cover path and the plain link, and no mini
                    // program fields are set.
                    if (pageInfo.isNeedPayToRead()) {//付费攻略指南
                        shareInfo.setImageUri(mCoverUrl);
                    } else {
                        //小程序分享ID
                        shareUrl = shareUrl + "&fromShare=1";
                        // Matches "guide/", optional digits, optional slashes, then "page/". For
                        // example, "guide/123/page/" becomes "guide/wxshow/" plus jn_id plus "/".
                        // With no match, the mini program fields stay unset, but the resized cover
                        // is still used.
                        Pattern pattern = Pattern.compile("guide/\\d*/*page/");
                        Matcher matcher = pattern.matcher(shareUrl);
                        if (matcher.find()) {
                            shareUrl = shareUrl.replace(matcher.group(0), "guide/wxshow/" + pageInfo.getJn_id() + "/");
                            shareInfo.setMiniProgramId("MINI_PROGRAM_ORIGINAL_ID");
                            // The rewritten link is URL-encoded and substituted for the {url}
                            // placeholder in the webview path.
                            shareInfo.setMiniProgramPath("/pages/webview/webview?url={url}".replace("{url}", URLEncoder.encode(shareUrl)));
                        }
                        shareInfo.setImageUri(mCoverUrlW670h446);
                    }
                    break;

                case MORE:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_guide, pageTitle));
                    break;

                case QQ:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_guide, pageTitle));
                    shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));
                    break;

                case QQ_ZONE:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_qq_guide, pageTitle));
                    shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));
                    shareInfo.setImageUri(mPageCoverUrl);
                    break;

                default:
                    break;
            }
        }

        return shareInfo;
    }


}
