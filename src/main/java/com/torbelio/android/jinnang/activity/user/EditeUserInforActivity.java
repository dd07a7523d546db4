/*
 * Shows the signed-in user's profile (avatar, name, bio, gender, city, birthday, age privacy) and
 * sends each row to the screen or dialog that changes it. onResume fetches the profile through
 * getRequest while needReload is true, and invalidateContent copies the result into userProfile
 * and the views. Gender, birthday and city are posted directly by executeChangeUserInfoRequest,
 * and name and bio come back from EditActivity with an updated profile. The avatar goes through a
 * photo picker, then UserAvatarEditActivity, then an upload. Successful changes made here send the
 * same profile-change broadcast that EditActivity sends.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.setting.CommonSimpleSettingActivity;
import com.torbelio.android.jinnang.bean.user.CityBean;
import com.torbelio.android.jinnang.bean.user.UserAvatarUpdate;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaIntentUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.jinnang.window.dialog.UserGenderDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.QyerLoadingUtils;
import com.torbelio.android.order.utils.DatePickerUtil;
import com.torbelio.android.order.utils.DealTimeUtil;

import rx.functions.Action0;
import rx.functions.Action1;

public class EditeUserInforActivity extends QaHttpFrameVActivity<UserProfile> {

    @BindView(R.id.ll_infor)
    LinearLayout llInfor;
    @BindView(R.id.tv_infor)
    TextView tvInfor;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_gander)
    LinearLayout llGander;
    @BindView(R.id.tv_gander)
    TextView tvGander;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.sdv_photo)
    FrescoImageView sdvPhoto;
    @BindView(R.id.tv_city_label)
    TextView tvCityLabel;
    @BindView(R.id.tv_gender_label)
    TextView tvGenderLabel;
    @BindView(R.id.tvNameLabel)
    TextView tvNameLabel;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.llBirthday)
    LinearLayout llBirthday;
    @BindView(R.id.tvBirthdayLabel)
    TextView tvBirthdayLabel;
    @BindView(R.id.tvAgeSetting)
    TextView tvAgeSetting;
    @BindView(R.id.llAgeSetting)
    LinearLayout llAgeSetting;
    /**
     * Set once an avatar upload succeeds, so the next invalidateInfoViews shows the local
     * EditPhotoUrl instead of the profile's avatar and then clears both.
     */
    private boolean isUpdatePhoto;
    /**
     * Local path of the edited avatar returned by UserAvatarEditActivity; it is uploaded and shown
     * directly.
     */
    private String EditPhotoUrl;
    /**
     * Set only by startActivityForUserTogether; turns on the tip, the placeholder texts for unset
     * rows and the click events.
     */
    private boolean isForUserTogether;//是否是用户写一起信息过来的
    /**
     * Created lazily on the first birthday click and reused afterwards.
     */
    private DatePickerUtil mDatePicker;


    /**
     * Last profile from the fetch, an edit response or EditActivity; name and gender clicks do
     * nothing while it is null.
     */
    private UserProfile userProfile;
    /**
     * True until the user opens a picker, editor or dialog; while it is true every onResume
     * refetches the profile.
     */
    private boolean needReload = true;

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        if (getIntent() != null) {
            isForUserTogether = getIntent().getBooleanExtra("isTogether", false);
        }
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("编辑资料");
        getTitleView().setElevation(DensityUtil.dip2px(this, 4));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_edit_infor);
        ButterKnife.bind(this);
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipping the refetch after a child screen keeps the value already applied by
        // onActivityResult or an edit response.
        if (needReload) {
            launchRefreshOnly();
        } else {
            needReload = false;
        }
    }

    @Override
    protected boolean invalidateContent(UserProfile content) {
        // A null profile returns false and leaves the views as they are.
        if (content != null) {
            userProfile = content;
            invalidateInfoViews(userProfile);
            return true;
        }
        return false;
    }

    /**
     * 刷新信息
     *
     * @param profile
     */
    private void invalidateInfoViews(UserProfile profile) {
        if (profile == null) {
            return;
        }
        // A just-uploaded local avatar is shown once in place of the server avatar; clearing the
        // flag and path makes later refreshes use the server value.
        if (TextUtil.isNotEmpty(EditPhotoUrl) && isUpdatePhoto) {
            sdvPhoto.setImageURI(EditPhotoUrl);
            isUpdatePhoto = false;
            EditPhotoUrl = "";
        } else {
            sdvPhoto.setImageURI(profile.getAvatar());
            sdvPhoto.getHierarchy().setOverlayImage(profile.getOverlay());
        }
        tvCity.setText(profile.getCity());
        tvGander.setText(profile.getGenderStr());
        tvBirthday.setText(profile.getBirthday());
        tvAgeSetting.setText(profile.getAgePrivacy());
        tvName.setText(profile.getUsername());
        tvInfor.setText(profile.getBio());
        // An empty bio shows the placeholder string; EditActivity recognises that same resource
        // and turns it into a hint, so both must use it.
        if (TextUtil.isEmpty(profile.getBio())) {
            tvInfor.setText(getResources().getString(R.string.qy_personal_info));
        }
        if (isForUserTogether) {
            configViewForTogether(profile);
        }
    }

    /**
     * 如果是用户一起的，修改某些信息
     */
    private void configViewForTogether(UserProfile profile) {
        ViewUtil.showView(tvTip);
        String name = profile.getUsername();
        // Names that start with "user_" are treated as unset, the same as empty ones.
        if (TextUtil.isEmpty(name) || name.startsWith("user_")) {
            tvName.setText("需设置");
        }

        String birthday = profile.getBirthday();
        if (TextUtil.isEmpty(birthday)) {
            tvBirthday.setText("需设置");
        }

        String city = profile.getCity();
        if (TextUtil.isEmpty(city)) {
            tvCity.setText("需设置");
        }

    }


    // *****************************点击相关********************************//

    @OnClick({R.id.sdv_photo, R.id.ll_name, R.id.ll_infor, R.id.ll_city, R.id.ll_gander, R.id.llBirthday, R.id.llAgeSetting})
    public void onClick(View v) {
        // In together mode each row click is reported to both analytics calls before it is
        // handled.
        if (isForUserTogether) {
            umeng();
        }
        switch (v.getId()) {
            case R.id.sdv_photo:
                // needReload is cleared before each navigation so onResume does not refetch over
                // the result handled in onActivityResult.
                needReload = false;
                PhotoAlbumPickActivity.startSinglePhotoPick(this, false, ACTIVITY_FOR_RESULT_CODE);
                break;
            case R.id.ll_name:
                if (userProfile == null) {
                    break;
                }
                needReload = false;
                // Request code 40 is matched literally in onActivityResult; 16 is passed as
                // maxContent.
                EditActivity.startActivityByInfor(this, "用户昵称", "username", userProfile.getUsername(), 16, 40);
                break;
            case R.id.ll_infor:
                needReload = false;
                // Passes the text on screen, which is the placeholder string when the bio is
                // empty.
                EditActivity.startActivityByInfor(this, "个人简介", "bio", tvInfor.getText().toString(),
                        50, ACTIVITY_FOR_RESULT_CODE_USER_BIO);
                break;
            case R.id.ll_city:
                needReload = false;
                UserSelectCityActivity.startActivityForResult(this, ACTIVITY_FOR_RESULT_CODE_CITY);

                break;
            case R.id.ll_gander:
                showEditUserGenderDialog();
                break;
            case R.id.llBirthday:
                showEditUserBirthdayDialog();
                break;
            case R.id.llAgeSetting:
                // Hands the current profile to the generic settings screen; needReload is left
                // unchanged here.
                Bundle bundle = new Bundle();
                bundle.putParcelable("userProfile",userProfile);
                CommonSimpleSettingActivity.startActivity(this,getString(R.string.age_privacy), CommonSimpleSettingActivity.SETTING_TYPE.SETTING_AGE, bundle);
                break;
            default:
                break;
        }
    }

    private void umeng() {
        onUmengEvent("mytoge_super_improve_set");
        QyerAgent.onQyEvent("mytoge_super_improve_set");
    }

    /**
     * 性别Dialog
     */
    private void showEditUserGenderDialog() {
        // Cleared before the null check, so the next resume skips the fetch even when no dialog
        // opens.
        needReload = false;
        if (userProfile == null) {
            return;
        }
        QaDialogUtil.getUserGenderDialog(this, userProfile.getGender(), new UserGenderDialog.OnGenderSelectedDialogItemClickListener() {
            @Override
            public void onMaleItemClick(UserGenderDialog dialog) {
                // Gender is sent as a string code: "1" for the male button, "2" for female and "3"
                // for secret.
                executeChangeUserInfoRequest("gender", "1");
                dialog.dismiss();
            }

            @Override
            public void onFemaleItemClick(UserGenderDialog dialog) {
                executeChangeUserInfoRequest("gender", "2");
                dialog.dismiss();
            }

            @Override
            public void onSecretItemClick(UserGenderDialog dialog) {
                executeChangeUserInfoRequest("gender", "3");
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 显示日期选择器
     */
    private void showEditUserBirthdayDialog() {
        if (mDatePicker == null) {
            initDatePicker();
        }
        // A finishing activity skips showing the picker.
        if (!isFinishing()) {
            // The text on screen seeds the picker's starting date.
            mDatePicker.show(tvBirthday.getText().toString());
        }
    }

    private void initDatePicker() {
        if (mDatePicker == null) {
            // DatePicker months are zero-based, hence monthOfYear + 1; picking March 5, 2000 gives
            // monthOfYear 2 and passes (2000, 3, 5) to getDateText.
            mDatePicker = new DatePickerUtil(this, (view, year1, monthOfYear, dayOfMonth) -> {
                executeChangeUserInfoRequest("birthday", DealTimeUtil.getDateText(year1,
                        monthOfYear + 1, dayOfMonth, 1));
                mDatePicker.cancel();
            }, true);
            DatePicker datePicker = mDatePicker.getDatePicker();
            datePicker.setMinDate(-1609488000000L);
        }
    }

    /**
     * Posts one key/value change; the loading view appears on subscribe and is removed on success
     * or in the Throwable handler.
     */
    private void executeChangeUserInfoRequest(String key, String value) {
        needReload = false;
        String userToken = QaApplication.getUserManager().getUserToken();
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_USER_EDIT, UserProfile.class,
                UserHtpUtil.postUserInforParams(key, value, userToken), UserHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                QyerLoadingUtils.showLoadingView(EditeUserInforActivity.this);
            }
        }).subscribe(new Action1<UserProfile>() {
            @Override
            public void call(UserProfile userProfile) {
                QyerLoadingUtils.removeLoadingView(EditeUserInforActivity.this);
                // The returned profile replaces the local one, is broadcast and is redrawn; a null
                // body only removes the loading view.
                if (userProfile != null) {
                    EditeUserInforActivity.this.userProfile = userProfile;
                    sendUserProfileChangeBroadcast(userProfile);
                    invalidateInfoViews(EditeUserInforActivity.this.userProfile);
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                QyerLoadingUtils.removeLoadingView(EditeUserInforActivity.this);
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // JoyError failures are passed on to onHttpFailed.
                onHttpFailed(error);
            }
        });
    }

    /**
     * 发送UserProfile修改的广播
     *
     * @param userProfile
     */
    private void sendUserProfileChangeBroadcast(UserProfile userProfile) {
        Intent intent = new Intent();
        intent.setAction("android.intent.qa.action.user.profilechange");
        intent.putExtra("user_profile", userProfile);
        sendBroadcast(intent);
    }

    //***************************** 网络相关 ********************************//

    @Override
    protected Request<UserProfile> getRequest() {
        // Fetches the profile for the stored user id and token; this request backs
        // launchRefreshOnly in onResume.
        String userId = QaApplication.getUserManager().getUserId();
        String userToken = QaApplication.getUserManager().getUserToken();
        return QyerReqFactory.newGet(HttpApi.URL_USER_PROFILE, UserProfile.class,
                UserHtpUtil.getUserProfileWo(userId, userToken));
    }

    /**
     * Request codes: avatar picker 8, avatar editor 16, city 24, bio 32; the name editor uses the
     * literal 40.
     */
    private static final int ACTIVITY_FOR_RESULT_CODE = 8;
    private static final int ACTIVITY_FOR_RESULT_CODE_USER_INFO = 16;
    private static final int ACTIVITY_FOR_RESULT_CODE_USER_BIO = 32;
    private static final int ACTIVITY_FOR_RESULT_CODE_CITY = 24;

    //***************************** resultActivity 修改相关 ********************************//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker result is handled whatever the resultCode; onActivityAvatarResult stops when
        // no path can be parsed.
        if (requestCode == ACTIVITY_FOR_RESULT_CODE) {
            onActivityAvatarResult(data);
        } else if (requestCode == ACTIVITY_FOR_RESULT_CODE_USER_INFO) {
            onActivityAvatarEditResult(resultCode, data);
        } else if (requestCode == ACTIVITY_FOR_RESULT_CODE_CITY) {
            onActivityCityResult(resultCode, data);
        } else if (requestCode == ACTIVITY_FOR_RESULT_CODE_USER_BIO) {
            onActivityUserInfoResult(resultCode, data);
        }else if (requestCode == 40) {
            onActivityUserInfoResult(resultCode, data);
        }
    }

    /**
     * Shared by bio and name results: reads the profile that EditActivity put under "user_profile"
     * and redraws only the name and bio rows.
     */
    private void onActivityUserInfoResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        UserProfile profile = data.getExtras().getParcelable("user_profile");
        if (profile != null) {
            userProfile = profile;
            tvName.setText(profile.getUsername());
            tvInfor.setText(profile.getBio());
        }
    }

    private void onActivityCityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            CityBean cityBean = data.getExtras().getParcelable("city");
            if (cityBean != null) {
                // Only the city's cnname is posted; the row updates from the server response.
                executeChangeUserInfoRequest("city", cityBean.getCnname());
            }
        }
    }


    private void onActivityAvatarEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            EditPhotoUrl = data.getStringExtra("userAvatar");
            if (EditPhotoUrl == null) {
                return;
            }
            // Without network nothing is uploaded; EditPhotoUrl stays set but isUpdatePhoto is
            // still false, so the next refresh shows the server avatar.
            if (DeviceUtil.isNetworkDisable()) {
                showToast(R.string.toast_common_no_network);
                return;
            }
            needReload = false;
            // Uploads the image as a byte array together with the user token.
            executeHttpTask(1, UserHtpUtil.getUserUpdateAvatar(
                    QaApplication.getUserManager().getUserToken(),
                    ImageUtil.loadBitmapByteArray(EditPhotoUrl)),
                    new QyerJsonListener<UserAvatarUpdate>(UserAvatarUpdate.class) {
                        @Override
                        public void onTaskPre() {
                            QyerLoadingUtils.showLoadingView(EditeUserInforActivity.this);
                            showToast(R.string.toast_avatar_update_start);
                        }

                        @Override
                        public void onTaskResult(UserAvatarUpdate result) {
                            QyerLoadingUtils.removeLoadingView(EditeUserInforActivity.this);
                            // The result is ignored when no profile is loaded or the loaded
                            // profile's id differs from the user manager's id.
                            if (userProfile == null || !userProfile.getUser_id().equals(QaApplication.getUserManager().getUserId())) {
                                return;
                            }
                            // Makes the next invalidateInfoViews keep the local image rather than
                            // the profile avatar.
                            isUpdatePhoto = true;
                            if (EditPhotoUrl != null) {
                                QaApplication.getUserManager().updateUserAvatar(EditPhotoUrl);
                                sdvPhoto.setImageURI(EditPhotoUrl);
                            }

                            // The broadcast carries the profile held here; the new avatar path was
                            // given to the user manager above.
                            sendUserProfileChangeBroadcast(userProfile);
                            showToast(R.string.toast_avatar_update_success);
                        }

                        @Override
                        public void onTaskFailed(int code, String msg) {
                            QyerLoadingUtils.removeLoadingView(EditeUserInforActivity.this);
                            showToast(R.string.toast_avatar_update_failed);
                        }
                    });
        }
    }

    private void onActivityAvatarResult(Intent data) {
        // Extracts the single chosen image path and passes it to UserAvatarEditActivity, whose
        // result returns under request code 16.
        String imagePath = QaIntentUtil.parseSingleImagePathFromPhotoPickerIntent(data);
        if (TextUtil.isEmpty(imagePath)) {
            return;
        }
        UserAvatarEditActivity.startActivityForResult(this, imagePath, ACTIVITY_FOR_RESULT_CODE_USER_INFO);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditeUserInforActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the same screen with isTogether set, which enables the tip, the placeholders and the
     * click events.
     */
    public static void startActivityForUserTogether(Activity activity) {
        Intent intent = new Intent(activity, EditeUserInforActivity.class);
        intent.putExtra("isTogether", true);
        activity.startActivity(intent);
    }

}
