/*
 * Routes a share to its channel. A panel entry is mapped to a ShareType, the Bean2ShareInfo source
 * builds the ShareInfo for that type, and a switch hands its fields to the WeChat helper, the
 * Weibo share activity, the Tencent QQ SDK, the clipboard, a mail chooser, the gallery or the
 * system share sheet. WeChat and QQ first check that their app is installed and show a toast when
 * it is not. Missing titles fall back to the app name, and missing QQ images to a fixed default
 * picture.
 */
package com.torbelio.android.jinnang.share.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixletro.share.ShareItem;
import com.ixletro.share.ShareUtil;
import com.qy.qyshare.activity.WbShareActivity;
import com.qy.qyshare.util.ShareSystemUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareWeixinUtil;

import java.util.ArrayList;

/**
 * Sends what a Bean2ShareInfo gives for the chosen channel: WeChat chat or moments, Weibo, QQ or Qzone, a copied
 * link, mail, the system share sheet, or the picture saved to the gallery. The panel itself is the ixletro JoyShare.
 */
public class QaShareDialog {

    /**
     * The channels that each Bean2ShareInfo words its data for; MORE is the system share sheet and
     * also the fallback for panel entries without a channel of their own.
     */
    public enum ShareType {
        WEIXIN_SESSION, WEIXIN_TIMELINE, WEIBO, QQ, QQ_ZONE, EMAIL, COPY, MORE, SAVE_IMAGE
    }

    /**
     * Picture used for QQ and Qzone when the share data has no image.
     */
    private static final String DEFAULT_IMAGE = "https://static.travelapp.example/images/common/icon/114-2.png";

    /** A panel entry: the browser entry opens the link, the others go to their channel. */
    public static void share(Activity activity, ShareItem.DEFAULT item, Bean2ShareInfo source) {
        // The browser entry sends nothing; it opens the link the source gives for COPY, the same
        // link the copy entry would copy.
        if (item == ShareItem.DEFAULT.BROWSER) {
            ShareUtil.openBrowser(activity, source.getShareInfo(ShareType.COPY).getUrl());
            return;
        }
        share(activity, toShareType(item), source);
    }

    static ShareType toShareType(ShareItem.DEFAULT item) {
        switch (item) {
            case WECHAT:
                return ShareType.WEIXIN_SESSION;
            case WECHAT_MOMENTS:
                return ShareType.WEIXIN_TIMELINE;
            case WEIBO:
                return ShareType.WEIBO;
            case QQ:
                return ShareType.QQ;
            case QQ_ZONE:
                return ShareType.QQ_ZONE;
            case COPY_LINK:
                return ShareType.COPY;
            // Every panel entry not listed above becomes MORE and goes to the system share sheet.
            default:
                return ShareType.MORE;
        }
    }

