/*
 * Wraps the WeChat open SDK. Each instance creates and registers an API object with the configured
 * app id. The public methods build a web page or image message and send it to the chat or timeline
 * scene, or request a mini program launch, returning what IWXAPI.sendReq returns.
 */
package com.torbelio.android.jinnang.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbelio.android.auth.AuthInfoConfig;

/**
 * Sends links and pictures to a WeChat chat or the moments timeline, and opens WeChat mini programs.
 */
public class ShareWeixinUtil {

    private final IWXAPI mApi;

    /**
     * The application context is passed so that the API object does not hold on to the caller's
     * activity.
     */
    private ShareWeixinUtil(Context context) {
        String appId = AuthInfoConfig.getInstance().SNS_WX_APP_ID;
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        mApi.registerApp(appId);
    }

    /**
     * Nothing is cached: every call creates and registers a new API object.
     */
    public static ShareWeixinUtil getInstance(Context context) {
        return new ShareWeixinUtil(context);
    }

    /** A link to a chat (the mini program fields are not sent: the link opens as a web page). */
    public boolean sendWeixinSession(String title, String content, String url, String imageUri, String miniProgramId, String miniProgramPath) {
        return sendLink(SendMessageToWX.Req.WXSceneSession, title, content, url);
    }

    /**
     * Same as the six-argument form, with no mini program id or path.
     */
    public boolean sendWeixinSession(String title, String content, String url, String imageUri) {
        return sendWeixinSession(title, content, url, imageUri, null, null);
    }

    public boolean send2WeixinTimeline(String url, String content, String imageUri) {
        // The timeline link takes the content as both its title and its description, so callers
        // pass a single text.
        return sendLink(SendMessageToWX.Req.WXSceneTimeline, content, content, url);
    }

    /**
     * The bitmap becomes the message's image object, with no link or title set.
     */
    public boolean sendWenxinImage2Session(Bitmap bitmap) {
        return send(SendMessageToWX.Req.WXSceneSession, new WXMediaMessage(new WXImageObject(bitmap)));
    }

    public boolean sendWenxinImage2TimeLine(Bitmap bitmap) {
        return send(SendMessageToWX.Req.WXSceneTimeline, new WXMediaMessage(new WXImageObject(bitmap)));
    }

    public boolean openWxProgram(String programId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The mini program is named only by its id; no path or type is set on the request.
        req.userName = programId;
        return mApi.sendReq(req);
    }

    private boolean sendLink(int scene, String title, String content, String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        return send(scene, message);
    }

    private boolean send(int scene, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // The scene constant decides between the chat and the timeline.
        req.scene = scene;
        return mApi.sendReq(req);
    }
}
