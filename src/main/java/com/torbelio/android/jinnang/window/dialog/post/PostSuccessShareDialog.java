/*
 * Shows a bottom sheet after posting, offering a horizontal row of five share targets. A tap is
 * routed by the item's icon resource id to WeChat, WeChat Moments, Weibo, QQ or Qzone. Each of
 * those five routes logs an analytics event, asks the Bean2ShareInfo for a channel-specific
 * ShareInfo, launches the share and dismisses the dialog. If the Bean2ShareInfo is null, taps do
 * nothing and the dialog stays open. The WeChat and QQ routes check that the app is installed and
 * show a toast instead of sharing when it is missing.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.share.ShareInfo;
import com.qy.qyshare.activity.WbShareActivity;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.share.util.Bean2ShareInfo;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.share.util.ShareWeixinUtil;
import com.torbelio.android.lib.util.UmengAgent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class PostSuccessShareDialog extends JBottomSheetDialog {
    private RecyclerView mRv;

    private Activity mActivity;
    private PostSuccessShareAdapter mShareAdapter;
    private Bean2ShareInfo mShareInfo;

    /**
     * shareInfo may be null, which disables every share action; the activity is used for analytics
     * and for launching each share.
     */
    public PostSuccessShareDialog(Activity activity, Bean2ShareInfo shareInfo) {
        super(activity);
        mActivity = activity;
        mShareInfo=shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View viewContent = inflateLayout(R.layout.view_post_success_share_dialog);
        mRv = (RecyclerView) viewContent.findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mShareAdapter = new PostSuccessShareAdapter();
        // The order of getShareItems is the left-to-right order of the row.
        mShareAdapter.setData(getShareItems());
        mRv.setAdapter(mShareAdapter);
        mShareAdapter.setOnItemClickListener(new OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(int position, View v, ShareItem data) {
                callbackItemClick(data);
            }
        });
        setContentView(viewContent);
        // The sheet container is made transparent after setContentView, so only the inflated
        // layout's background shows.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a new list on each call. callbackItemClick identifies a target by its icon id, so no
     * two items may share an icon.
     */
    public List<ShareItem> getShareItems() {
        List<ShareItem> list = new ArrayList<>();
        list.add(new ShareItem(R.drawable.ic_share_wechat, R.string.wechat));
        list.add(new ShareItem(R.drawable.ic_share_wechat_moments, R.string.wechat_moments));
        list.add(new ShareItem(R.drawable.ic_share_weibo, R.string.weibo));
        list.add(new ShareItem(R.drawable.ic_share_qq, R.string.qq));
        list.add(new ShareItem(R.drawable.ic_share_qq_zone, R.string.qq_zone));

        return list;
    }

    private void callbackItemClick(ShareItem shareItem) {
        // With no share source there is neither a share nor a dismiss.
        if(mShareInfo==null){
            return;
        }
        ShareInfo shareInfo;
        // ShareItem carries only icon and name resources, so the icon id acts as the channel key.
        switch (shareItem.mIconResId) {
            case R.drawable.ic_share_wechat://微信
            {
                UmengAgent.onEvent(mActivity, "share_wechat");
                shareInfo = mShareInfo.getShareInfo(QaShareDialog.ShareType.WEIXIN_SESSION);
                if (checkWeixinApp()) {
                    // An empty title falls back to the app name. The dialog is dismissed whether
                    // or not WeChat is installed.
                    ShareWeixinUtil.getInstance(mActivity).sendWeixinSession(TextUtil.isEmpty(shareInfo.getTitle()) ? ResLoader.getStringById(R.string.app_name) : shareInfo.getTitle(),
                            shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImageUri(), shareInfo.getMiniProgramId(), shareInfo.getMiniProgramPath());
                }
                dismiss();
            }
            break;
            case R.drawable.ic_share_wechat_moments://朋友圈
            {
                UmengAgent.onEvent(mActivity, "share_wechatCircle");
                shareInfo = mShareInfo.getShareInfo(QaShareDialog.ShareType.WEIXIN_TIMELINE);
                if (checkWeixinApp()) {
                    // Moments receives only the url, content and image; no title is passed.
                    ShareWeixinUtil.getInstance(mActivity).send2WeixinTimeline(shareInfo.getUrl(), shareInfo.getContent(), shareInfo.getImageUri());
                }
                dismiss();
            }
            break;
            case R.drawable.ic_share_weibo:
            {
                UmengAgent.onEvent(mActivity, "share_weibo");
                shareInfo = mShareInfo.getShareInfo(QaShareDialog.ShareType.WEIBO);
                // Weibo has no install check here and is handed the content, url and image.
                WbShareActivity.share(mActivity, shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImageUri());
                dismiss();
            }
            break;
            case R.drawable.ic_share_qq://QQ
            {
                UmengAgent.onEvent(mActivity, "share_QQ");
                shareInfo = mShareInfo.getShareInfo(QaShareDialog.ShareType.QQ);
                // The install check happens inside sendToQQMSG, so the dialog still dismisses when
                // QQ is missing.
                sendToQQMSG(mActivity, shareInfo);
                dismiss();
            }
            break;
            case R.drawable.ic_share_qq_zone://QQ空间
            {
                // This case logs the same "share_QQ" event as the QQ case.
                UmengAgent.onEvent(mActivity, "share_QQ");
                shareInfo = mShareInfo.getShareInfo(QaShareDialog.ShareType.QQ_ZONE);
                sendToQQZone(mActivity, shareInfo);
                dismiss();
            }
            break;
            // An unknown icon id just closes the dialog.
            default:{
                dismiss();
            }
            break;
        }
    }

    /**
     * Returns after a toast when QQ is missing. Otherwise it builds a bundle with req_type 1, the
     * target url, a title that falls back to the app name, an image that falls back to a fixed
     * icon URL, and the summary.
     */
    private static void sendToQQMSG(Activity activity, ShareInfo shareInfo) {
        if (!checkQQApp()) {
            return;
        }
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("targetUrl", shareInfo.getUrl());
        bundle.putString("title", TextUtil.isEmpty(shareInfo.getTitle()) ? ResLoader.getStringById(R.string.app_name) : shareInfo.getTitle());
        bundle.putString("imageUrl", TextUtil.isEmpty(shareInfo.getImageUri()) ? "https://static.travelapp.example/images/common/icon/114-2.png" : shareInfo.getImageUri());
        bundle.putString("summary", shareInfo.getContent());

        mTencent.shareToQQ(activity, bundle, new QQListener());
    }

    /**
     * Unlike sendToQQMSG, this performs no install check. The image goes in as a one-element
     * string list under the same "imageUrl" key, with the same fallback URL when empty.
     */
    private static void sendToQQZone(Activity activity, ShareInfo shareInfo) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // 被点击后的跳转URL。
        bundle.putString("targetUrl", shareInfo.getUrl());
        // 分享的标题。
        bundle.putString("title", TextUtil.isEmpty(shareInfo.getTitle()) ? ResLoader.getStringById(R.string.app_name) : shareInfo.getTitle());
        // 分享的消息摘要。
        bundle.putString("summary", shareInfo.getContent());
        // 分享图片的URL或者本地路径
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(TextUtil.isEmpty(shareInfo.getImageUri()) ? "https://static.travelapp.example/images/common/icon/114-2.png" : shareInfo.getImageUri());
        bundle.putStringArrayList("imageUrl", imageUrls);

        Tencent.createInstance("YOUR_QQ_APP_ID", activity).shareToQzone(activity, bundle, new QQListener());
    }

    /**
     * Puts the share url on the clipboard as a raw-URI clip labelled "URL", then shows a
     * confirmation toast.
     */
    private static void copyUrl(Activity activity, ShareInfo shareInfo) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("URL", Uri.parse(shareInfo.getUrl())));
        ToastUtil.showToast(R.string.toast_share_copy_finish);
    }

    /**
     * Returns false after showing a toast when the WeChat package is not installed.
     */
    private static boolean checkWeixinApp() {
        if (!DeviceUtil.hasApp("com.tencent.mm")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_weixin));
            return false;
        }
        return true;
    }

    /**
     * Same check as checkWeixinApp for the QQ package, but public so other code can reuse it.
     */
    public static boolean checkQQApp() {
        if (!DeviceUtil.hasApp("com.tencent.mobileqq")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_qq));
            return false;
        }
        return true;
    }

    /**
     * Cancel and completion are ignored; errors are logged with code, message and detail only when
     * debug logging is on.
     */
    private static class QQListener implements IUiListener {

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
            if (LogMgr.isDebug()) {
                LogMgr.i("onError:", "code:" + e.errorCode + ", msg:"
                        + e.errorMessage + ", detail:" + e.errorDetail);
            }
        }
    }
}
