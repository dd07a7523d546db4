/*
 * Builds the screen for posting a travel-partner message. A message widget, a destination and date
 * widget, and a photo upload view each hold part of the draft. Publishing checks login and then
 * both widgets' checkData, shows a loading indicator, and uploads any photos first. The resulting
 * URL string goes to sendMessage, which posts the form and, on success, either broadcasts or posts
 * an EventBus refresh before finishing. Picker results return through onActivityResult, and back
 * navigation goes through showFinishDialog, which asks for confirmation only when the draft holds
 * something.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.ToastUtil;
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
import com.torbelio.android.jinnang.activity.editmedia.base.BiuRouterUtil;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.bbs.partner.PublishPartnerBean;
import com.torbelio.android.jinnang.event.RfhEvent;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PartnerHtpUtil;
import com.torbelio.android.jinnang.manager.storage.BiuFromManager;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.UploadTask;
import com.torbelio.android.jinnang.view.UploadTaskView;
import com.torbelio.android.jinnang.view.UploadView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.util.QyerAgent;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 发布遇见
 */
public class PartnerPublishActivity extends QyerActivity implements UmengEvent, QaDimenConstant, View.OnClickListener {

    /**
     * Action of the broadcast sent after a successful post, but only when the "fromBbs" intent
     * extra was true.
     */
    public final static String  ACTION_NEW_PARTNER_ADDED = "ACTION_NEW_PARTNER_ADDED";

    private PartnerMessageWidget mPartnerMessage;
    private PartnerPublishCategoryWidget mPartnerCategory;

