/*
 * Hands share text and an image to the installed Weibo client through the Weibo SDK and reports
 * the outcome with a toast. Callers go through the static share method, which starts this activity
 * with the content as intent extras. onCreate registers the SDK, reads the extras and posts the
 * message from a background thread. The client's reply comes back through onNewIntent, and the
 * handler turns its result intent into one of the three callback methods, each of which closes the
 * activity.
 */
package com.qy.qyshare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.qy.qyshare.QyShareConfig;
import com.qy.qyshare.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WbShareActivity extends Activity implements WbShareCallback {

    /**
     * 客户端分享
     */
    public static final int SHARE_CLIENT = 1;
    /**
     * 一键分享
     */
    public static final int SHARE_ALL_IN_ONE = 2;
    public static final String KEY_SHARE_TYPE = "key_share_type";
    private Oauth2AccessToken accessToken;
    private WbShareHandler shareHandler;
    private int mShareType = SHARE_CLIENT;
    private String mContext = "";
    private String mLinkUrl = "";
    private String mImageUrl = "";

    /**
     * @param text 文本内容
     * @param link 链接地址
     * @param img  图片
     */
    public static void share(Activity activity, String text, String link, String img) {
        // A null activity is ignored; when no client is installed only a toast is shown and
        // nothing is started.
        if (null == activity) {
            return;
        }
        if (!DeviceUtil.hasSinaWeiboClient()) {
            ToastUtil.showToast("您还没有安装微博客户端，请安装后再分享");
        } else {
            Intent intent = new Intent(activity, WbShareActivity.class);
            // The keys text, link and img must match the ones onCreate reads back.
            intent.putExtra("text", text);
            intent.putExtra("link", link);
            intent.putExtra("img", img);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is installed with the configured key, redirect URL and scope first; the handler
        // below is created and registered only after that.
        WbSdk.install(
                this,
                new AuthInfo(
                        this,
                        QyShareConfig.SNS_SINAWEIBO_KEY,
                        QyShareConfig.SNS_SINAWEIBO_REDIRECT_URL,
                        QyShareConfig.SNS_SINAWEIBO_SCOPE));
        mContext = getIntent().getStringExtra("text");
        mLinkUrl = getIntent().getStringExtra("link");
        mImageUrl = getIntent().getStringExtra("img");
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // Each part is sent only when its extra is non-blank after trimming, so a missing text or
        // img extra leaves that object out of the message.
        sendMessage(!TextUtil.isEmptyTrim(mContext), !TextUtil.isEmptyTrim(mImageUrl));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the client's result back to the handler, which calls onWbShareSuccess,
        // onWbShareFail or onWbShareCancel on this activity.
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * @param hasText  分享的内容是否有文本
     * @param hasImage 分享的内容是否有图片
     */
    private void sendMessage(boolean hasText, boolean hasImage) {
        // The message is built on a new thread, so the bitmap load in getImageObj also runs off
        // the main thread; shareMessage is then called from that thread.
        new Thread() {
            @Override
            public void run() {
                WeiboMultiMessage message = new WeiboMultiMessage();
                if (hasText) {
                    message.textObject = getTextObj();
                }
                if (hasImage) {
                    message.imageObject = getImageObj();
                }
                shareHandler.shareMessage(message, false);
            }
        }.start();
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mContext;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(getThumbData(mImageUrl));
        return imageObject;
    }

    /**
     * Parses the stored image string as a Uri and loads it through ImageUtil; the loaded bitmap
     * becomes the message image.
     */
    private Bitmap getThumbData(String imageUrl) {
        return ImageUtil.loadBitmap(Uri.parse(imageUrl));
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.showToast(R.string.qs_toast_share_succeed);
        // Each of the three outcomes finishes the activity after its toast, so it does not stay on
        // screen once the client replies.
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.showToast(R.string.qs_toast_share_failed);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast("分享取消");
        finish();
    }
}