    public static void share(Activity activity, ShareType type, Bean2ShareInfo source) {
        // The share data is built once, for this exact type, so each Bean2ShareInfo can word it
        // for the channel.
        ShareInfo info = source.getShareInfo(type);
        switch (type) {
            case WEIXIN_SESSION:
                // Nothing is sent without WeChat installed; checkWeixinApp has already shown the
                // toast.
                if (checkWeixinApp()) {
                    // A missing title becomes the app name, so the chat card always has a title.
                    ShareWeixinUtil.getInstance(activity).sendWeixinSession(TextUtil.isEmpty(info.getTitle())
                                    ? ResLoader.getStringById(R.string.app_name) : info.getTitle(), info.getContent(), info.getUrl(),
                            info.getImageUri(), info.getMiniProgramId(), info.getMiniProgramPath());
                }
                break;
            case WEIXIN_TIMELINE:
                if (checkWeixinApp()) {
                    // The timeline has no separate title: ShareWeixinUtil sends the content as
                    // both title and description.
                    ShareWeixinUtil.getInstance(activity).send2WeixinTimeline(info.getUrl(), info.getContent(), info.getImageUri());
                }
                break;
            case WEIBO:
                WbShareActivity.share(activity, info.getContent(), info.getUrl(), info.getImageUri());
                break;
            case QQ:
                sendToQQMSG(activity, info);
                break;
            case QQ_ZONE:
                sendToQQZone(activity, info);
                break;
            case COPY:
                // Only the url is copied, without the text.
                ShareUtil.copyUrl(activity, info.getUrl());
                ToastUtil.showToast(R.string.toast_share_copy_finish);
                break;
            case EMAIL:
                // ACTION_SENDTO with a bare "mailto:" lets only mail apps answer. The subject is
                // the title, and the body is the text with the link appended by withUrl.
                activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, info.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, withUrl(info)), null));
                break;
            case SAVE_IMAGE:
                // Saving needs a FragmentActivity, so from any other activity this does nothing.
                // The image path is decoded here, from the file Image2ShareInfo wrote.
                if (activity instanceof FragmentActivity) {
                    ShareSystemUtil.saveToGallery((FragmentActivity) activity, BitmapFactory.decodeFile(info.getImageUri()));
                }
                break;
            default:
                // MORE and any type without its own case go to the system share sheet with the
                // text and link.
                ShareSystemUtil.showSystemShare(activity, withUrl(info), ResLoader.getStringById(R.string.pls_chose));
                break;
        }
    }

    /** The text with the link after it, unless the text already holds it. */
    static String withUrl(ShareInfo info) {
        // Content "Great place" with url "u" gives "Great place u", and empty content gives "u".
        // Content "See u" is returned as it is, because it already contains "u".
        String text = TextUtil.filterNull(info.getContent());
        // With an empty url the text is returned unchanged.
        if (TextUtil.isNotEmpty(info.getUrl()) && !text.contains(info.getUrl())) {
            text = text.isEmpty() ? info.getUrl() : text + " " + info.getUrl();
        }
        return text;
    }

    public static boolean checkWeixinApp() {
        // The check is by the WeChat package name; the toast tells the user why nothing happens.
        if (!DeviceUtil.hasApp("com.tencent.mm")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_weixin));
            return false;
        }
        return true;
    }

    public static boolean checkQQApp() {
        if (!DeviceUtil.hasApp("com.tencent.mobileqq")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_qq));
            return false;
        }
        return true;
    }

    /** A link to a QQ chat; nothing is sent without QQ. */
    public static void sendToQQMSG(Activity activity, ShareInfo shareInfo) {
        if (!checkQQApp()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", shareInfo.getUrl());
        // Same fallbacks as WeChat: the app name for a missing title, and the default picture for
        // a missing image.
        bundle.putString("title", TextUtil.isEmpty(shareInfo.getTitle()) ? ResLoader.getStringById(R.string.app_name) : shareInfo.getTitle());
        bundle.putString("imageUrl", TextUtil.isEmpty(shareInfo.getImageUri()) ? DEFAULT_IMAGE : shareInfo.getImageUri());
        bundle.putString("summary", shareInfo.getContent());
        // A Tencent instance is created per share with the configured QQ app id; the result
        // arrives in QQListener.
        Tencent.createInstance(AuthInfoConfig.getInstance().SNS_QQ_APPID, activity).shareToQQ(activity, bundle, new QQListener());
    }

    /** A link to Qzone; Qzone takes the picture as a one-entry list. */
    public static void sendToQQZone(Activity activity, ShareInfo shareInfo) {
        if (!checkQQApp()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", shareInfo.getUrl());
        bundle.putString("title", TextUtil.isEmpty(shareInfo.getTitle()) ? ResLoader.getStringById(R.string.app_name) : shareInfo.getTitle());
        bundle.putString("summary", shareInfo.getContent());
        // Qzone reads "imageUrl" as a list, so the single picture is wrapped in a one-entry list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(TextUtil.isEmpty(shareInfo.getImageUri()) ? DEFAULT_IMAGE : shareInfo.getImageUri());
        bundle.putStringArrayList("imageUrl", imageUrls);
        Tencent.createInstance(AuthInfoConfig.getInstance().SNS_QQ_APPID, activity).shareToQzone(activity, bundle, new QQListener());
    }

    /**
     * Callback for both QQ shares: only an error is reported, with a toast, while completion and
     * cancel stay silent.
     */
    private static class QQListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showToast(R.string.toast_share_failed);
        }

        @Override
        public void onCancel() {
        }
    }
}
