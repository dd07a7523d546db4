/*
 * Lets a logged-in user pick photos and attach them to a point of interest, whose image and names
 * arrive as extras and fill the header. The shared edit layout's text box, rating bar, count tip
 * and divider are hidden, so only the UploadTaskView grid remains. The pick and preview screens
 * report back through onActivityResult, which refreshes the grid; the send button is enabled only
 * while the grid holds a photo. Sending uploads all photos through the grid first, then posts the
 * combined result with the user token, and success closes the screen. finish is overridden to ask
 * for confirmation, so real closing goes through superFinish.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.httptask.DestPoiHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.view.UploadTask;
import com.torbelio.android.jinnang.view.UploadTaskView;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 目的地-详情-附近景点-上传图片
 *
 */
public class PoiPhotoUploadActivity extends QyerActivity {

    private FrescoImageView mAivPhoto;
    private TextView             mTvCnName;
    private TextView             mTvEnName;
    private UploadTaskView       mUploadTaskView;//上传图片view
    /**
     * Send button, enabled only while the grid holds at least one photo.
     */
    private ImageView            mTitleBtnRight;
    /**
     * Built on the first send and reused; its button aborts all uploads.
     */
    private QaBaseDialog mProgressDialog;
    /**
     * Confirmation dialog, built on the first finish call and reused.
     */
    private QaConfirmDialog cancelDialog;

    /**
     * Header image side length in pixels, converted from 42dp.
     */
    private int                  size;
    private String               mPoiCnName;
    private String               mPoiEnName;
    private String               mPoiPhoto;
    private String               mPoiId;
    /**
     * The post request, kept so that superFinish can abort it.
     */
    private QyerRequest<PoiCommentItem> mUploadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dest_poi_comment_edit);
        // setViewsValue reads mAivPhoto and the name fields, so initData and initContentView must
        // have run before this line.
        setViewsValue();
    }

    @Override
    public void initData() {
        mPoiId = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_POI_ID.name());
        mPoiPhoto = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_PHOTO.name());
        mPoiCnName = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_CNNAME.name());
        mPoiEnName = getIntent().getStringExtra(IntentExtraTagEnum.EXTRA_STRING_ENNAME.name());
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.upload_photo);
        mTitleBtnRight = addTitleRightImageView(R.drawable.selector_ic_title_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSendComment();
            }
        });
    }

    @Override
    protected void initContentView() {
        size = DensityUtil.dip2px(42f);
        mTvCnName = (TextView) findViewById(R.id.tvCnName);
        mTvEnName = (TextView) findViewById(R.id.tvEnName);
        mAivPhoto = (FrescoImageView) findViewById(R.id.aivPhoto);

        mUploadTaskView = (UploadTaskView) findViewById(R.id.uploadView);
        mUploadTaskView.setOnItemClickListener(new UploadView.OnItemClickListener() {

            @Override
            public void onAddClick() {
                // Request code 101 with the number of photos the grid can still take.
                PhotoAlbumPickActivity.startMultiPhotoPick(PoiPhotoUploadActivity.this, mUploadTaskView.getExtraCount(), 101);
            }

            @Override
            public void onPhotoClick(ArrayList<String> imgList, int position) {
                // Request code 102 opens a preview that can return photos the user removed.
                QaListPhotoViewActivity.startListPhotoViewActivity(PoiPhotoUploadActivity.this, imgList, position, 102);
            }
        });
        // Disabled until the grid has a photo.
        mTitleBtnRight.setEnabled(mUploadTaskView.hasPhoto());
        // Hides the comment-only views so only the photo grid shows.
        ViewUtil.goneView(findViewById(R.id.viewLineBottom));
        ViewUtil.goneView(findViewById(R.id.poi_comment_edit_et));
        ViewUtil.goneView(findViewById(R.id.ratingbar_comment_edit));
        ViewUtil.goneView(findViewById(R.id.tvNumTips));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an "images" extra, or a cancelled pick with null data, leaves the grid
        // unchanged.
        if (data == null || !data.hasExtra("images")) {
            return;
        }
        // The request code lets the grid tell a pick result from a preview result, and "delUrls"
        // lists the photos removed in preview.
        mUploadTaskView.invalidate(requestCode, data.getStringArrayListExtra("images"), data.getStringArrayListExtra("delUrls"), true);
        mTitleBtnRight.setEnabled(mUploadTaskView.hasPhoto());
    }

    private void setViewsValue() {
        // Header image drawn as a square of size pixels.
        mAivPhoto.resize(mPoiPhoto,size,size);//配图
        mTvCnName.setText(mPoiCnName);
        mTvEnName.setText(mPoiEnName);
    }

    private void showProgressDialog() {
        // The dialog is created once, with its button wired to abort uploads.
        if (mProgressDialog == null) {
            mProgressDialog = QaDialogUtil.getPublishLoadingDialog(this, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    // Stops every upload task before hiding the dialog.
                    mUploadTaskView.abortAllTask();
                    dismissProgressDialog();
                }
            });
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void checkAndSendComment() {
        // Without a login, this opens the login screen and stops; the user must tap send again
        // afterwards.
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startActivity(this);
            return;
        }

        // Nothing to send without a photo.
        if (!mUploadTaskView.hasPhoto()) {
            return;
        }

        showProgressDialog();
        uploadAllToQiniu();
    }
