/*
 * Android screen for adding a new traveller or editing one passed in as an intent extra. Setup
 * reads the extras and defaults, wires cancel and save in the title bar, and binds the form, two
 * date pickers, a full-screen document-type list and a tip overlay, then prefills everything from
 * the bean when editing. Listeners keep the shared selection strings adultFlag, gender and
 * identityType current, and collectInput reads them on save. collectInput checks the form in a
 * fixed order, stopping at the first failure with a toast; on success it fills travellerResult and
 * sets submitValid. Depending on saveCommon, which fromType can force, the result is either handed
 * back on the launch intent or posted to the server by submit.
 */
package com.torbelio.android.lastminute.activity.user.travel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.rentalor.helper.KeyboardHelper;
import com.rentalor.util.LogUtil;
import com.rentalor.util.NetworkUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.request.TravellerRequest;
import com.torbelio.android.lastminute.view.widget.IdentityTypeAdapter;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加或编辑旅客信息
 */
public class TravellerAddAndModefy extends QyerActivity {

    private ImageView leftImage; //左侧ImageView
    private ImageView rightImage; //右侧ImageView
    private QaTextView titleView;
    private ScrollView travelScroll;
    /**
     * Radio groups whose listeners in bindListeners write adultFlag and gender; fillFromBean
     * checks their buttons when editing.
     */
    RadioGroup adultGroup;
    RadioGroup genderGroup;

    private EditText firstNameEdit, lastNameEdit, firstNameSpellEdit, lastNameSpellEdit, //姓名
            certificateNumEdit, certificateAddressEdit, birthPlaceEdit, nationalityInput; //证件和出生地


    private ImageView nameTipIcon; //提示

    private QaTextView certificateTypeView, certificateEndView, birthdayView, saveCommonView; //下拉选择

    /**
     * When true, a valid save posts the traveller to the server through submit; when false, it is
     * returned to the calling screen instead. Starts true, is flipped by saveCommonView, and is
     * fixed by fromType 1 (true) or 2 (false).
     */
    private boolean saveCommon = true;
    private final int addType = 1;

    private String adultFlag; //是否成人， 1-成人，0-儿童，默认为成人
    private String gender;//性别  1-男，2-女，-1-未选择
    /**
     * Document type code kept as a string; fillFromBean knows "1" to "6" and "99". Code "99"
     * disables the document inputs, and collectInput then skips the number, expiry and place
     * checks.
     */
    private String identityType;//证件类型

    /**
     * The birthday picker opens at a fixed year and is capped at yesterday by limitMaxDate; the
     * expiry picker opens on today and has no cap.
     */
    private DatePickerDialog birthdayDialog;//日期选择
    private DatePickerDialog certificateEndDialog;//日期选择
    /**
     * Today's date from initToday, with month zero-based as Calendar returns it;
     * createCertificateEndDialog opens on these, so they must be set before it runs or they are
     * still 0.
     */
    int day, month, year;

    private QaTextView leftText, rightText;
    /**
     * Reads as 0 when the extra is absent (startWithBean never sets it); values 1 and 2 hide the
     * save-to-server toggle and fix saveCommon.
     */
    private int fromType; //来源，1：提交页
    private IdentityTypeAdapter identityTypeAdapter;
    /**
     * Full-screen list of document types built by the adapter, added over the decor view and shown
     * or hidden in place of a dialog.
     */
    private View identityListView;
    /**
     * Overlay opened by the name tip icon; while it is visible, setEditable(false) keeps the form
     * locked until tipOkView closes it.
     */
    private FrameLayout identityTipLayout;
    private QaTextView tipOkView;

    /**
     * Each spelling field shows its uppercase hint toast only on its first click during the life
     * of this screen.
     */
    private boolean firstNameHintShown;
    private boolean secondNameHintShown;

    /**
     * 修改联系人信息
     */
    private TravellerBean travellerBean;

    /**
     * KeyboardHelper.
     */
    KeyboardHelper keyboardHelper;