    private SoftInputHandler    mInputHandler;
    /**
     * Read from the "fromBbs" extra in initData; after a successful post it picks between the
     * broadcast and the EventBus refresh event.
     */
    private boolean             isFromBbsHome;
    private LinearLayout mLlWarnInfo;
    private TextView mTvWarnText;
    private ImageView mIvWarnClose;
    private UploadTaskView mUploadView;
    private Tooltip.TooltipView mTipView;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bbs_makepartner_send);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A result carrying an "images" extra goes to the
        // upload view together with its "delUrls" list. Every other result, including a null
        // intent, goes to the category widget, which tells destination and date apart by request
        // code (0 and 1, unlike the 101 and 102 used for the photo screens here).
        if (resultCode == Activity.RESULT_OK) {
            if(data!=null && data.hasExtra("images")) {
                mUploadView.invalidate(requestCode, data.getStringArrayListExtra("images"), data.getStringArrayListExtra("delUrls"), true);
            }else{
                mPartnerCategory.onResultData(requestCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        // Each widget wraps its own subtree of the layout set in onCreate, and both are read again
        // by hasContent, showFinishDialog and getHttpTaskParams.
        mPartnerMessage = new PartnerMessageWidget(this, findViewById(R.id.ll_partner_publish));
        mPartnerCategory = new PartnerPublishCategoryWidget(PartnerPublishActivity.this, findViewById(R.id.rl_partnercate));
        mInputHandler = new SoftInputHandler(this);
        isFromBbsHome = getIntent().getBooleanExtra("fromBbs", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uploads are aborted only when the activity is really finishing, so a plain pause, such
        // as leaving for the photo picker, keeps them running.
        if (isFinishing() && mUploadView != null) {
            mUploadView.abortAllTask();
        }
    }

    @Override
    protected void initTitleView() {
                // The right title button starts the whole publish flow, and the left back button
                // goes through the same confirmation check as the back key.
                addTitleRightTextView(R.string.partner_publish, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishPartnerMessage();
            }
        });
        addTitleMiddleTextView(R.string.partner_send_message_title);
        addTitleLeftBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFinishDialog(v);
            }
        });
    }


    @Override
    protected void initContentView() {
        mLlWarnInfo = (LinearLayout) findViewById(R.id.llWarnInfo);
        mTvWarnText = (TextView) findViewById(R.id.tvWarnText);
        mIvWarnClose = (ImageView) findViewById(R.id.ivWarnClose);
        mUploadView = (UploadTaskView) findViewById(R.id.uploadView);
        initTipView();
        // The add tile hides the tooltip before opening the multi-photo picker, limited by the
        // upload view's extra count. Tapping a photo opens the list viewer at that position.
        mUploadView.setOnItemClickListener(new UploadView.OnItemClickListener() {
            @Override
            public void onAddClick() {
                if(mTipView!=null){
                    if(mTipView.isShown())mTipView.hide();
                }
                PhotoAlbumPickActivity.startMultiPhotoPick(PartnerPublishActivity.this, mUploadView.getExtraCount(), 101);
            }

            @Override
            public void onPhotoClick(ArrayList<String> photos, int position) {
                QaListPhotoViewActivity.startListPhotoViewActivity(PartnerPublishActivity.this, photos, position, 102);
            }
        });
        mIvWarnClose.setOnClickListener(this);
    }

    private void initTipView() {
        if(mTipView==null){
            // Built only once and anchored above the upload view, at most two thirds of the screen
            // width wide. It closes on a touch inside or after 5000 ms, and is shown again only if
            // it is not already visible.
            mTipView = Tooltip.make(this, new Tooltip.Builder()
                    .anchor(mUploadView, Tooltip.Gravity.TOP)
                    .text("上传自拍，出游美图，将会吸引更多小伙伴的关注哦").closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_NO_CONSUME, 5000)
                    .maxWidth(ScreenUtil.getScreenWidth() * 2/ 3).withOverlay(false).floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                    .withStyleId(R.style.ToolTipOverlayDefaultStyle_Custom)
                    .build());
        }
        if(!mTipView.isShown()){mTipView.show();}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With draft content the back key is consumed and the dialog shown. Otherwise default
        // handling runs, which reaches onBackPressed and so showFinishDialog as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFinishing() && hasContent()) {
                //退出此页面
                showFinishDialog(findViewById(R.id.ll_partner_publish));
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks only at the two widgets; photos in the upload view are not counted here.
     */
    private boolean hasContent() {
        return !mPartnerMessage.isEmpty() || !mPartnerCategory.isEmpty();
    }

    private void publishPartnerMessage() {
        // 先检测登录，然后数据格式
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startActivity(this);
            return;
        }
        // The category widget is checked first, and the short-circuit means at most one validation
        // toast appears. Each checkData shows its own message.
        if (!mPartnerCategory.checkData() || !mPartnerMessage.checkData()) {
            return;
        }
        if (mUploadView != null) {
            // The loading indicator is hidden again on upload failure, on send success, or in the
            // send error handlers.
            LoadingUtil.show(this);
            if (mUploadView.hasPhoto()) {
                mUploadView.uploadPhoto(new UploadTask.OnUploadListenerImpl() {

                    @Override
                    public void onUploadPre() {
                    }

                    @Override
                    public void onUploadCompleted(String strUrl) {
                        // The upload listener hands back a single string of photo URLs, which
                        // becomes the image parameter of the request.
                        sendMessage(strUrl);
                    }

                    @Override
                    public void onUploadFailed() {
                        LoadingUtil.hide();
                        showToast(R.string.toast_common_send_failed);
                    }
                });
            } else {
                // With no photos the request is sent at once with an empty image parameter.
                sendMessage("");
            }
        }
    }

    private void sendMessage(String imgUrls){
        // POST whose form fields come from getHttpTaskParams and whose headers come from
        // PartnerHtpUtil's base header. The response is parsed into PublishPartnerBean.
        final QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_BBS_PARTNER_SEND_MESSAGE, PublishPartnerBean.class,
                getHttpTaskParams(imgUrls), PartnerHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<PublishPartnerBean>() {

            @Override
            public void call(PublishPartnerBean data) {
                LoadingUtil.hide();
                ToastUtil.showToast(getResources().getString(R.string.toast_partner_send_success));
                onUmengEvent("Togeaddsuccess");
                // When opened from the forum home a broadcast is sent; otherwise an RfhEvent asks
                // user-partner listeners to refresh. Either way the screen then finishes.
                if (isFromBbsHome) {//发送广播
                    sendBroadcast(new Intent(ACTION_NEW_PARTNER_ADDED));
                } else {
                    EventBus.getDefault().post(new RfhEvent(RfhEvent.REF_USERPARTNER));
                }
                finish();
            }

        }, new QyerErrorAction() {

            @Override
            public void call(Throwable throwable) {
                // The Throwable path only hides the loading indicator after the base handling.
                super.call(throwable);
                LoadingUtil.hide();
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // This status code closes the screen, but the code below still runs, so a
                // non-cancelled error still shows its toast.
                if (joyError.getStatusCode() == 2463018) {
                    finish();
                }
                if (joyError.isCancelCaused()) {//无需提示错误，不执行以下操作
                    return;
                }
                // ErrorHelper turns the error into a message, with the generic send-failed text as
                // the fallback.
                String errorMsg = ErrorHelper.getErrorType(PartnerPublishActivity.this,
                        joyError, getResources().getString(R.string.toast_common_send_failed));
                showToast(errorMsg);
                LoadingUtil.hide();
            }

        });
    }



    @Override
    public void onBackPressed() {
        // Every back press is routed through the confirmation check, using the decor view for the
        // soft-input handler.
        showFinishDialog(getExDecorView());
    }

    private void showFinishDialog(final View view) {
        // An empty draft means both widgets are empty and there are no photos; in that case the
        // screen finishes straight away through the soft-input handler. Otherwise a
        // give-up-editing dialog appears, and its confirm button dismisses it before finishing the
        // same way.
        if (mPartnerMessage.isEmpty() && mPartnerCategory.isEmpty() && !mUploadView.hasPhoto()) {
            mInputHandler.finishActivityBySoftInput(view);
        } else {
            QaDialogUtil.getGiveUpEditingDialog(this, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                    mInputHandler.finishActivityBySoftInput(view);
                }
            }).show();
        }
    }

    private Map<String, String> getHttpTaskParams(String img) {
        // Arguments in order: the user token, an empty string, comma-joined country ids,
        // comma-joined city ids, title, contacts, content, the image string, then the start and
        // end times as stored by the category widget.
        return PartnerHtpUtil.getSendMessage(QaApplication.getUserManager().getUserToken(), "",
                mPartnerCategory.getCountryIdsStr(), mPartnerCategory.getCityIdsStr(),
                mPartnerMessage.getTitle(), mPartnerMessage.getContacts(), mPartnerMessage.getContent(), img,
                mPartnerCategory.getStartTime(), mPartnerCategory.getEndTime()
        );
    }

    public static void startActivity(Activity actiivty, boolean isFromBbs) {
        // Logs a tab-bar event with type 11, saves the forum-click source marker, and then leaves
        // navigation to BiuRouterUtil with null extra arguments.
        QyerAgent.onQyEvent("tabbarAddBtn", new QyerAgent.QyEvent("type", 11));
        BiuFromManager.saveFromSource(BiuFromManager.from_BbsForumActivity_yue_CLICK);
        BiuRouterUtil.navigateToBIUTogether(actiivty,null,null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivWarnClose:
                // The close icon hides the whole warning bar.
                ViewUtil.goneView(mLlWarnInfo);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tooltip is hidden and its reference dropped when the activity is destroyed.
        if(mTipView!=null && mTipView.isShown()){
            mTipView.hide();
            mTipView = null;
        }
    }
}