// 上传
    private void uploadAllToQiniu() {
        // The post in sendPhotos starts only after the grid reports that the whole upload has
        // completed, with its combined result string.
        mUploadTaskView.uploadPhoto(new UploadTask.OnUploadListenerImpl() {
            @Override
            public void onUploadCompleted(String uploadResult) {
                sendPhotos(uploadResult);
            }

            @Override
            public void onUploadFailed() {
                // On a failed upload the dialog closes and the screen stays, so the user can
                // retry.
                showToast(R.string.toast_common_send_failed);
                dismissProgressDialog();
            }

            @Override
            public void onUploadPre() {
            }
        });
    }
// 发送
    private void sendPhotos(String photosUrl) {
        // The token is read at send time, after the login check has passed.
        String userToken = QaApplication.getUserManager().getUserToken();
        mUploadRequest = QyerReqFactory.newPost(HttpApi.URL_POI_UPLOAD_PHOTO, PoiCommentItem.class, DestPoiHtpUtil
                .getUploadPhoto(userToken, mPoiId, photosUrl), DestPoiHtpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(mUploadRequest).subscribe(new Action1<PoiCommentItem>() {
            @Override
            public void call(PoiCommentItem poiCommentItem) {
                // Success leaves through superFinish, which skips the confirmation dialog.
                dismissProgressDialog();
                showToast(R.string.toast_upload_success);
                superFinish();
            }

        }, new QyerErrorAction() {

            @Override
            public void call(Throwable throwable) {
                // A generic throwable closes the progress dialog before the shared handling.
                dismissProgressDialog();
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // Cancelled requests stay silent; other errors show a message, with the
                // upload-failed text as the fallback.
                if (error.isCancelCaused()) {
                    return;
                }
                String errorType = ErrorHelper.getErrorType(PoiPhotoUploadActivity.this, error, getResources().getString(R.string.toast_upload_failed));
                showToast(errorType);
            }
        });
    }

    /**
     * Every finish call, including the default back handling, goes to the confirmation dialog
     * instead of closing.
     */
    @Override
    public void finish() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = QaDialogUtil.getConfirmDialog(
                    this,
                    R.string.upload_photo_cancel_confirm,
                    new QaBaseDialog.OnViewClickListener() {
                        @Override
                        public void onViewClick(QaBaseDialog dialog, View view) {
                            // The confirm button closes the dialog and really finishes the screen.
                            cancelDialog.dismiss();
                            superFinish();
                        }
                    });
            cancelDialog.setCancelText(R.string.upload_photo_cancel_btn_txt_goon);
            cancelDialog.setConfirmText(R.string.upload_photo_cancel_btn_txt_cancel);
        }
        // Set on every show; the cancel button only dismisses, so the user stays on the screen.
        cancelDialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View view) {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    private void superFinish() {
        // Closes the screen, then aborts any post still in flight.
        super.finish();
        JoyHttp.abort(mUploadRequest);
    }
// about activity
    public static void startActivity(Activity activity,String poiId,String photo,String cnName,String enName){
        // Packs the extras that initData reads back, keyed by the enum names.
        Intent intent=new Intent();
        intent.setClass(activity,PoiPhotoUploadActivity.class);
        intent.putExtra(IntentExtraTagEnum.EXTRA_POI_ID.name(), poiId);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_PHOTO.name(), photo);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_CNNAME.name(), cnName);
        intent.putExtra(IntentExtraTagEnum.EXTRA_STRING_ENNAME.name(), enName);
        activity.startActivity(intent);
    }

    /**
     * The constant names serve as extra keys, so the start and read sides share them.
     */
    private enum IntentExtraTagEnum {
        EXTRA_POI_ID,
        EXTRA_STRING_PHOTO,
        EXTRA_STRING_CNNAME,
        EXTRA_STRING_ENNAME;
    }
}
