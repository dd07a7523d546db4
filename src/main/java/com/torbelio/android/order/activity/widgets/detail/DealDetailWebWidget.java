/*
 * Shows deal details in a WebView that this widget builds itself, with a loading panel and a
 * tap-to-reload error image layered over it. The widget is its own WebViewListener: a page start
 * shows the loading panel, and completion shows either the error image or the content; shortly
 * after that, loading is hidden and the page height is recorded. When a page asks for a file
 * chooser, an image picker is launched through the host activity, and the result must be forwarded
 * to onActivityResult here so the stored callback can be answered. Fullscreen video swaps the
 * activity's content root for the video view and back again.
 */
package com.torbelio.android.order.activity.widgets.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.order.activity.widgets.common.BaseWebviewWidget;
import com.torbelio.android.order.activity.widgets.common.WebViewListener;
import com.torbelio.order.R;
import com.torbelio.order.R2;

public class DealDetailWebWidget extends BaseWebviewWidget implements WebViewListener {
    @BindView(R2.id.rlLoading)
    RelativeLayout mRlLoading;

    private View mLoadingView;
    private ImageView mIvErrorTips;
    @BindView(R2.id.flWebview)
    FrameLayout mFlWebview;
    @BindView(R2.id.flLoading)
    FrameLayout mFlLoading;
    @BindView(R2.id.flErrorTips)
    FrameLayout mFlErrorTips;
    /**
     * Starts at the screen height and grows to the measured page height when the page is taller.
     * It also fixes the height of the loading and error panels when they are created.
     */
    private int mContentHeight;
    /**
     * Pending chooser callbacks, one for each request code. Each is stored when a chooser opens
     * and cleared once answered, so it receives a single value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private final static int REQUEST_CODE_FILE_CHOOSER = 1007;
    private final static int REQUEST_CODE_FILE_CHOOSER_FOR_LOLLIPOP = 1008;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    public DealDetailWebWidget(OrderDealDetailActivity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing intent still answers the callback, with null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER_FOR_LOLLIPOP) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Must run before super.onDestroy, which destroys the WebView and sets mWebview to null.
        mWebview.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER_FOR_LOLLIPOP || mUploadMessageForAndroid5 == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Example: picking three images gives a clip of 3 items and a 3-element array. If
                // the intent also carries a data string, a single-URI array built from it replaces
                // that array. A cancelled pick leaves results null, which is still delivered.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadMessageForAndroid5.onReceiveValue(results);
        mUploadMessageForAndroid5 = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public OrderDealDetailActivity getActivity() {
        return (OrderDealDetailActivity) super.getActivity();
    }

    @Override
    protected View onCreateContentView(Activity activity, Object... params) {
        // ButterKnife must bind the views before initContentView, which uses the bound layouts.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.qyorder_view_deal_web_detail, null);
        ButterKnife.bind(this, view);
        initContentView();
        return view;
    }

    @Override
    protected WebView getWebview() {
        // Returns the WebView already built in initContentView, so when the base class assigns
        // getWebview() to mWebview it keeps the same instance.
        return mWebview;
    }

    private void initContentView() {
        // Built with the application context rather than the activity, then added to the web frame
        // at full width and content height.
        mWebview = new WebView(getActivity().getApplicationContext());
        mFlWebview.addView(mWebview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The loading and error panels are sized to the full screen height so they cover the page
        // area before its real height is known.
        mContentHeight = DeviceUtil.getScreenHeight(getActivity());
        mRlLoading.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
        mFlErrorTips.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
        mLoadingView = getActivity().getLoadingView();
        mFlLoading.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlErrorTips.addView(getErrorTip());
        // Registers this widget so the base class's page callbacks reach the listener methods
        // below.
        setWebViewListener(this);
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    private void showContent() {
        ViewUtil.showView(mWebview);
    }

    private void hideContent() {
        ViewUtil.hideView(mWebview);
    }

    private boolean isContentVisible() {
        return ViewUtil.isVisible(mWebview);
    }

    private void showLoading() {
        ViewUtil.showView(mRlLoading);
        // The animation starts only when the loading view is an ImageView holding an
        // AnimationDrawable; hideLoading stops it under the same condition.
        if (mLoadingView instanceof ImageView) {
            Drawable drawable = ((ImageView) mLoadingView).getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
        ViewUtil.showView(mLoadingView);
    }

    private void hideLoading() {
        ViewUtil.hideView(mRlLoading);
        ViewUtil.hideView(mLoadingView);
        if (mLoadingView instanceof ImageView) {
            Drawable drawable = ((ImageView) mLoadingView).getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    private void showErrorTips() {
        ViewUtil.showView(mFlErrorTips);
    }

    private void hideErrorTips() {
        ViewUtil.hideView(mFlErrorTips);
    }

    private ImageView getErrorTip() {
        // Built once and reused. Tapping it reloads the page, which shows the loading panel again
        // through onWebViewPageStarted.
        if (mIvErrorTips == null) {
            mIvErrorTips = new ImageView(getActivity());
            mIvErrorTips.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIvErrorTips.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIvErrorTips.setImageResource(getActivity().getErrorTipResId());
            mIvErrorTips.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mWebview.reload();
                }
            });
        }
        return mIvErrorTips;
    }

    private int getWebViewHeight() {
        // Measuring with UNSPECIFIED in both directions makes the WebView report its full content
        // height rather than its on-screen size.
        int pWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int pHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mWebview.measure(pWidth, pHeight);
        return mWebview.getMeasuredHeight();
    }

    @Override
    public void onWebViewPageStarted(String url, Bitmap icon) {
        showLoading();
        hideErrorTips();
    }

    @Override
    public void onWebViewPageFinished(String url, boolean isError) {
        // The network state decides what is shown here. When offline, content and loading are
        // hidden and the error image is shown.
        if (DeviceUtil.isNetworkDisable(getActivity())) {
            hideContent();
            hideLoading();
            showErrorTips();
        } else {
            hideErrorTips();
            showContent();
            // 延迟后隐藏loading并测量web高度
            mWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebview == null) return;
                    hideLoading();

                    final int webViewHeight = getWebViewHeight();
                    if (webViewHeight > DeviceUtil.getScreenHeight(getActivity())) {
                        mContentHeight = webViewHeight;
                    }
                }
            }, 170L);
        }
    }

    @Override
    public void onWebViewProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        // The payment result callback decides; returning true stops the WebView from loading the
        // URL itself.
        return OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(getActivity(), url);
    }

    @Override
    public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        openFileChooser(REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        openFileChooser(REQUEST_CODE_FILE_CHOOSER_FOR_LOLLIPOP);
    }

    /**
     * Opens the system chooser for openable content of any image type, and the request code later
     * selects which callback gets the result.
     */
    private void openFileChooser(int requestCode) {
        if (getActivity() != null) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(i, "Image Chooser"), requestCode);
        }
    }

    /**
     * Saved when fullscreen starts so onWebHideCustomView can restore the screen: the activity's
     * content root, the fullscreen view and the WebView's callback.
     */
    View myNormalContent;
    View myVideoView;
    WebChromeClient.CustomViewCallback callback;

    @Override
    protected void onWebShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Removes the content root from its parent and adds the fullscreen view in its place at
        // full size.
        myNormalContent = getActivity().getContentRootView();
        //# 获得当前窗口的布局，也就是最底层的视图
        ViewGroup normalView = (ViewGroup) myNormalContent.getParent();
        //# 用全屏的video视图替换正常内容
        normalView.removeView(myNormalContent);
        normalView.addView(view, videoParams);

        myVideoView = view;

        this.callback = callback;
    }

    @Override
    protected void onWebHideCustomView() {
        // Tells the WebView once that the fullscreen view is gone, then puts the original content
        // back into the video view's parent.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }

        if (myVideoView != null) {
            ViewGroup normalView = (ViewGroup) myVideoView.getParent();
            //# 用正常内容替换video视图
            normalView.removeView(myVideoView);
            normalView.addView(myNormalContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
