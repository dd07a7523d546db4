/*
 * Collects one insured person's or policy holder's details in seven fill-in fields and returns
 * them to the caller as an InsuredPeopleInfo. Callers open it through startActivityForResult.
 * initTitleView and initContentView read state that initData takes from the intent extras, so they
 * depend on initData running first. Each field carries check plugins. The 完成 title button runs
 * check over mFillComponentList in insertion order, stops at the first field that fails, and on
 * success returns RESULT_OK with the request key echoed back. Identity types are shown by name and
 * stored by id, translated through the list the caller passes in.
 */
package com.torbelio.android.order.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiActivity;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.activity.CountryCodeSearchActivity;
import com.torbelio.android.order.activity.widgets.submit.InsuranceInfoWidget.InfoToRequestAddInsured;
import com.torbelio.android.lastminute.adapter.order.SelectTypeDialogAdapter;
import com.torbelio.android.order.bean.InsuranceProductsTravellerRule;
import com.torbelio.android.order.bean.insurance.IdentityInfo;
import com.torbelio.android.order.bean.insurance.InsuredPeopleInfo;
import com.torbelio.android.lastminute.window.dialog.QaListTitleDialog;
import com.torbelio.android.order.utils.DatePickerUtil;
import com.torbelio.android.order.utils.DateUtils;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.android.order.utils.InputTypeUtil;
import com.torbelio.android.order.utils.ServerTimeUtil;
import com.torbelio.android.order.utils.SoftInputHandler;
import com.torbelio.android.order.view.WindowSoftModeAdjustResizeExecutor;
import com.torbelio.android.order.view.fill_component.BaseComponentView;
import com.torbelio.android.order.view.fill_component.InsuredFillComponentView;
import com.torbelio.order.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 新增保险人信息界面
 */
public class InsuredPeopleAddActivity extends BaseHttpUiActivity<InsuredPeopleInfo>{

    /** 请求码：区号查询界面 */
    private static final int REQ_FOR_COUNTRY_CODE = 1;
    /**
     * Intent extra keys. EX_INSURED_INFO_RESULT carries the earlier info into the screen and the
     * filled info back out. EX_REQUEST_KEY_RESULT is returned unchanged so the caller can tell
     * which person the result is for.
     */
    private static final String EX_INFO_TO_REQUEST_ADD = "infoToRequest";
    public static final String EX_INSURED_INFO_RESULT = "insuredInfo";
    public static final String EX_REQUEST_KEY_RESULT = "key";
    private static final String EX_IDENTITY_INFO = "identityInfo";

