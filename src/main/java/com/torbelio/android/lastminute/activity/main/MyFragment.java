/*
 * Drives the "my" tab, which shows a user header, counters for reminders, favorites, consultations
 * and three order states, and entries into the related screens. On every resume, and again after a
 * logout attempt, switchUserLoginState compares the user manager's current user with the cached
 * mCurrentUser. If the user is logged in, it fills the header and calls executeFrameRefresh, whose
 * request comes from getHttpParamsOnFrameExecute and whose MyInfo result is drawn by
 * invalidateContent. If the user is logged out, it clears the header and resets the counters.
 * Logout runs through a confirm dialog, a network check and UserManager.loginOut, whose callbacks
 * show and hide a progress dialog and then redraw the header.
 */
package com.torbelio.android.lastminute.activity.main;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaBoldTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.lastminute.activity.order.OrderCollectionsActivity;
import com.torbelio.android.lastminute.activity.user.FavoriteListActivity;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.activity.user.PersonalInfoManagerActivity;
import com.torbelio.android.lastminute.activity.user.consultation.ConsultationListActivity;
import com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity;
import com.torbelio.android.lastminute.activity.user.login.LoginHelper;
import com.torbelio.android.lastminute.activity.user.notify.NotifyListActivity;
import com.torbelio.android.lastminute.activity.user.setting.ComplainActivity;
import com.torbelio.android.lastminute.activity.user.setting.MoreSettingActivity;
import com.torbelio.android.lastminute.bean.main.MyInfo;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiboPerfs;
import com.torbelio.android.lastminute.utils.AppConfigUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.QaDialogUtils;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lastminute.window.dialog.QaTextProgressDialog;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.Postman;

/**
 * 我的（用户信息、订单、提醒、收藏、咨询等入口）
 */
public class MyFragment extends QaHttpFrameVFragment<MyInfo> implements View.OnClickListener {

    private String sResumeT = "";
    private SimpleDraweeView mSdvUserCover;
    private SimpleDraweeView aivUserAvatar;
    private RelativeLayout mRlUser;
    private QaBoldTextView mTvNeedPayNum;
    private QaBoldTextView mTvNeedExtraInfoNum;
    private QaBoldTextView mTvRefundNum;
    private QaBoldTextView mTvSubcribeNum;
    private QaBoldTextView mTvFavoriteNum;
    TextView clickLogin;
    /**
     * Holds the user the header was last drawn for, matched by uid against the manager's user. It
     * is set to null after a successful logout, so the next redraw adopts the manager's user
     * again.
     */
    private User mCurrentUser;
    /**
     * Set in onActivityCreated and cleared on the first resume, so onResume records the resume
     * time only once per creation; later reappearances are recorded through onHiddenChanged.
     */
    private boolean firstCreate;
    private QaBoldTextView mTvConsultNum;