    /**
     * 待提交的旅客信息.
     */
    TravellerBean travellerResult = new TravellerBean();
    /**
     * 提交信息是否符合规范.
     */
    private boolean submitValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; the views looked up in initTitleView and initContentView come
        // from this layout, so it must be in place first.
        setContentView(R.layout.act_add_travel_info2);
    }

    @Override
    protected void initData() {
        keyboardHelper = new KeyboardHelper(this);
        // The key matches startWithBean; start and startForResult leave it out, which puts the
        // screen in add mode.
        travellerBean = (TravellerBean) getIntent().getSerializableExtra("travelBean");
        fromType = getIntent().getIntExtra("fromType", 0);
        // Gender "-1" means nothing chosen and is rejected by collectInput; adult "1" and document
        // code "1" are the add-mode defaults, and code "1" is shown as the first list entry.
        gender = "-1";
        adultFlag = "1";
        identityType = "1";
        // Fills year, month and day, which createCertificateEndDialog reads later in
        // initContentView.
        initToday();
    }

    @Override
    protected void initTitleView() {
        leftImage = (ImageView) findViewById(R.id.ic_left_image);
        leftImage.setVisibility(View.GONE);
        leftText = (QaTextView) findViewById(R.id.tv_left);
        leftText.setText("取消");
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so a caller that used startForResult gets the
                // default cancelled code.
                keyboardHelper.hideKeyboardAndFinish(firstNameEdit);
            }
        });

        titleView = (QaTextView) findViewById(R.id.title);
        if (travellerBean != null) {
            titleView.setText("编辑旅客信息");
        } else {
            titleView.setText("添加新旅客信息");
        }

        //保存
        rightImage = (ImageView) findViewById(R.id.ic_right_image);
        rightImage.setVisibility(View.GONE);
        rightText = (QaTextView) findViewById(R.id.tv_right);
        rightText.setText("保存");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectInput validates the form and fills travellerResult, setting submitValid;
                // both branches below need it true, so a failed check only leaves its toast.
                collectInput();
                //不创建联系人，直接返回
                if (!saveCommon && submitValid) {
                    // The traveller goes back on this activity's own launch intent under "travel"
                    // with RESULT_OK; only a caller that used startForResult receives it.
                    getIntent().putExtra("travel", travellerResult);
                    setResult(RESULT_OK, getIntent());
                    keyboardHelper.hideKeyboardAndFinish(firstNameEdit);
                } else if (submitValid) {
                    // With saveCommon true the traveller is posted to the server; submit finishes
                    // the screen only on success.
                    submit(travellerResult);
                }
            }
        });

    }

    @Override
    protected void initContentView() {
        travelScroll = (ScrollView) findViewById(R.id.travel_scroll);
        adultGroup = (RadioGroup) findViewById(R.id.adult_radioGroup);
        genderGroup = (RadioGroup) findViewById(R.id.gender_radioGroup);

        nameTipIcon = (ImageView) findViewById(R.id.nameLabelTip);

        certificateTypeView = (QaTextView) findViewById(R.id.certificate_type);
        certificateEndView = (QaTextView) findViewById(R.id.certificate_enddate);
        birthdayView = (QaTextView) findViewById(R.id.birthday_date);
        saveCommonView = (QaTextView) findViewById(R.id.save_common);

        firstNameEdit = (EditText) findViewById(R.id.first_name);
        firstNameSpellEdit = (EditText) findViewById(R.id.first_name_chart);
        lastNameEdit = (EditText) findViewById(R.id.second_name);
        lastNameSpellEdit = (EditText) findViewById(R.id.second_name_chart);
        nationalityInput = (EditText) findViewById(R.id.edNationnality);
        certificateNumEdit = (EditText) findViewById(R.id.certificate_num);
        certificateAddressEdit = (EditText) findViewById(R.id.certificate_address);
        birthPlaceEdit = (EditText) findViewById(R.id.birthday_address);
        // Both spelling fields ask the keyboard for sentence capitalisation; the watchers below
        // still force every character to upper case.
        firstNameSpellEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        lastNameSpellEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);


        // Type 1 forces saving to the server and type 2 forces a local return; both hide the
        // toggle so the choice can't be changed. Any other value leaves the toggle visible and on.
        if (fromType == 1) {
            saveCommon = true;
            saveCommonView.setSelected(true);
            saveCommonView.setVisibility(View.GONE);
        } else if (fromType == 2) {
            saveCommon = false;
            saveCommonView.setSelected(false);
            saveCommonView.setVisibility(View.GONE);
        }


        // The birthday picker is built first and then capped, so the cap applies from its first
        // showing.
        birthdayDialog = createBirthdayDialog();
        limitMaxDate(birthdayDialog);
        certificateEndDialog = createCertificateEndDialog();

        identityTipLayout = (FrameLayout) findViewById(R.id.identity_tip_layout);
        tipOkView = (QaTextView) findViewById(R.id.tip_ok);
        // Listeners are bound before prefilling, and initIdentityList must create the adapter
        // before the default selection and fillFromBean, whose setSelectedPosition calls are
        // skipped while it is null.
        bindListeners();
        initIdentityList();
        // Marks the first list entry to match the default code "1"; when editing, fillFromBean
        // replaces this selection.
        if (identityType != null && identityType.equals("1") && identityTypeAdapter != null) {
            identityTypeAdapter.setSelectedPosition(0);
        }
        if (travellerBean != null) {
            fillFromBean();
        }
    }


    /**
     * Caps the dialog at midnight of yesterday, local time. Setting DAY_OF_MONTH to today minus
     * one relies on Calendar's lenient rollover: on the 1st, day 0 becomes the last day of the
     * previous month. The date is built as a string with unpadded month and day, then parsed back
     * with yyyy-MM-dd, which the default lenient parsing accepts. A ParseException is only
     * printed, and the dialog is then left without a cap.
     */
    private void limitMaxDate(DatePickerDialog dialog) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = "";

        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        str = year + "-" + (month + 1) + "-" + date;

        long milliseconds = 0;
        try {
            milliseconds = formatter.parse(str).getTime();
            dialog.getDatePicker().setMaxDate(milliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initIdentityList() {
        identityTypeAdapter = new IdentityTypeAdapter(this);
        identityTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (identityTypeAdapter.getData() != null) {
                    // The chosen item's id becomes the code by string concatenation, and its
                    // getTypeName supplies the label text.
                    identityType = "" + identityTypeAdapter.getData().get(position).getId();

                    certificateTypeView.setText(identityTypeAdapter.getData().get(position).getTypeName());
                    // 证件类型为“其他”时不需要填写证件信息
                    if (identityType != null && identityType.equals("99")) {
                        disableIdentityFields();
                    } else {
                        // Passing null empties and re-enables the number, place and expiry inputs,
                        // so changing the type discards what was typed there, even when the same
                        // type is picked again.
                        fillIdentityFields(null);
                    }

                    identityTypeAdapter.setSelectedPosition(position);
                    hideView(identityListView);

                }
            }
        });
        identityListView = identityTypeAdapter.getContentView();
        // Added to the view returned by getExDecorView at full width and height, then hidden;
        // showing it later covers the whole form until an item is chosen.
        getExDecorView().addView(identityListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hideView(identityListView);
    }

    private void bindListeners() {

        // Only the adult and child buttons change adultFlag; any other checked id leaves it as it
        // was.
        adultGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);

                if (radioButtonId == R.id.adult) {
                    adultFlag = "1";
                }
                if (radioButtonId == R.id.child) {
                    adultFlag = "0";
                }

            }
        });

        // gender changes only when boy or girl is checked, so in add mode it stays "-1" until the
        // user picks one.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);

                if (radioButtonId == R.id.boy) {
                    gender = "1";
                }
                if (radioButtonId == R.id.girl) {
                    gender = "2";
                }

            }
        });

        // The watchers upper-case each spelling field as it is typed and show a hint toast for
        // characters other than letters.
        firstNameSpellEdit.addTextChangedListener(firstNameWatcher);
        lastNameSpellEdit.addTextChangedListener(lastNameWatcher);

        firstNameSpellEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!firstNameHintShown) {
                    firstNameHintShown = true;
                    ToastUtil.show("请输入大写字母");
                }
            }
        });
        lastNameSpellEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!secondNameHintShown) {
                    secondNameHintShown = true;
                    ToastUtil.show("请输入大写字母");
                }
            }
        });
        // Locks the form and logs an analytics event whose name depends on whether the screen came
        // from the submit page (fromType 1), then shows the tip overlay.
        nameTipIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditable(false);
                if (fromType == 1) {
                    EventTracker.onEvent(TravellerAddAndModefy.this, "SubmitEditPassengerTips");
                } else {
                    EventTracker.onEvent(TravellerAddAndModefy.this, "MyPassenger_ClickEdit_Tip");
                }
                identityTipLayout.setVisibility(View.VISIBLE);
            }
        });

        certificateTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the soft keyboard through the decor view's window token before the type
                // list covers the form; with no view or no token yet, the keyboard is left as it
                // is.
                View focusView = getWindow().peekDecorView();
                if (focusView != null && focusView.getWindowToken() != null) {
                    InputMethodManager manager = (InputMethodManager) TravellerAddAndModefy.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
                showView(identityListView);
            }
        });

        certificateEndView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The isShowing check keeps a second tap from showing the open dialog again; a
                // null dialog is ignored.
                if (certificateEndDialog != null && !certificateEndDialog.isShowing()) {
                    certificateEndDialog.show();
                }
            }
        });

        birthdayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (birthdayDialog != null && !birthdayDialog.isShowing()) {
                    birthdayDialog.show();
                }
            }
        });
        tipOkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                identityTipLayout.setVisibility(View.GONE);
                setEditable(true);
            }
        });

        // Flips saving to the server; an analytics event is logged only when it is switched back
        // on.
        saveCommonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveCommon) {
                    saveCommon = false;
                    saveCommonView.setSelected(false);
                } else {
                    onUmengEvent("SubmitEditPassengerSave");
                    saveCommon = true;
                    saveCommonView.setSelected(true);
                }
            }
        });
    }

    private void fillFromBean() {
        // Any isadult other than "1", null included, selects child, and any sex other than "1"
        // selects female, so editing never leaves gender at "-1". Checking a button also fires the
        // radio listeners bound earlier.
        if (travellerBean.getIsadult() != null && travellerBean.getIsadult().equals("1")) {
            adultFlag = "1";
            ((RadioButton) adultGroup.findViewById(R.id.adult)).setChecked(true);
        } else {
            adultFlag = "0";
            ((RadioButton) adultGroup.findViewById(R.id.child)).setChecked(true);
        }

        if (travellerBean.getSex() != null && travellerBean.getSex().equals("1")) {
            gender = "1";
            ((RadioButton) genderGroup.findViewById(R.id.boy)).setChecked(true);
        } else {
            gender = "2";
            ((RadioButton) genderGroup.findViewById(R.id.girl)).setChecked(true);
        }
        identityType = travellerBean.getIdentity_type();
        firstNameEdit.setText(travellerBean.getFirstname());
        firstNameSpellEdit.setText(travellerBean.getFirstname_en());
        lastNameEdit.setText(travellerBean.getLastname());
        lastNameSpellEdit.setText(travellerBean.getLastname_en());
        nationalityInput.setText(travellerBean.getNationnality());
        certificateNumEdit.setText(travellerBean.getIdentity_num());
        certificateEndView.setText(travellerBean.getIdentity_validity());
        certificateAddressEdit.setText(travellerBean.getIdentity_place());
        birthPlaceEdit.setText(travellerBean.getBirth_place());
        birthdayView.setText(travellerBean.getBirthday());
        // Stored dates are expected as year-month-day; each dialog is moved to its date so the
        // picker opens on it. A part that isn't a number throws and is caught below, which also
        // skips the expiry update when the birthday is the part that failed.
        try {
            if (TextUtil.isNotEmpty((CharSequence) travellerBean.getBirthday())) {
                Calendar parsedCalendar = parseDate(travellerBean.getBirthday());
                if (parsedCalendar != null) {
                    LogUtil.d("出生时间：" + parsedCalendar.get(Calendar.YEAR) + "-" + parsedCalendar.get(Calendar.MONTH) + "-" + parsedCalendar.get(Calendar.DAY_OF_MONTH));
                    birthdayDialog.updateDate(parsedCalendar.get(Calendar.YEAR), parsedCalendar.get(Calendar.MONTH), parsedCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }

            if (TextUtil.isNotEmpty((CharSequence) travellerBean.getIdentity_validity())) {
                Calendar parsedCalendar = parseDate(travellerBean.getIdentity_validity());
                if (parsedCalendar != null) {
                    LogUtil.d("证件有效期：" + parsedCalendar.get(Calendar.YEAR) + "-" + parsedCalendar.get(Calendar.MONTH) + "-" + parsedCalendar.get(Calendar.DAY_OF_MONTH));
                    certificateEndDialog.updateDate(parsedCalendar.get(Calendar.YEAR), parsedCalendar.get(Calendar.MONTH), parsedCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each known code gets a fixed label and list position (1 to 6 map to 0 to 5, and 99 to
        // 6), which have to match the order of the adapter's list. An unknown or null code keeps
        // identityType as the bean gave it and leaves the label untouched.
        if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("1")) {
            identityType = "1";
            certificateTypeView.setText("护照");
            // Sets number, place and expiry from the bean again and enables those inputs with a
            // white background.
            fillIdentityFields(travellerBean);
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(0);
            }
        } else if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("2")) {
            identityType = "2";
            certificateTypeView.setText("身份证");
            fillIdentityFields(travellerBean);
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(1);
            }
        } else if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("3")) {
            identityType = "3";
            certificateTypeView.setText("港澳通行证");
            fillIdentityFields(travellerBean);
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(2);
            }
        } else if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("4")) {
            identityType = "4";
            certificateTypeView.setText("大陆居民往来台湾通行证");
            fillIdentityFields(travellerBean);
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(3);
            }
        } else if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("5")) {
            identityType = "5";
            certificateTypeView.setText("回乡证");
            fillIdentityFields(travellerBean);
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(4);
            }
        } else if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("6")) {
            identityType = "6";
            certificateTypeView.setText("台胞证");
            fillIdentityFields(travellerBean);
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(5);
            }
        } else if (travellerBean.getIdentity_type() != null && travellerBean.getIdentity_type().equals("99")) {
            identityType = "99";
            certificateTypeView.setText("其他");
            // Code 99 blanks, disables and greys the document inputs instead of filling them.
            disableIdentityFields();
            if (identityTypeAdapter != null) {
                identityTypeAdapter.setSelectedPosition(6);
            }
        }

    }


    /**
     * Undoes disableIdentityFields: the document-type label and the number, place and expiry
     * inputs get a white background and are enabled. With a bean they take its values; with null
     * they are emptied.
     */
    private void fillIdentityFields(TravellerBean travel) {
        certificateTypeView.setBackgroundColor(getResources().getColor(R.color.white_normal));
        if (travel != null) {
            certificateNumEdit.setText(travel.getIdentity_num());
        } else {
            certificateNumEdit.setText("");
        }
        certificateNumEdit.setEnabled(true);
        certificateNumEdit.setBackgroundColor(getResources().getColor(R.color.white_normal));

        if (travel != null) {
            certificateAddressEdit.setText(travel.getIdentity_place());
        } else {
            certificateAddressEdit.setText("");
        }
        certificateAddressEdit.setEnabled(true);
        certificateAddressEdit.setBackgroundColor(getResources().getColor(R.color.white_normal));

        certificateEndView.setEnabled(true);
        if (travel != null) {
            certificateEndView.setText(travel.getIdentity_validity());
        } else {
            certificateEndView.setText("");
        }
        certificateEndView.setBackgroundColor(getResources().getColor(R.color.white_normal));

    }

    /**
     * Greys out and disables the three document inputs and sets each one to a single space.
     * collectInput skips their checks for code 99; it trims number and place back to empty but
     * reads the expiry text untrimmed, so that value keeps the single space.
     */
    private void disableIdentityFields() {
        certificateTypeView.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_20));
        certificateNumEdit.setText(" ");
        certificateNumEdit.setEnabled(false);
        certificateNumEdit.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_10));

        certificateAddressEdit.setText(" ");
        certificateAddressEdit.setEnabled(false);
        certificateAddressEdit.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_10));

        certificateEndView.setEnabled(false);
        certificateEndView.setText(" ");
        certificateEndView.setBackgroundColor(getResources().getColor(R.color.ql_gray_trans_10));

    }

    /**
     * Turning off focus and clicks stops typing as well as the date pickers and the type list
     * while the tip overlay is up. The keyboard is hidden first so it doesn't stay open over a
     * locked field.
     */
    private void setEditable(boolean editable) {
        hideKeyboard();
        firstNameEdit.setFocusable(editable);
        firstNameSpellEdit.setFocusable(editable);
        lastNameEdit.setFocusable(editable);
        lastNameSpellEdit.setFocusable(editable);
        certificateNumEdit.setFocusable(editable);
        certificateAddressEdit.setFocusable(editable);
        birthPlaceEdit.setFocusable(editable);

        firstNameEdit.setFocusableInTouchMode(editable);
        firstNameSpellEdit.setFocusableInTouchMode(editable);
        lastNameEdit.setFocusableInTouchMode(editable);
        lastNameSpellEdit.setFocusableInTouchMode(editable);
        certificateNumEdit.setFocusableInTouchMode(editable);
        certificateAddressEdit.setFocusableInTouchMode(editable);
        birthPlaceEdit.setFocusableInTouchMode(editable);

        firstNameEdit.setClickable(editable);
        firstNameSpellEdit.setClickable(editable);
        lastNameEdit.setClickable(editable);
        lastNameSpellEdit.setClickable(editable);
        certificateNumEdit.setClickable(editable);
        certificateTypeView.setClickable(editable);
        certificateAddressEdit.setClickable(editable);
        certificateEndView.setClickable(editable);
        birthPlaceEdit.setClickable(editable);
        birthdayView.setClickable(editable);
    }

    /**
     * Asks for a hide on each text field because any one of them may hold focus; the null checks
     * let it run before the views are bound.
     */
    private void hideKeyboard() {
        //隐藏键盘
        if (keyboardHelper != null) {
            if (firstNameEdit != null) {
                keyboardHelper.hideKeyboard(firstNameEdit);
            }
            if (firstNameSpellEdit != null) {
                keyboardHelper.hideKeyboard(firstNameSpellEdit);
            }
            if (lastNameEdit != null) {
                keyboardHelper.hideKeyboard(lastNameEdit);
            }
            if (lastNameSpellEdit != null) {
                keyboardHelper.hideKeyboard(lastNameSpellEdit);
            }
            if (certificateNumEdit != null) {
                keyboardHelper.hideKeyboard(certificateNumEdit);
            }
            if (certificateAddressEdit != null) {
                keyboardHelper.hideKeyboard(certificateAddressEdit);
            }
            if (birthPlaceEdit != null) {
                keyboardHelper.hideKeyboard(birthPlaceEdit);
            }
        }
    }

    /**
     * 收集信息
     */
    public void collectInput() {
        // Names, spellings, document number, document place and birth place are trimmed; the
        // document type, expiry, birthday and nationality texts are read as shown, without
        // trimming.
        String firstName = firstNameEdit.getText().toString().trim(), //姓
                firstSpell = firstNameSpellEdit.getText().toString().trim(), //姓拼音
                secondName = lastNameEdit.getText().toString().trim(), //名
                secondSpell = lastNameSpellEdit.getText().toString().trim(),//名拼音
                cerNumber = certificateNumEdit.getText().toString().trim(),//证件号码
                cerAddress = certificateAddressEdit.getText().toString().trim(),
                birthPlacers = birthPlaceEdit.getText().toString().trim(),
                certificateType = certificateTypeView.getText().toString(),//证件类型
                certificateEnd = certificateEndView.getText().toString(),//证件有效期
                birthDay = birthdayView.getText().toString(),
                nationality = nationalityInput.getText().toString();


        // Checks run in a fixed order and stop at the first failure: surname, given name, both
        // spellings, gender, birthday, nationality, birth place, document type, then, unless the
        // code is 99, number, expiry and place. Each failure shows one toast, sets submitValid
        // false and returns before travellerResult is touched.
        if (TextUtil.isEmpty((CharSequence) firstName)) {
            showToast(R.string.toast_contact_first);
            submitValid = false;
            return;
        } else if (TextUtil.isNotEmpty((CharSequence) firstName) && !isChineseName(firstName)) {
            showToast(R.string.first_name_hint);
            submitValid = false;
            return;
        } else if (TextUtil.isEmpty((CharSequence) secondName)) {
            submitValid = false;
            showToast(R.string.toast_contact_last);
            return;
        } else if (TextUtil.isNotEmpty((CharSequence) secondName) && !isChineseName(secondName)) {
            showToast(R.string.second_name_hint);
            submitValid = false;
            return;
        } else if (TextUtil.isEmpty((CharSequence) firstSpell)) {
            showToast(R.string.toast_contact_first_en);
            submitValid = false;
            return;
        } else {
            try {
                // "ZHANG" passes, while "ZHANG SAN" fails on the space; an exception thrown by the
                // check is caught and the spelling is accepted.
                boolean isUperFirst = isUpperCaseLetters(firstSpell);
                if (!isUperFirst) {
                    showToast("姓的拼音只能输入大写字母");
                    submitValid = false;
                    return;
                }
            } catch (Exception e) {
            }
            if (TextUtil.isEmpty((CharSequence) secondSpell)) {
                submitValid = false;
                showToast(R.string.toast_contact_last_en);
                return;
            } else {
                try {
                    boolean isUperSecond = isUpperCaseLetters(secondSpell);
                    if (!isUperSecond) {
                        submitValid = false;
                        showToast("名的拼音只能输入大写字母");
                        return;
                    }
                } catch (Exception e) {
                }
                // Only the "-1" marker fails; a radio choice or fillFromBean replaces it with "1"
                // or "2".
                if (TextUtil.isNotEmpty((CharSequence) gender) && gender.equals("-1")) {
                    showToast("请选择您的性别");
                    submitValid = false;
                    return;
                } else if (TextUtil.isEmpty((CharSequence) birthDay)) {
                    showToast(R.string.toast_contact_birth_date);
                    submitValid = false;
                    return;
                } else if (TextUtil.isEmpty((CharSequence) nationality)) {
                    submitValid = false;
                    showToast(R.string.toast_contact_nationnality);
                    return;
                } else if (TextUtil.isEmpty((CharSequence) birthPlacers)) {
                    showToast(R.string.toast_contact_birth_add);
                    submitValid = false;
                    return;
                } else if (TextUtil.isEmpty((CharSequence) certificateType)) {
                    submitValid = false;
                    showToast(R.string.toast_contact_certificateType);
                    return;
                } else if (identityType != null && !identityType.equals("99")) {
                    if (TextUtil.isEmpty((CharSequence) cerNumber)) {
                        submitValid = false;
                        showToast(R.string.toast_contact_certificateNum);
                        return;
                    } else if (TextUtil.isEmpty((CharSequence) certificateEnd)) {
                        showToast(R.string.toast_contact_certificateEnd);
                        submitValid = false;
                        return;
                    } else if (TextUtil.isEmpty((CharSequence) cerAddress)) {
                        showToast(R.string.toast_contact_certificateAdd);
                        submitValid = false;
                        return;
                    }
                }


                if (travellerBean != null) {
                    // Copies the edited traveller's id into the result; in add mode the id stays
                    // as the new bean left it.
                    travellerResult.setId(travellerBean.getId());
                }

                travellerResult.setIsadult(adultFlag);
                travellerResult.setSex(gender);
                travellerResult.setFirstname(firstName);
                travellerResult.setFirstname_en(firstSpell);
                travellerResult.setLastname(secondName);
                travellerResult.setLastname_en(secondSpell);
                travellerResult.setNationnality(nationality);
                travellerResult.setIdentity_num(cerNumber);
                travellerResult.setIdentity_place(cerAddress);
                travellerResult.setIdentity_type("" + identityType);
                travellerResult.setIdentity_validity(certificateEnd);
                travellerResult.setBirth_place(birthPlacers);
                travellerResult.setBirthday(birthDay);
                submitValid = true;
            }
        }

    }

    /**
     * 添加联系人
     */
    private void submit(TravellerBean travellerResult) {
        // Posts travellerResult as task 1 with the parameters built by TravellerRequest. With no
        // network only a toast is shown, and the screen stays open with the form unchanged.
        hideKeyboard();
        if (NetworkUtil.isNetworkUnavailable()) {
            showToast(R.string.toast_common_no_network);
        } else {
            if (travellerBean != null) {
                // The analytics event is logged only for edits.
                onUmengEvent("MyPassenger_ClickEdit_Save");
            }

            executeHttpTask(1, TravellerRequest.getSaveTravellerParams(travellerResult, ""), new HttpTaskCallback(TravellerBean.class) {
                @Override
                public void onTaskResult(Object object) {
                    // The callback was created with TravellerBean.class, and the result is cast to
                    // that type. On success the screen shows a toast and finishes without setting
                    // a result.
                    showSuccess((TravellerBean) object);
                }

                @Override
                public void onTaskPre() {
                    showToast(R.string.toast_submit_travel_ing);
                }

                public void showSuccess(TravellerBean travellerBean) {
                    showToast(R.string.toast_contact_add_success);
                    finish();
                }

                @Override
                public void onTaskFailed(final int errorType, final String errorMsg) {
                    // 无错误信息时显示默认提示
                    if (TextUtil.isEmpty((CharSequence) errorMsg)) {
                        // An edit shows the modify-failure text; an add shows the add-failure
                        // text.
                        if (travellerBean != null) {
                            showToast(R.string.toast_contact_modefy_fail);
                        } else {
                            showToast(R.string.toast_contact_add_fail);
                        }
                    } else {
                        showToast(errorMsg);
                    }
                }
            }

            );

        }
    }


    /**
     * Upper-cases the first spelling field as it is typed. The watcher removes itself around
     * setText because setText fires onTextChanged again, which would otherwise call back into this
     * method without end.
     */
    TextWatcher firstNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            firstNameSpellEdit.removeTextChangedListener(this);
            firstNameSpellEdit.setText(s.toString().toUpperCase());
            // setText moves the cursor back to the start, so it is put back after the changed
            // characters. Typing "zh" leaves "ZH" with the cursor at 2.
            firstNameSpellEdit.setSelection(Math.min(start + count, firstNameSpellEdit.length()));
            firstNameSpellEdit.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The text is upper-cased before the check, so lowercase letters never bring up
                // the hint; digits, spaces, punctuation or an emptied field do, and the toast
                // repeats on every such edit.
                String original = s.toString().toUpperCase();
                if (!isUpperCaseLetters(original)) {
                    ToastUtil.show("请输入大写字母");
                }
            } catch (Exception e) {
            }

        }
    };

    TextWatcher lastNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same self-removal and upper-casing as the first-name watcher, so setText doesn't
            // re-enter it.
            lastNameSpellEdit.removeTextChangedListener(this);
            lastNameSpellEdit.setText(s.toString().toUpperCase());
            // Restores the cursor after the changed characters, as the first-name watcher does.
            lastNameSpellEdit.setSelection(Math.min(start + count, lastNameSpellEdit.length()));
            lastNameSpellEdit.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String original = s.toString().toUpperCase();
                if (!isUpperCaseLetters(original)) {
                    ToastUtil.show("请输入大写字母");
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * True only for one or more of the letters A to Z and nothing else: "ABC" matches, while ""
     * and "AB1" do not. The pattern is compiled again on every call.
     */
    private boolean isUpperCaseLetters(String str) {
        String regex = "^[A-Z]+$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }


    /**
     * Writes the chosen expiry as year-MM-dd with zero padding. DatePicker months are zero-based,
     * so monthOfYear 2 and dayOfMonth 7 become the month and day "03" and "07".
     */
    DatePickerDialog.OnDateSetListener certificateEndListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String dayOfMonthStr = "";
            int selectedMothOfYear = monthOfYear + 1;
            String monthOfYearStr = "";
            if (dayOfMonth < 10) {
                dayOfMonthStr = "0" + dayOfMonth;
            } else {
                dayOfMonthStr = "" + dayOfMonth;
            }
            if (selectedMothOfYear < 10) {
                monthOfYearStr = "0" + selectedMothOfYear;
            } else {
                monthOfYearStr = "" + selectedMothOfYear;
            }
            String selectDate = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;
            certificateEndView.setText(selectDate);
            certificateEndDialog.cancel();
        }

    };


    /**
     * Same formatting as certificateEndListener, written to the birthday field; parseDate reads
     * this form back when a traveller is edited.
     */
    DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String dayOfMonthStr = "";
            int selectedMothOfYear = monthOfYear + 1;
            String monthOfYearStr = "";
            if (dayOfMonth < 10) {
                dayOfMonthStr = "0" + dayOfMonth;
            } else {
                dayOfMonthStr = "" + dayOfMonth;
            }
            if (selectedMothOfYear < 10) {
                monthOfYearStr = "0" + selectedMothOfYear;
            } else {
                monthOfYearStr = "" + selectedMothOfYear;
            }
            String selectDate = year + "-" + monthOfYearStr + "-" + dayOfMonthStr;
            birthdayView.setText(selectDate);
            birthdayDialog.cancel();
        }

    };

    /**
     * Builds the birthday picker in the Holo light dialog theme, opening at year 1980, month index
     * 0, day 1. If construction throws anything, Throwable included, it is swallowed and null is
     * returned; the click listener checks for null.
     */
    private DatePickerDialog createBirthdayDialog() {
        DatePickerDialog datePicker = null;
        try {
            datePicker = new DatePickerDialog(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Light_Dialog), birthdayListener, 1980, 0, 1);

        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return datePicker;
    }

    /**
     * Same as the birthday builder, but it opens on the year, month and day fields filled by
     * initToday.
     */
    private DatePickerDialog createCertificateEndDialog() {
        DatePickerDialog datePicker = null;
        try {
            datePicker = new DatePickerDialog(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Light_Dialog), certificateEndListener, year, month, day);

        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return datePicker;
    }

    /**
     * Returns true without checking any characters when the default charset isn't UTF-8. Otherwise
     * every char must lie between 0x4E00 and 0x9FA5, the main run of CJK unified ideographs; a
     * single Latin letter, space or dot makes it false, and an empty name passes.
     */
    private boolean isChineseName(String name) {
        if (!"utf-8".equals(Charset.defaultCharset().name().toLowerCase())) {
            return true;
        } else {
            char[] ac = new char[name.length()];
            name.getChars(0, name.length(), ac, 0);
            char[] nameChars = ac;
            int j = ac.length;
            for (int i = 0; i < j; i++) {
                char character = nameChars[i];
                if (character < 0x4E00 || character > 0x9FA5) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 获取日期
     */
    private void initToday() {
        // Month is stored zero-based, the form DatePickerDialog expects, so it can be passed to
        // the expiry dialog unchanged.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Opens the screen in add mode with the given fromType; no result is expected back.
     */
    public static void start(Activity activity, int fromType) {
        Intent intent = new Intent(activity, TravellerAddAndModefy.class);
        intent.putExtra("fromType", fromType);
        activity.startActivity(intent);
    }

    /**
     * Add mode with a result: the caller gets the traveller under "travel" with RESULT_OK only
     * when saveCommon is false at save time; a server save finishes without one.
     */
    public static void startForResult(Activity activity, int fromType, int requestCode) {
        Intent intent = new Intent(activity, TravellerAddAndModefy.class);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Edit mode; no fromType is passed, so it reads as 0, which leaves the save toggle visible and
     * on.
     */
    public static void startWithBean(Activity activity, TravellerBean bean) {
        Intent intent = new Intent(activity, TravellerAddAndModefy.class);
        intent.putExtra("travelBean", bean);
        activity.startActivity(intent);
    }

    /**
     * Splits on "-" and needs exactly three parts, otherwise it returns null. Each part is trimmed
     * and parsed as an integer, which throws NumberFormatException for anything that isn't a
     * number. The month is made zero-based for Calendar, so a month part "05" sets month index 4;
     * the time of day is left at the current time.
     */
    private Calendar parseDate(String dateStr) {
        Calendar calendar = null;
        String[] strs = dateStr.split("-");
        if (strs != null && strs.length == 3) {
            calendar = Calendar.getInstance();
            String yearStr = strs[0];
            String monthStr = strs[1];
            String dayStr = strs[2];

            int iYear = Integer.valueOf(yearStr.trim());
            int iMonth = Integer.valueOf(monthStr.trim());
            int iDay = Integer.valueOf(dayStr.trim());

            calendar.set(iYear, iMonth - 1, iDay);
        }
        return calendar;
    }
}