    /**
     * Limits the type argument to the two constants below at source level only. At runtime the
     * value travels in the "type" extra and falls back to TYPE_INSURED when absent.
     */
    @IntDef({TYPE_POLICY_HOLDER, TYPE_INSURED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InsuredType {}
    /** 投保人 */
    public static final int TYPE_POLICY_HOLDER = 1;
    /** 被投保人 */
    public static final int TYPE_INSURED = 2;


    // 投保人被投保人信息
    private ArrayList<IdentityInfo> mIdentityInfoList;

    /**
     * ButterKnife assigns these in initContentView, so they are null before that call.
     */
    @BindView(R.id.InfoNameCn) InsuredFillComponentView    mInfoNameCn;
    @BindView(R.id.InfoNameEn) InsuredFillComponentView    mInfoNameEn;
    @BindView(R.id.InfoIdentityType) InsuredFillComponentView    mInfoIdentityType;
    @BindView(R.id.InfoIdentityNum) InsuredFillComponentView    mInfoIdentityNum;
    @BindView(R.id.InfoBirthday) InsuredFillComponentView    mInfoBirthday;
    @BindView(R.id.InfoPhone) InsuredFillComponentView    mInfoPhone;
    @BindView(R.id.InfoMail) InsuredFillComponentView    mInfoMail;

    // 保证有序
    private HashSet<InsuredFillComponentView> mFillComponentList;

    // 保险规定的投保人配置
    private InsuranceProductsTravellerRule mTravellerRule;

    /**
     * Picks the policy-holder rules (adult check, e-mail field) or the insured rules (age range
     * from mTravellerRule, measured at mDateBegin).
     */
    private int mInsuredType = TYPE_INSURED;

    /**
     * The dialog, its adapter and the date picker are built on first use and then reused.
     */
    private QaListTitleDialog mSelectIdentityTypeDialog;
    private SelectTypeDialogAdapter mSelectTypeAdapter;
    private DatePickerUtil mDatePicker;

    // 出行开始时间
    private String mDateBegin;

    /**
     * Created at the end of initContentView; finishActivity relies on it to hide the keyboard
     * before closing.
     */
    private SoftInputHandler mSoftInputHandler;
    /**
     * Its layout listener is attached in onResume and removed in onPause and onDestroy, so it only
     * runs while the screen is in front.
     */
    private WindowSoftModeAdjustResizeExecutor mWindowSoftResizeExecutor;
    /**
     * @param identityInfoList 身份类型
     * @param type {@link InsuredType}
     * @param infoToRequest 规则、开始终时间相关
     */
    public static void startActivityForResult(Activity activity, String requestKey, InfoToRequestAddInsured infoToRequest, InsuredPeopleInfo infoOld, ArrayList<IdentityInfo> identityInfoList,
                                              @InsuredType int type, int requestCode) {
        // infoOld may be null, in which case the form starts empty. The list and the request info
        // are read back with getSerializableExtra.
        Intent intent = new Intent(activity, InsuredPeopleAddActivity.class);
        intent.putExtra(EX_REQUEST_KEY_RESULT, requestKey);
        intent.putExtra(EX_INSURED_INFO_RESULT, infoOld);
        intent.putExtra(EX_IDENTITY_INFO, identityInfoList);
        // The literal "type" key must match the literal read in initData.
        intent.putExtra("type", type);
        intent.putExtra(InsuredPeopleAddActivity.EX_INFO_TO_REQUEST_ADD, infoToRequest);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_act_add_insured_people);
        mWindowSoftResizeExecutor = WindowSoftModeAdjustResizeExecutor.assistActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWindowSoftResizeExecutor.addGlobalLayoutListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWindowSoftResizeExecutor.removeGlobalLayoutListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWindowSoftResizeExecutor.removeGlobalLayoutListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country-code request is handled. resultCode is not checked, only that a
        // non-empty code came back; for example a returned "44" is shown as "+44".
        switch (requestCode) {
            case REQ_FOR_COUNTRY_CODE:
                if (data != null) {
                    String ccode = data.getStringExtra("countrycode");
                    if (TextUtil.isNotEmpty(ccode)) {
                        mInfoPhone.setCountryCode("+" + ccode);
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Both extras may be missing: the list then stays null, and the type falls back to
        // TYPE_INSURED.
        mIdentityInfoList = (ArrayList<IdentityInfo>) getIntent().getSerializableExtra(EX_IDENTITY_INFO);
        mInsuredType = getIntent().getIntExtra("type", TYPE_INSURED);

        InfoToRequestAddInsured infoToRequest = (InfoToRequestAddInsured) getIntent().getSerializableExtra(InsuredPeopleAddActivity.EX_INFO_TO_REQUEST_ADD);
        // Without infoToRequest, rule and begin date stay null. The title then uses the default
        // text and the insured age-range check is skipped.
        if (infoToRequest != null) {
            mTravellerRule = infoToRequest.getRule();
            mDateBegin = infoToRequest.getDate_begin();
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        final InsuredPeopleAddActivity activity = this;

        // Back goes through finishActivity, the same as onBackPressed, so the keyboard is hidden
        // before the screen closes.
        addTitleBackView().setOnClickListener(v->activity.finishActivity());

        String defaultTitle =
                mInsuredType == TYPE_POLICY_HOLDER ? "投保人信息填写" : "被投保人信息填写";
        // A rule's title text takes precedence over the type-based default.
        setTitle(mTravellerRule != null ? mTravellerRule.getTitleText() : defaultTitle);
        addTitleRightView("完成", v->{

            // null means some check failed; that check has already shown its toast, so the screen
            // stays open.
            InsuredPeopleInfo pInfo = activity.getInsuredInfo();
            if (pInfo != null) {
                Intent intent = new Intent();
                // Returns the caller's own request key so it can match the result to the entry it
                // opened.
                intent.putExtra(InsuredPeopleAddActivity.EX_REQUEST_KEY_RESULT, activity.getIntent().getStringExtra(EX_REQUEST_KEY_RESULT));
                intent.putExtra(InsuredPeopleAddActivity.EX_INSURED_INFO_RESULT, pInfo);
                activity.setResult(RESULT_OK, intent);
                activity.finishActivity();
            }
        });
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        ButterKnife.bind(this);

        mInfoNameCn.getEditText().setFilters(new InputFilter[]{InputTypeUtil.getChineseInputFilter()});
        mInfoNameCn.getComponentView().addCheckPlugin(new BaseComponentView.CheckPlugin() {
            @Override
            public boolean check() {
                String name = mInfoNameCn.getComponentView().getFilledInfo();
                // Only lengths over 50 fail; for example a 51-character name shows the length
                // toast and returns false, while a null fill passes this plugin.
                if (name != null && name.length() > 50) {
                    ToastUtil.showToast(InsuredPeopleAddActivity.this, R.string.qyorder_toast_name_length);
                    return false;
                }
                return true;
            }
        });
        // Uses the e-mail text variation for the keyboard, while the filter limits which
        // characters are accepted.
        mInfoNameEn.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mInfoNameEn.getEditText().setFilters(new InputFilter[]{InputTypeUtil.getEnglishInputFilter()});
        mInfoNameEn.getComponentView().addCheckPlugin(new BaseComponentView.CheckPlugin() {
            @Override
            public boolean check() {
                String name_en = mInfoNameEn.getComponentView().getFilledInfo();
                if (name_en != null && name_en.length() > 50) {
                    ToastUtil.showToast(InsuredPeopleAddActivity.this, R.string.qyorder_toast_name_length);
                    return false;
                }
                return true;
            }
        });
        final InsuredPeopleAddActivity activity = this;
        // The identity type is picked from a dialog rather than typed.
        mInfoIdentityType.setOnClickListener(v->activity.showIdentityTypeDialog());
        mInfoMail.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mInfoMail.getComponentView().addCheckPlugin(new BaseComponentView.CheckPlugin() {
            @Override
            public boolean check() {
                if (!com.torbelio.payment.TextUtil.checkMailFormat(mInfoMail.getComponentView().getFilledInfo())) {
                    ToastUtil.showToast(InsuredPeopleAddActivity.this, R.string.qyorder_toast_email_error);
                    return false;
                }
                return true;
            }
        });

        mInfoIdentityNum.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mInfoIdentityNum.getEditText().setFilters(new InputFilter[]{InputTypeUtil.getEnglishNumberInputFilter()});
        // Each edit of the number reruns setBirthdayByIdNo, so the birthday follows a valid ID
        // number as it is typed.
        mInfoIdentityNum.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBirthdayByIdNo();
            }
        });
        mInfoIdentityNum.getComponentView().addCheckPlugin(new BaseComponentView.CheckPlugin() {
            @Override
            public boolean check() {
                // Applies only when the type is 身份证. The number must match isIdNoPattern, and if a
                // birthday is filled, characters 6 to 13 must equal it without dashes. For
                // example, 1990-05-12 requires "19900512" at that position.
                if ("身份证".equals(mInfoIdentityType.getComponentView().getFilledInfo())) {
                    String idNoStr = mInfoIdentityNum.getComponentView().getFilledInfo();
                    if (!InputTypeUtil.isIdNoPattern(idNoStr)) {
                        ToastUtil.showToast(InsuredPeopleAddActivity.this, "身份证号格式不正确");
                        return false;
                    } else if (TextUtil.isNotEmpty(mInfoBirthday.getComponentView().getFilledInfo())
                            && !idNoStr.substring(6, 14).equals(mInfoBirthday.getComponentView().getFilledInfo().replace("-", ""))) {
                        ToastUtil.showToast(InsuredPeopleAddActivity.this, "出生日期请与身份证一致");
                        return false;
                    }
                }
                return true;
            }
        });

        // The chosen code comes back in onActivityResult under REQ_FOR_COUNTRY_CODE.
        mInfoPhone.setCountryCodeClickListener(v->{

            CountryCodeSearchActivity.startActivityForResult(activity, REQ_FOR_COUNTRY_CODE);
        });
        mInfoPhone.getComponentView().addCheckPlugin(()->{
            // Stripping "+" and trimming makes "+86" and "86" compare the same. The mobile format
            // is enforced only for the codes "86" and "0086"; other codes accept the number as
            // entered.
            String ccode = activity.mInfoPhone.getCountryCode().replace("+", "").trim();
            String phone = activity.mInfoPhone.getComponentView().getFilledInfo().trim();
            if (("86".equals(ccode) || "0086".equals(ccode)) && !com.torbelio.payment.TextUtil.isMobileSimple(phone)) {
                ToastUtil.showToast(activity, R.string.qyorder_toast_setting_phone_error);
                return false;
            }
            return true;
        });

        mInfoBirthday.getComponentView().addCheckPlugin(new BaseComponentView.CheckPlugin() {
            @Override
            public boolean check() {
                // A policy holder's age runs from the birthday to the current server time. That
                // time is multiplied by 1000 to turn seconds into the milliseconds Date expects.
                if (mInsuredType == TYPE_POLICY_HOLDER) {
                    // 校验投保人是否未成年
                    int year = DateUtils.getAgeBetween(mInfoBirthday.getComponentView().getFilledInfo(),
                            new SimpleDateFormat("yyyy-MM-dd").format(new Date(ServerTimeUtil.getInstance().getCurrentTime() * 1000L)));
                    // -1 from getAgeBetween passes without a toast. Any age below 18, such as 17,
                    // is rejected.
                    if (year == -1) {
                        return true;
                    } else if (year < 18) {
                        showToast("投保人须是成年人");
                        return false;
                    }
                } else if (TextUtil.isNotEmpty(mDateBegin)) {
                    int year = DateUtils.getAgeBetween(mInfoBirthday.getComponentView().getFilledInfo(), mDateBegin);
                    if (year == -1) {
                        return true;
                    } else if (mTravellerRule != null && (year < mTravellerRule.getAge_min() || year > mTravellerRule.getAge_max())) {
                        showToast("被保险人年龄不符合要求");
                        return false;
                    }
                }
                return true;
            }
        });
        mInfoBirthday.setOnClickListener(v->activity.showDatePicker());

        // 待检测的view
        mFillComponentList = new LinkedHashSet<InsuredFillComponentView>();
        // The LinkedHashSet keeps insertion order, so check visits the fields top to bottom and
        // the toast shown is for the topmost failing field.
        mFillComponentList.add(mInfoNameCn);
        mFillComponentList.add(mInfoNameEn);
        mFillComponentList.add(mInfoIdentityType);
        mFillComponentList.add(mInfoIdentityNum);
        mFillComponentList.add(mInfoBirthday);
        mFillComponentList.add(mInfoPhone);
        // Mail is validated only for a policy holder. For the insured it is hidden and never
        // added, so its check plugin never runs.
        if (mInsuredType == TYPE_POLICY_HOLDER) {
            mFillComponentList.add(mInfoMail);
        } else {
            ViewUtil.goneView(mInfoMail);
        }

        // 信息填写
        InsuredPeopleInfo insuredInfo = (InsuredPeopleInfo) getIntent().getSerializableExtra(EX_INSURED_INFO_RESULT);
        // Prefilling happens after the plugins and watcher are attached, so the watcher is in
        // place for the prefilled values.
        this.initByExtraInfo(insuredInfo);
        mSoftInputHandler = new SoftInputHandler(this);
    }

    /**
     * Fills the birthday only when the type is 身份证 and the number passes isIdNoPattern. Characters
     * 6 to 13 are read as yyyyMMdd, so 19900512 becomes 1990-05-12. Called from the number's text
     * watcher and when 身份证 is picked in the dialog.
     */
    private void setBirthdayByIdNo() {
        String idNo = mInfoIdentityNum.getComponentView().getFilledInfo();
        if (TextUtil.isNotEmpty(idNo) && "身份证".equals(mInfoIdentityType.getComponentView().getFilledInfo()) && InputTypeUtil.isIdNoPattern(idNo)) {
            LogMgr.w("InsuredPeopleAddActivity", idNo.substring(6, 14));
            // If slicing throws, the birthday is left as it was and the trace is printed only in
            // debug builds.
            try {
                String str = idNo.substring(6, 14);
                String birthday = str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
                LogMgr.w("InsuredPeopleAddActivity", birthday);
                mInfoBirthday.invalidateContent(birthday);
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null info leaves every field empty.
     */
    private void initByExtraInfo(InsuredPeopleInfo info) {
        if (info == null) {
            return;
        }

        mInfoNameCn.invalidateContent(info.getName());
        mInfoNameEn.invalidateContent(info.getName_en());
        mInfoPhone.invalidateContent(info.getPhone());
        // "+" is added here to match the form that getInsuredInfo strips off again.
        mInfoPhone.setCountryCode("+" + info.getCountry_code());
        if (mInsuredType == TYPE_POLICY_HOLDER) {
            mInfoMail.invalidateContent(info.getEmail());
        }
        // The stored id is shown by its name; an unknown id or an empty list yields "". The type
        // is set before the number so any birthday derivation sees the right type. The saved
        // birthday is applied last, so it is what the field ends with.
        mInfoIdentityType.invalidateContent(getIdentityNameById(info.getIdentity_type()));
        mInfoIdentityNum.invalidateContent(info.getIdentity_num());
        mInfoBirthday.invalidateContent(info.getBirthday());
    }

    // 校验并返回填写的保险人信息
    private InsuredPeopleInfo getInsuredInfo() {
        // Reads every field only after all checks pass; otherwise the method returns null.
        if (this.check()) {
            InsuredPeopleInfo pInfo = new InsuredPeopleInfo();
            pInfo.setName(mInfoNameCn.getComponentView().getFilledInfo());
            pInfo.setName_en(mInfoNameEn.getComponentView().getFilledInfo());
            pInfo.setBirthday(mInfoBirthday.getComponentView().getFilledInfo());
            if (mInsuredType == TYPE_POLICY_HOLDER) {
                pInfo.setEmail(mInfoMail.getComponentView().getFilledInfo());
            }
            pInfo.setIdentity_type(this.getIdentityIdByName(mInfoIdentityType.getComponentView().getFilledInfo()));
            pInfo.setIdentity_num(mInfoIdentityNum.getComponentView().getFilledInfo());
            pInfo.setPhone(mInfoPhone.getComponentView().getFilledInfo());
            // Stored without the sign, for example "+86" becomes "86".
            pInfo.setCountry_code(mInfoPhone.getCountryCode().replace("+", ""));
            return pInfo;
        }
        return null;
    }

    /**
     * Linear search for the first entry with this name; returns "" when the list is empty or has
     * no match.
     */
    private String getIdentityIdByName(String name) {
        if (CollectionUtil.isEmpty(mIdentityInfoList)) {
            return "";
        }
        for (IdentityInfo i : mIdentityInfoList) {
            if (i != null && name.equals(i.getName())) {
                return i.getId();
            }
        }
        return "";
    }

    /**
     * Reverse of getIdentityIdByName: the first name whose id matches, or "".
     */
    private String getIdentityNameById(String id) {
        if (CollectionUtil.isEmpty(mIdentityInfoList)) {
            return "";
        }
        for (IdentityInfo i : mIdentityInfoList) {
            if (i != null && id.equals(i.getId())) {
                return i.getName();
            }
        }
        return "";
    }

    /**
     * Items are added in the same order as mIdentityInfoList, so a clicked position indexes
     * straight into that list.
     */
    private void initIdentityTypeDialog() {
        if (mSelectIdentityTypeDialog == null) {
            mSelectIdentityTypeDialog = new QaListTitleDialog(this);
            mSelectIdentityTypeDialog.setCanceledOnTouchOutside(true);
            // 给列表添加内容
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < CollectionUtil.size(mIdentityInfoList); i++) {
                data.add(mIdentityInfoList.get(i).getName());
            }
            mSelectTypeAdapter = new SelectTypeDialogAdapter(data, "");
            mSelectIdentityTypeDialog.setAdapter(mSelectTypeAdapter);
            mSelectIdentityTypeDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IdentityInfo info = mIdentityInfoList.get(position);
                    if (info != null) {
                        mInfoIdentityType.invalidateContent(info.getName());
                        // Picking 身份证 derives the birthday again from a number that was already
                        // typed.
                        if ("身份证".equals(info.getName())) {
                            setBirthdayByIdNo();
                        }
                    }
                    mSelectIdentityTypeDialog.dismiss();
                }
            });
        }
    }

    /**
     * Each time it opens, the current type is marked as selected. Nothing opens while the activity
     * is finishing or the dialog is already showing.
     */
    private void showIdentityTypeDialog() {
        if (mSelectIdentityTypeDialog == null) {
            initIdentityTypeDialog();
        }
        if (!this.isFinishing() && !mSelectIdentityTypeDialog.isShowing()) {
            mSelectTypeAdapter.setSelectedItem(mInfoIdentityType.getComponentView().getFilledInfo());
            mSelectIdentityTypeDialog.show();
        }
    }

    private void initDatePicker() {
        if (mDatePicker == null) {
            final InsuredPeopleAddActivity activity = this;
            // monthOfYear is zero-based, so it is incremented; picking index 4 yields month 5.
            mDatePicker = new DatePickerUtil(this, (view, year, monthOfYear, dayOfMonth) -> {
                activity.mInfoBirthday.invalidateContent(DealTimeUtil.getDateText(year, monthOfYear + 1, dayOfMonth, 1));
                activity.mDatePicker.cancel();
            }, true);
        }
    }

    private void showDatePicker() {
        if (mDatePicker == null) {
            initDatePicker();
        }
        if (!this.isFinishing()) {
            // The picker opens at the birthday currently in the field.
            mDatePicker.show(mInfoBirthday.getComponentView().getFilledInfo());
        }
    }

    /**
     * Stops at the first failure, so at most one toast appears per attempt.
     */
    private boolean check() {
        for (InsuredFillComponentView component : mFillComponentList) {
            if (!component.getComponentView().checkFilledInfo()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Hides the keyboard first and calls finish in the posted callback, so the screen never closes
     * with the keyboard still up.
     */
    private void finishActivity() {
        mSoftInputHandler.hideSoftInputPost(mInfoNameCn.getEditText(), new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Returns no request; everything this screen shows comes from the intent extras.
     */
    @Override
    protected Request<InsuredPeopleInfo> getRequest() {
        return null;
    }

    @Override
    protected boolean invalidateContent(InsuredPeopleInfo result) {
        return false;
    }
}
