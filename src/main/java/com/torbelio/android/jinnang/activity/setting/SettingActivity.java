/*
 * Drives the settings screen: the layout is inflated in onCreate, views are bound and the rows are
 * wired to click handlers in initContentView, and the login-dependent header is refreshed on each
 * onStart. Rows that need an account go through isLoginState, which opens the login screen instead
 * when no user is logged in. Clearing the cache chains a storage-permission check, the
 * request-code 101 callback, a lazily built confirm dialog, and an AsyncTask that clears the
 * cache, rereads its size and updates the label. The share sheet created in initData backs the
 * share row.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.ActivityUtil;
import com.rentalor.util.AppInfoUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.share.JoyShare;
import com.ixletro.share.ShareItem;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.debug.DebugActivity;
import com.torbelio.android.jinnang.activity.sign.SignWebViewActivity;
import com.torbelio.android.jinnang.activity.user.EditeUserInforActivity;
import com.torbelio.android.jinnang.activity.user.UserAccountActivity;
import com.torbelio.android.lastminute.activity.user.PersonalInfoManagerActivity;
import com.torbelio.android.jinnang.manager.user.User;
import com.torbelio.android.jinnang.share.beanutil.App2ShareInfo;
import com.torbelio.android.jinnang.share.dialog.QaShareDialog;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaStorageUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.dialog.QyerTextProgressDialog;

import java.util.Calendar;
import java.util.List;

public class SettingActivity extends BaseUiActivity {

    @BindView(R.id.llLogout)
    LinearLayout           mLlLogout;
    @BindView(R.id.aivSettingUserAvatar)
    FrescoImageView        mAivUserAvatar;
    @BindView(R.id.tvLogin)
    QaTextView             mTvLogin;
    @BindView(R.id.tvCacheSize)
    QaTextView             mTvCacheSize;
    @BindView(R.id.tvVersion)
    QaTextView             mTvVersion;
    @BindView(R.id.tvAboutApp)
    TextView               tvAbout;
    @BindView(R.id.rlDevelop)
    View                   mRlDevelop;
    private JoyShare       mJoyShare;
    /**
     * Built on first use by clearImageCache and reused afterwards, so its click listener is only
     * set up once.
     */
    QaConfirmDialog        mClearCacheConfirmDialog;
    /**
     * Created lazily by showClearImgCacheProgress; it stays null until the first cache clear runs.
     */
    QyerTextProgressDialog   mClearImgCacheProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the header reflects a login or logout done in
        // another screen.
        invalidteUserInfoView();
    }

    @Override
    protected void initData() {
        initJoyShare();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.setting);
    }

    @Override
    protected void initContentView() {
        final SettingActivity activity = this;
        // Must run before any bound field is touched; the header refresh in onStart and the cache
        // label below read these fields.
        ButterKnife.bind(this);
        findViewById(R.id.rlAccountDiv).setOnClickListener(v -> {
            // isLoginState already launches the login screen when this is false, so the branch
            // only has to handle the logged-in case.
            if (isLoginState()) {
                UserAccountActivity.startActivity(activity);
            }
        });
        findViewById(R.id.rlUserInfoEdit).setOnClickListener((v) -> {
            if (isLoginState()) {
                EditeUserInforActivity.startActivity(activity);
            }
        });
        findViewById(R.id.rlPushSetting).setOnClickListener(v -> {
            if (isLoginState()) {
                PushSettingActivity.startActivity(activity);
            }
        });
        findViewById(R.id.rlPrivacySetting).setOnClickListener(v -> {
            // Same check as isLoginState, written inline because the else branch is needed anyway.
            if (QaApplication.getUserManager().isLogin()) {
                CommonSimpleSettingActivity.startActivity(activity, getString(R.string.privacy_setting), CommonSimpleSettingActivity.SETTING_TYPE.SETTING_PRIVACY);
            } else {
                LoginActivity.startActivity(activity);
            }
        });
        findViewById(R.id.rlPlayVideoSetting).setOnClickListener(v -> CommonSimpleSettingActivity.startActivity(activity, getString(R.string.video_play_setting), CommonSimpleSettingActivity.SETTING_TYPE.SETTING_VIDEO));
        findViewById(R.id.rlCommonInfo).setOnClickListener(v -> PersonalInfoManagerActivity.start(activity));
        findViewById(R.id.rlIdeaFeedback).setOnClickListener(v -> CommonQuestionActivity.startActivity(activity));
        findViewById(R.id.rlOptionWe).setOnClickListener(v -> ActivityUtil.startAppMarketActivity(activity));
        // Depends on mJoyShare having been created in initData before the row is tapped.
        findViewById(R.id.rlShareQyer).setOnClickListener(v -> mJoyShare.show());
        findViewById(R.id.rlVIPSpace).setOnClickListener(v -> SignWebViewActivity.startActivity(activity, "https://m.shop.example/store/userprivilege", "会员中心"));
        mTvCacheSize.setText(QaStorageUtil.getCacheSize());
        findViewById(R.id.rlClearCache).setOnClickListener(v -> {
            // Before API 23 storage permission is granted at install time, so the runtime check is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    clearImageCache();
                } else {
                    // The answer arrives in onRequestPermissionsResult under the same code 101,
                    // which calls clearImageCache again on grant.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
            } else {
                clearImageCache();
            }
        });
        // Four taps within 500 ms reveal the developer entry.
        tvAbout.setOnClickListener(new View.OnClickListener() {
            long mHints[] = new long[4];

            @Override
            public void onClick(View v) {
                // Shifts the four-slot window left, dropping the oldest tap, so slot 0 holds the
                // time of the tap three taps back. Taps at 1000, 1100, 1200 and 1300 ms give
                // [1000, 1100, 1200, 1300]; 1300 - 1000 = 300 is within 500, so the row is
                // revealed.
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - mHints[0] <= 500) {
                    ViewUtil.showView(mRlDevelop);
                    showToast("已打开开发模式");
                }
            }
        });
        mRlDevelop.setOnClickListener(v -> DebugActivity.startActivity(activity));
        String version = getString(R.string.copyright, getString(R.string.app_name), AppInfoUtil.getVersionName(), String.valueOf(
                Calendar.getInstance().get(Calendar.YEAR)));
        if (LogMgr.isDebug()) {
            LogMgr.w("----------" + version);
        }
        mTvVersion.setText(version);
    }

    /**
     * Returns the login state and, as a side effect, opens the login screen when it is false, so
     * callers only act on true.
     */
    private boolean isLoginState() {
        boolean isLoginState = QaApplication.getUserManager().isLogin();
        if (!isLoginState) {
            LoginActivity.startActivity(this);
        }
        return isLoginState;

    }


    private void initJoyShare() {
        mJoyShare = new JoyShare(this);
        // getShareItems reads from mJoyShare, so it must be assigned on the line above before this
        // call.
        mJoyShare.setData(getShareItems());
        mJoyShare.setOnItemClickListener((position, view, item) -> onShareItemClick(position, view, item));
    }

    public List<ShareItem> getShareItems() {
        return mJoyShare.getDefaultItems();
    }

    public boolean onShareItemClick(int position, View view, ShareItem item) {
        // The sheet is dismissed before the item is checked, so it closes even when false is
        // returned.
        mJoyShare.dismiss();
        // Only items with a non-null mDefault are shared, each with a fresh App2ShareInfo.
        if (item.mDefault != null) {
            App2ShareInfo appShareInfo = new App2ShareInfo();
            QaShareDialog.share(this, item.mDefault, appShareInfo);
            return true;
        }
        return false;
    }


    private void showClearImgCacheProgress() {
        if (mClearImgCacheProgressDialog == null) {
            mClearImgCacheProgressDialog = new QyerTextProgressDialog(SettingActivity.this);
            mClearImgCacheProgressDialog.setContentText(R.string.donging_clear_img_cache);
        }
        // Guards against a second show when the task is started again while the dialog is still
        // up.
        if (!mClearImgCacheProgressDialog.isShowing()) {
            mClearImgCacheProgressDialog.show();
        }
    }

    private void dismissClearImgCacheProgress() {
        // Null-safe, so it can be called even if the progress dialog was never created.
        if (mClearImgCacheProgressDialog != null && mClearImgCacheProgressDialog.isShowing()) {
            mClearImgCacheProgressDialog.dismiss();
        }
    }

    private void clearImageCache() {
        if (mClearCacheConfirmDialog == null) {
            mClearCacheConfirmDialog = QaDialogUtil.getConfirmDialog(SettingActivity.this, R.string.confirm_clear_cache, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, final View v) {
                    // Closes the confirm dialog before the progress dialog appears in
                    // onPreExecute, so the two are never shown together.
                    dialog.dismiss();
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected void onPreExecute() {
                            showClearImgCacheProgress();
                        }

                        @Override
                        protected String doInBackground(Void... voids) {
                            QaStorageUtil.clearAppCache();
                            // Holds the worker for one second, so the progress dialog stays up at
                            // least that long even when clearing is instant.
                            SystemClock.sleep(1000);
                            // The size is reread after clearing, so the label shows what remains
                            // rather than assuming zero.
                            return QaStorageUtil.getCacheSize();
                        }

                        @Override
                        protected void onPostExecute(String cacheSize) {
                            // Runs on the UI thread, so the label can be updated directly.
                            mTvCacheSize.setText(cacheSize);
                            dismissClearImgCacheProgress();
                            showToast(R.string.toast_img_cache_clear_success);
                        }
                    }.execute();
                }
            });
        }
        // The showing check keeps a second tap from stacking another show on the reused dialog.
        if (mClearCacheConfirmDialog != null && !mClearCacheConfirmDialog.isShowing()) {
            mClearCacheConfirmDialog.show();
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    private void invalidteUserInfoView() {
        User user = QaApplication.getUserManager().getUser();
        // INVISIBLE rather than GONE keeps each view's space, so the header layout does not shift
        // when the state changes.
        if (user.isLogin()) {
            mLlLogout.setVisibility(View.VISIBLE);
            mAivUserAvatar.setImageURI(user.getAvatar());
            mTvLogin.setVisibility(View.INVISIBLE);
        } else {
            mLlLogout.setVisibility(View.INVISIBLE);
            mTvLogin.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Anything but a storage result at index 0 falls to the else branch and gets the same
            // settings hint.
            if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("请在权限设置中打开存储空间权限");
                } else {
                    clearImageCache();
                }
            } else {
                showToast("请在权限设置中打开存储空间权限");
            }
        }
    }
}