    /**
     * Created lazily on the first logout and reused for later ones.
     */
    private QaTextProgressDialog mLogoutProgressDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentContentView(R.layout.fragment_my_2);
        firstCreate = true;
    }

    @Override
    public void onResume() {
        LogMgr.e("MyFragment", "on resume");
        // Runs on every resume, so returning from the login or profile screens redraws the header
        // and, if logged in, refetches the counts.
        switchUserLoginState();
        if (firstCreate) {
            firstCreate = false;
            AppConfigUtil.getInstance().setMyFragmentResumeTime();
        }
        super.onResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        LogMgr.e("MyFragment", "on hidden changed " + hidden);
        if (!hidden) {
            // hidden becomes false when a fragment transaction shows this tab again. onResume does
            // not run for such show/hide switches, so the resume time is recorded here instead.
            AppConfigUtil.getInstance().setMyFragmentResumeTime();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initData() {
        sResumeT = "";
    }

    @Override
    protected void initContentView() {
        // mIvLogout is declared further down, next to the request-code constants.
        mIvLogout = (ImageView) findViewById(R.id.click_logout);
        mIvLogout.setOnClickListener(this);
        clickLogin = (TextView) findViewById(R.id.tvLogin);
        mSdvUserCover = (SimpleDraweeView) findViewById(R.id.aivUserCover);
        aivUserAvatar = (SimpleDraweeView) findViewById(R.id.aivUserAvatar);
        mRlUser = (RelativeLayout) findViewById(R.id.rlUserPic);

        mTvSubcribeNum = (QaBoldTextView) findViewById(R.id.tvNotifyCount);
        mTvFavoriteNum = (QaBoldTextView) findViewById(R.id.tvFavoriteCnt);
        mTvConsultNum = (QaBoldTextView) findViewById(R.id.tvConsultCount);
        findViewById(R.id.rlSubcribe).setOnClickListener(this);
        findViewById(R.id.rlFavorite).setOnClickListener(this);
        findViewById(R.id.rlConsult).setOnClickListener(this);

        mTvNeedPayNum = (QaBoldTextView) findViewById(R.id.tvNeedPayCount);
        mTvNeedExtraInfoNum = (QaBoldTextView) findViewById(R.id.tvNeedExtrainfoCnt);
        mTvRefundNum = (QaBoldTextView) findViewById(R.id.tvRefundCount);
        findViewById(R.id.rlNeedPay).setOnClickListener(this);
        findViewById(R.id.rlNeedExtraInfo).setOnClickListener(this);
        findViewById(R.id.rlToTravel).setOnClickListener(this);
        findViewById(R.id.rlRefund).setOnClickListener(this);

        findViewById(R.id.tv_user_coupon).setOnClickListener(this);
        findViewById(R.id.tv_user_feedback).setOnClickListener(this);
        findViewById(R.id.tv_user_setting).setOnClickListener(this);
        findViewById(R.id.tvAllOrders).setOnClickListener(this);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The base class sends the request built by MainHtpUtil.getMyInfo and parses the response
        // into MyInfo, which then reaches invalidateContent.
        return new HttpFrameParams(MainHtpUtil.getMyInfo(), MyInfo.class);
    }

    /**
     * This override, along with showContentDisable and showLoading, is left empty, so the tab
     * keeps its current header and counters while loading or after an error.
     */
    @Override
    protected void hideContent() {

    }

    @Override
    protected void showContentDisable() {

    }

    @Override
    protected void showFailed(int failedCode, String msg) {
        // A failed fetch is only logged in debug builds; the counters keep whatever values they
        // already showed.
        if (LogMgr.isDebug()) {
            LogMgr.e(simpleTag(), "showFailed error: " + failedCode + " msg: " + msg);
        }
    }

    @Override
    protected boolean invalidateContent(MyInfo result) {
        // Counts above 99 are capped as "99+"; for example, 150 shows "99+" and 7 shows "7". The
        // reminder, favorite and consultation counters stay visible even at 0, while the three
        // order counters below become INVISIBLE at 0, which keeps their layout space.
        mTvSubcribeNum.setText((result.getSubscribe_count() > 99) ? "99+" : (result.getSubscribe_count() + ""));
        mTvFavoriteNum.setText((result.getFavor_count() > 99) ? "99+" : (result.getFavor_count() + ""));
        mTvConsultNum.setText((result.getDiz_count() > 99) ? "99+" : (result.getDiz_count() + ""));
        mTvNeedPayNum.setText((result.getUnpay_count() > 99) ? "99+" : (result.getUnpay_count() + ""));
        mTvNeedExtraInfoNum.setText((result.getExtra_info() > 99) ? "99+" : (result.getExtra_info() + ""));
        mTvRefundNum.setText((result.getApply_refund() > 99) ? "99+" : (result.getApply_refund() + ""));
        mTvNeedPayNum.setVisibility(result.getUnpay_count() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvNeedExtraInfoNum.setVisibility(result.getExtra_info() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvRefundNum.setVisibility(result.getApply_refund() > 0 ? View.VISIBLE : View.INVISIBLE);
        return true;
    }

    @Override
    protected void showLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login text and the avatar share this case. Their click listeners are set only in
            // the logged-out branches of switchUserLoginState, so this case fires only when no one
            // is logged in.
            case R.id.tvLogin:
            case R.id.aivUserAvatar: {
                LoginActivity.start(getActivity());
            }
            break;
            case R.id.tvAllOrders: {
                onUmengEvent("Mine_order");
                // The order entries go through LoginHelper.JumpIfLogin with a Runnable that opens
                // the order list. The reminder, favorite, consultation, coupon, feedback and
                // settings entries start their screens directly.
                LoginHelper.JumpIfLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        OrderCollectionsActivity.startAllOrders(getActivity());
                    }
                });
            }
            break;
            case R.id.rlUserPic: {
                onUmengEvent("Mine_info");
                PersonalInfoManagerActivity.start(getActivity());
            }
            break;
            case R.id.click_logout:
                LogoutDialog();
                break;
            case R.id.rlSubcribe: {
                onUmengEvent("Mine_remind");
                NotifyListActivity.start(getActivity());
            }
            break;
            case R.id.rlFavorite: {
                onUmengEvent("Mine_favor");
                FavoriteListActivity.start(getActivity());
            }
            break;
            case R.id.rlConsult: {
                onUmengEvent("Mine_ask");
                ConsultationListActivity.start(getActivity());
            }
            break;
            case R.id.rlNeedPay: {
                onUmengEvent("Mine_ordertopay");
                LoginHelper.JumpIfLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        // Each order counter opens OrderCollectionsActivity with a fixed filter
                        // key ("unpay", "extra_info" or "unused") and a title string from
                        // resources.
                        OrderCollectionsActivity.start(getActivity(), "unpay", getString(R.string.my_order_unpaid));
                    }
                });
            }
            break;
            case R.id.rlNeedExtraInfo: {
                onUmengEvent("Mine_ordertoinfoadd");
                LoginHelper.JumpIfLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        OrderCollectionsActivity.start(getActivity(), "extra_info", getString(R.string.my_order_extra_info));
                    }
                });
            }
            break;
            case R.id.rlToTravel: {
                onUmengEvent("Mine_ordertogo");
                LoginHelper.JumpIfLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        OrderCollectionsActivity.start(getActivity(), "unused", getString(R.string.my_order_unused));
                    }
                });
            }
            break;
            case R.id.rlRefund: {
                onUmengEvent("Mine_ordertoreturn");
                LoginHelper.JumpIfLogin(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        OrderCollectionsActivity.startAfterSales(getActivity());
                    }
                });
            }
            break;
            case R.id.tv_user_coupon:
                onUmengEvent("Mine_youhui");
                CouponListActivity.start(getActivity());
                break;
            case R.id.tv_user_feedback: {
                onUmengEvent("Mine_Feedback");
                ComplainActivity.start(getActivity());
            }
            break;
            // The settings entry is the only counted entry here that sends no onUmengEvent.
            case R.id.tv_user_setting:
                MoreSettingActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    private static final int REQ_CODE_LOGIN_TO_ORDERS = 0x01;
    private static final int REQ_CODE_LOGIN = 0x03ea;
    private ImageView mIvLogout;

    /**
     * 根据登录状态设置界面
     */
    private void switchUserLoginState() {
        // The current user is read from the app-wide user manager each time, rather than relying
        // only on the cached mCurrentUser.
        User mgrUser = QyerApplication.getUserManager().getUser();

        // If the uid matches the user last drawn, the cached object's isLogin decides the layout.
        // On the first call, or after the user changes, the else branch adopts the manager's user.
        if (mgrUser != null && mCurrentUser != null && mCurrentUser.getUid().equals(mgrUser.getUid())) {
            if (mCurrentUser.isLogin()) {
                // Because executeFrameRefresh runs whenever the logged-in header is drawn, the
                // counts are fetched again on each resume.
                executeFrameRefresh();
                clickLogin.setText(mCurrentUser.getUserName());
                // The listeners on the name and avatar are removed so that tapping them no longer
                // opens login; the surrounding rlUserPic area opens personal info instead.
                clickLogin.setOnClickListener(null);
                aivUserAvatar.setOnClickListener(null);
                findViewById(R.id.click_logout).setVisibility(View.VISIBLE);
                mSdvUserCover.setImageURI(FrescoUtil.getUriFromyNetImg(mCurrentUser.getCover()));
                aivUserAvatar.setImageURI(FrescoUtil.getUriFromyNetImg(mCurrentUser.getAvatar()));
                mRlUser.setOnClickListener(this);
            } else {
                clickLogin.setText(getString(R.string.user_login_tip));
                aivUserAvatar.setOnClickListener(this);
                clickLogin.setOnClickListener(this);
                findViewById(R.id.click_logout).setVisibility(View.GONE);
                // The cast selects the Uri overload of setImageURI, and the null clears the cover
                // image.
                mSdvUserCover.setImageURI((Uri) null);
                aivUserAvatar.setImageResource(R.drawable.ic_my_default_photo);
                mRlUser.setOnClickListener(this);
                // The order counters are hidden and the other counters reset to "0", so values
                // from a previous session do not linger.
                resetNums();
            }
        } else {
            mCurrentUser = mgrUser;
            boolean isLogin = mCurrentUser.isLogin();

            if (isLogin) {
                executeFrameRefresh();
                clickLogin.setText(mCurrentUser.getUserName());
                clickLogin.setOnClickListener(null);
                aivUserAvatar.setOnClickListener(null);
                findViewById(R.id.click_logout).setVisibility(View.VISIBLE);
                mSdvUserCover.setImageURI(FrescoUtil.getUriFromyNetImg(mCurrentUser.getCover()));
                aivUserAvatar.setImageURI(FrescoUtil.getUriFromyNetImg(mCurrentUser.getAvatar()));
                mRlUser.setOnClickListener(this);
            } else {
                findViewById(R.id.click_logout).setVisibility(View.GONE);
                clickLogin.setText(getString(R.string.user_login_tip));
                clickLogin.setOnClickListener(this);
                aivUserAvatar.setOnClickListener(this);
                mSdvUserCover.setImageURI((Uri) null);
                // In this branch the avatar is cleared with a null Uri, whereas the same-uid
                // logged-out branch shows ic_my_default_photo.
                aivUserAvatar.setImageURI((Uri) null);
                mRlUser.setOnClickListener(this);
                resetNums();
            }
        }
    }

    /**
     * This mirrors invalidateContent's visibility rule: the order counters are emptied and hidden,
     * while reminders, favorites and consultations show "0".
     */
    private void resetNums() {
        mTvNeedPayNum.setText("");
        hideView(mTvNeedPayNum);
        mTvNeedExtraInfoNum.setText("");
        hideView(mTvNeedExtraInfoNum);
        mTvRefundNum.setText("");
        hideView(mTvRefundNum);
        mTvSubcribeNum.setText("0");
        mTvFavoriteNum.setText("0");
        mTvConsultNum.setText("0");
    }

    private void showLogoutProgress() {
        // The dialog is skipped when the fragment has no activity or the activity is finishing,
        // because showing a dialog needs a live activity window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLogoutProgressDialog == null) {
            mLogoutProgressDialog = new QaTextProgressDialog(getActivity());
            mLogoutProgressDialog.setContentText(R.string.doing_logout);
        }
        // The content text is set on every call, not only when the dialog is first created.
        mLogoutProgressDialog.setContentText(R.string.doing_logout);
        if (!mLogoutProgressDialog.isShowing()) {
            mLogoutProgressDialog.show();
        }
    }

    private void dismissLogoutProgress() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLogoutProgressDialog != null && mLogoutProgressDialog.isShowing()) {
            mLogoutProgressDialog.dismiss();
        }
    }

    private void LogoutDialog() {
        // getHistoryClearDialog is reused here with a logout title and message. The first listener
        // confirms, closing the dialog and then starting logout; the second listener only closes
        // it.
        QaConfirmDialog dialog = QaDialogUtils.getHistoryClearDialog(getActivity(), "提示", "确认要退出帐号吗？",
                new QaBaseDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(QaBaseDialog dialog, View v) {
                        dialog.dismiss();
                        logout();
                    }
                }, new QaBaseDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(QaBaseDialog dialog, View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void logout() {
        // When there is no network, only a toast is shown and loginOut is never called, so the
        // user stays logged in.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            QyerApplication.getUserManager().loginOut(new UserManager.LoginOutCallback() {
                @Override
                public void onLoginOutPre() {
                    showLogoutProgress();
                }

                @Override
                public void onLoginOutResult() {// 成功后操作
                    // The cast assumes the host is MainActivity; setUnpay(false) is called on it
                    // only while the fragment is still attached.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).setUnpay(false);
                    }
                    dismissLogoutProgress();
                    // The order matters here. invalidteUserInfoView redraws from the manager's
                    // user and may store it in mCurrentUser; setting mCurrentUser to null
                    // afterwards makes the next resume adopt the manager's user afresh.
                    Postman.clearUid();
                    invalidteUserInfoView();
                    mCurrentUser = null;
                    // clearOuath also clears the locally stored Weibo authorization through
                    // WeiboPerfs.loginOut.
                    clearOuath();
                }

                @Override
                public void onLoginOutFailed(int failedCode, String msg) {// 登出失败后操作
                    dismissLogoutProgress();
                    // After a failure the header is redrawn from whatever state the manager
                    // reports. The toast shows the returned message, or the generic failure text
                    // when the message is empty or blank.
                    invalidteUserInfoView();
                    if (TextUtil.isEmptyTrim(msg)) {
                        showToast(R.string.toast_logout_faild);
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    private void invalidteUserInfoView() {
        // A fragment detached before the logout answer has no views to update; onResume redraws them.
        if (getActivity() != null) {
            switchUserLoginState();
        }
    }

    private void clearOuath() {
        WeiboPerfs weiboPerfs = new WeiboPerfs(QyerApplication.getAppContext());
        weiboPerfs.loginOut();
    }
}
