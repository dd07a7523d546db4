/*
 * Builds a shareable card for one point-of-interest comment and lets the user save it or send it
 * as a screenshot. The intent extras are read in initData and turned into adapter rows in
 * initContentView, together with a QR code bitmap. The share dialog then opens once storage
 * permission is granted. For logged-in users, the profile request from getRequest feeds the author
 * info into the adapter through invalidateContent. Every share choice captures the whole
 * NestedScrollView as a bitmap at click time, so the image matches what is currently laid out.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.luck.picture.lib.permissions.RxPermissions;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.dest.PoiShareAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;
import com.torbelio.android.jinnang.bean.dest.poi.PoiCommentData;
import com.torbelio.android.jinnang.bean.dest.poi.PoiCommentPhotoData;
import com.torbelio.android.jinnang.bean.dest.poi.PoiShareHeaderData;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.qy.qyshare.activity.WbShareActivity;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.qy.qyshare.util.ShareSystemUtil;
import com.torbelio.android.jinnang.share.util.ShareWeixinUtil;
import com.torbelio.android.jinnang.utils.QaImageUtil;
import com.torbelio.android.jinnang.view.ShareDialog;
import com.torbelio.android.lib.util.UmengAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PoiShareActivity extends BaseHttpUiActivity<UserProfile> {

    /**
     * Extra keys shared by startActivity, which writes them, and initData, which reads them back;
     * changing one side alone loses the data.
     */
    private static final String POI_COMMENT_ITEM = "poiCommentItem";
    private static final String PLACE_NAME       = "placeName";

    /**
     * Scroll container whose full content is captured as the share image and whose scroll offset
     * drives the toolbar background.
     */
    @BindView(R.id.rootView)
    NestedScrollView mRootView;
    @BindView(R.id.rvPoiShare)
    RecyclerView     mRvPoiShare;
    @BindView(R.id.ivShareCode)
    ImageView        mIvShareCode;

    /**
     * Comment to render; may be null if the extra is missing, in which case the list is empty.
     */
    private PoiCommentItem mPoiCommentItem;
    private String         mPlaceName;

    /**
     * Created in initJoyShare; setShareItemClickListener, the cancel listener and checkPermissions
     * all dereference it, so initJoyShare must run first.
     */
    private ShareDialog    mShareDialog;
    /**
     * Last profile received in invalidateContent; null until the request succeeds or when the user
     * is not logged in.
     */
    private UserProfile    mUserProfile;
    private PoiShareAdapter mAdapter;
    /**
     * Alias for this activity, used inside anonymous listeners where a plain this would mean the
     * listener.
     */
    private PoiShareActivity mActivity;

    /**
     * The profile refresh is launched only for logged-in users, because getRequest needs the user
     * id and token; logged-out users see the card without author info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_share_layout);
        mActivity = this;
        isContentDisplayed = true;
        if (QaApplication.getUserManager().isLogin()) {
            launchRefreshOnly();
        }
    }

    /**
     * Sets up state that initContentView uses right away: the comment item, the place name and the
     * adapter.
     */
    @Override
    protected void initData() {
        mPoiCommentItem = (PoiCommentItem) getIntent().getSerializableExtra(POI_COMMENT_ITEM);
        mPlaceName = getIntent().getStringExtra(PLACE_NAME);
        mAdapter = new PoiShareAdapter(this);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleMiddleView("分享给好友");
        addTitleLeftView(R.drawable.ic_close_white_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiShareActivity.this.finish();
            }
        });
        setTitleBgColorResource(R.color.transparent);
        setStatusBarColorResource(R.color.black);
    }

    /**
     * ButterKnife.bind must come before any bound view is touched. The share dialog is built and
     * wired before checkPermissions, which may show it.
     */
    @Override
    protected void initContentView() {
        ButterKnife.bind(this);
        mRvPoiShare.setLayoutManager(new LinearLayoutManager(this));
        mRvPoiShare.setNestedScrollingEnabled(false);
        mAdapter.setData(convertPoiInfo2List(mPoiCommentItem));
        mRvPoiShare.setAdapter(mAdapter);
        mIvShareCode.setImageBitmap(getQrCodefromURL("https://app.travelguide.example/guide/?campaign=app_screen_shot"));
        initJoyShare();
        initListener();
        setShareItemClickListener();
        // Cancelling the dialog closes the whole activity, since the card exists only to be
        // shared.
        mShareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                PoiShareActivity.this.finish();
            }
        });
        checkPermissions();
    }

    /**
     * Shows the share dialog only when the storage request reports granted; on denial a toast is
     * shown and the dialog stays hidden until the user taps the share area again. Errors and
     * completion are ignored.
     */
    private void checkPermissions() {
        new RxPermissions(PoiShareActivity.this)
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            mShareDialog.show();
                        } else {
                            ToastUtil.show(R.string.toast_please_grant_permissons);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Switches the title bar to a gradient once the content has scrolled past the toolbar height,
     * and back to transparent above it.
     */
    private void initListener() {
        mRootView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int offset = 0;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Summing the deltas tracks the distance from the starting position. For example,
                // with a 56px toolbar, scrolling 0→40 gives 40 (transparent) and then 40→80 gives
                // 80 (gradient).
                offset += (scrollY - oldScrollY);
                if (offset > getToolbarHeight()) {
                    setTitleBgDrawable(getResources().getDrawable(R.drawable.shape_bg_toolbar_gradient_black));
                } else {
                    setTitleBgColorResource(R.color.transparent);
                }
            }
        });
    }

    /**
     * 将内容转换为List
     */
    private List convertPoiInfo2List(PoiCommentItem poiCommentItem) {
        // Row order is fixed: the header with the place name, then the comment text if it is not
        // empty, then one row per photo. A comment with text and 3 photos yields 5 rows; a null
        // item yields none.
        List list = new ArrayList();
        if (poiCommentItem == null) {
            return list;
        }

        PoiShareHeaderData poiShareHeaderData = new PoiShareHeaderData();
        poiShareHeaderData.setPoiComment(poiCommentItem);
        poiShareHeaderData.setPlaceName(mPlaceName);
        list.add(poiShareHeaderData);

        if (TextUtil.isNotEmpty(poiCommentItem.getContent())) {
            PoiCommentData poiCommentData = new PoiCommentData();
            poiCommentData.setComment(poiCommentItem.getContent());
            list.add(poiCommentData);
        }
        if (CollectionUtil.isNotEmpty(poiCommentItem.getPhotos())) {
            for (PoiCommentPhoto onePoiCommentPhotoItem : poiCommentItem.getPhotos()) {
                PoiCommentPhotoData poiCommentPhotoData = new PoiCommentPhotoData();
                poiCommentPhotoData.setPoiCommentPhoto(onePoiCommentPhotoItem);
                list.add(poiCommentPhotoData);
            }
        }
        return list;
    }

    /**
     * Renders a 127dp square QR code; on failure, the exception is reported and null is returned,
     * so the image view is left without a bitmap.
     */
    private Bitmap getQrCodefromURL(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = QaImageUtil.createQRCode(url, DensityUtil.dip2px(127), DensityUtil.dip2px(127));
        } catch (Exception e) {
            e.printStackTrace();
            UmengAgent.onException(this, "getQrCodefromURL:" + url + " " + e.getMessage());
        }
        return bitmap;
    }

    /**
     * The order items are added sets their dialog positions 0–4: save, chat session, timeline,
     * weibo, more. The switch in setShareItemClickListener depends on these indices.
     */
    private void initJoyShare() {
        mShareDialog = new ShareDialog(this);
        List<ShareItem> shareList = new ArrayList<>();
        ShareItem shareSave = new ShareItem(R.drawable.ic_save_album, R.string.share_save_album);
        ShareItem shareWechat = new ShareItem(R.drawable.ic_share_wechat, R.string.wechat);
        ShareItem shareTimeline = new ShareItem(R.drawable.ic_share_wechat_moments, R.string.wechat_moments);
        ShareItem shareWeibo = new ShareItem(R.drawable.ic_share_weibo, R.string.weibo);
        ShareItem shareMore = new ShareItem(R.drawable.ic_share_more, R.string.more);
        shareList.add(shareSave);
        shareList.add(shareWechat);
        shareList.add(shareTimeline);
        shareList.add(shareWeibo);
        shareList.add(shareMore);
        mShareDialog.setData(shareList);
    }

    /**
     * Callers use this entry point so the extras are stored under the keys initData reads; the
     * comment item travels as a Serializable.
     */
    public static void startActivity(Activity activity, PoiCommentItem poiCommentItem, String placeName) {
        Intent intent = new Intent();
        intent.setClass(activity, PoiShareActivity.class);
        intent.putExtra(POI_COMMENT_ITEM, poiCommentItem);
        intent.putExtra(PLACE_NAME, placeName);
        activity.startActivity(intent);
    }

    /**
     * GET request for the current user's profile, with the user id and token as parameters.
     */
    @Override
    protected Request<UserProfile> getRequest() {
        String userId = QaApplication.getUserManager().getUserId();
        String userToken = QaApplication.getUserManager().getUserToken();

        return QyerReqFactory.newGet(HttpApi.URL_USER_PROFILE, UserProfile.class, UserHtpUtil.getUserProfileWo(userId, userToken));
    }

    /**
     * Returning true marks the content as handled after the author info is pushed to the adapter.
     */
    @Override
    protected boolean invalidateContent(UserProfile result) {
        mUserProfile = result;
        invalidateInfoViews(mUserProfile);
        return true;
    }

    /**
     * Guards against a null adapter, because the result could arrive before initData has created
     * it.
     */
    private void invalidateInfoViews(UserProfile userProfile) {
        UserProfile.AuthorInfo authorInfo = userProfile.getAuthor_info();
        if (mAdapter != null)
            mAdapter.refreshDataChanged(authorInfo);
    }


    /**
     * Dispatches on the dialog position, not on the item. Each branch uses a fresh screenshot of
     * mRootView, and the dialog is dismissed afterwards except in one case noted below.
     */
    private void setShareItemClickListener() {
        mShareDialog.getAdapter().setOnItemClickListener(new OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(int position, View view, ShareItem data) {
                Bitmap bitmap = ScreenUtil.shotNestedScrollView(mRootView);
                switch (position) {
                    case 0:
                        QaImageUtil.saveBitmap(mActivity, bitmap);
                        break;
                    case 1:
                        sendToWX(position, bitmap);
                        break;
                    case 2:
                        sendToWX(position, bitmap);
                        break;
                    case 3:
                        // The path returned by saveBitmap is passed to the share activity as is,
                        // without checking whether it is empty.
                        String imgWeiboUri = QaImageUtil.saveBitmap(mActivity, bitmap);
                        WbShareActivity.share(mActivity, "", "", imgWeiboUri);
                        break;
                    case 4:
                        // The saved path is turned into a content Uri through FileProvider with
                        // the app's authority before it goes to the system chooser. An empty path
                        // skips sharing but still dismisses the dialog.
                        String imgMoreUri = QaImageUtil.saveBitmap(mActivity, bitmap);
                        if (TextUtil.isNotEmpty(imgMoreUri)) {
                            Uri uri = Uri.parse(imgMoreUri);
                            if (uri != null && uri.getPath() != null) {
                                Uri imgMoreUriFileProvider = FileProvider.getUriForFile(mActivity, "com.torbelio.android.jinnang.fileprovider", new File(uri.getPath()));
                                ShareSystemUtil.showSystemShare(mActivity, imgMoreUriFileProvider, getString(R.string.pls_chose));
                                break;
                            }
                            // saved path has no usable file path: keep the dialog open
                            return;
                        }
                        break;
                    default:
                        break;
                }
                mShareDialog.dismiss();
            }
        });
    }

    /**
     * Position 1 sends to a chat session and position 2 to the timeline; if the required app is
     * missing, only a toast is shown and nothing is sent.
     */
    private void sendToWX(int posotion, Bitmap bitmap) {
        if (checkWeixinApp()) {
            if (posotion == 1) {
                ShareWeixinUtil.getInstance(mActivity).sendWenxinImage2Session(bitmap);
            } else if (posotion == 2) {
                ShareWeixinUtil.getInstance(mActivity).sendWenxinImage2TimeLine(bitmap);
            }
        }
    }

    /**
     * 检测微信客户端
     *
     * @return true有客户端
     */
    private static boolean checkWeixinApp() {
        if (!DeviceUtil.hasApp("com.tencent.mm")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_weixin));
            return false;
        }
        return true;
    }


    /**
     * Re-runs the permission check only while the dialog is hidden, so a second tap cannot stack
     * prompts or dialogs.
     */
    @OnClick(R.id.llShareRootLayout)
    public void shareRootLayoutClickEvent() {
        if (mShareDialog != null) {
            if (!mShareDialog.isShowing()) {
                checkPermissions();
            }
        }
    }

    /**
     * Dismisses the dialog before finishing so it does not outlive the activity's window.
     */
    @Override
    public void onBackPressed() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        finish();
        super.onBackPressed();
    }
}
