/*
 * Login screen with two tabs, account or phone password login and SMS login, plus Weibo, QQ and
 * Weixin buttons. Password and social logins all report through the shared loginCallback, and the
 * social helpers also report through authorizeListener. Each success path ends in finishLoginFlow,
 * which sets RESULT_OK and finishes, or on one channel first runs a bind request and opens the
 * coupon list. initData must run before initContentView, because the account panel is built with
 * the KeyboardHelper that initData creates. A Runnable stored by startWithFinishAction runs in
 * finish() only when the user is logged in by then.
 */
package com.torbelio.android.lastminute.activity.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalor.util.AssetUtils;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DownloadUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.ClickableWidget.OnWidgetClickListener;
import com.rentalor.helper.KeyboardHelper;
import com.alibaba.fastjson.JSON;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.coupon.CouponListActivity;
import com.torbelio.android.lastminute.activity.user.login.LoginCenterContent;
import com.torbelio.android.lastminute.activity.user.login.SmsVerifyLoginWidget;
import com.torbelio.android.lastminute.adapter.user.CountryCodeAdapter;
import com.torbelio.android.lastminute.bean.user.CountryCode;
import com.torbelio.android.lastminute.event.LoginSuccessEvent;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.manager.user.QQAuthorizeUtil;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.manager.user.WeiboAuthorizeUtil;
import com.torbelio.android.lastminute.manager.user.authorize.AuthorizeListener;
import com.torbelio.android.lastminute.util.ChannelUtil;
import com.torbelio.android.lastminute.widget.dialog.CountryCodeDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends QyerActivity implements OnClickListener, OnWidgetClickListener {

	private LinearLayout		accountLoginLayout;
	private FrameLayout			smsLoginLayout;
	private QaTextView			accountTabView;
	private QaTextView			smsTabView;

	/**
	 * Read from the "fromType" extra and 0 when absent; only the value 1 adds the
	 * detailSignUpSuccess event after phone registration.
	 */
	private int					fromType;

	LoadingDialog				loadingDialog;
	KeyboardHelper				keyboardHelper;
	WeiboAuthorizeUtil			weiboAuthorizeUtil;
	QQAuthorizeUtil				qqAuthorizeUtil;
	AuthorizeListener.WeixinAuthorizeUtil	weixinAuthorizeUtil;

	/**
	 * Id of the button that started the current login attempt; onActivityResult compares it with
	 * R.id.ibWeibo to decide whether Weibo OAuth data is saved.
	 */
	private int					loginSourceId	= 0;

	/**
	 * Static so it carries over from the static starters to the new instance;
	 * startWithFinishAction sets it, start and startForResult clear it, and finish() clears it
	 * after posting it.
	 */
	private static Runnable		pendingFinishAction;

	private CountryCodeDialog	countryCodeDialog;
	private CountryCodeAdapter	countryCodeAdapter;
	private List<CountryCode>	countryCodes;
	/**
	 * Stops showCountryCodePicker from reopening the dialog while it is up; the dismiss listener
	 * clears it.
	 */
	private boolean				countryDialogShowing;

	LoginCenterContent			accountLoginView;
	private SmsVerifyLoginWidget	smsLoginView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		onUmengEvent("Login");
	}


	/**
	 * Only RESULT_OK results act. RegistPhoneActivity is started with 1001 from the title bar, and
	 * UpdateNameActivity with 1003 when login fails with code 20325; 1001 publishes the newly
	 * registered user before the flow ends.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1001:
					// 手机号注册返回
					User user2 = QyerApplication.getUserManager().getUser();
					EventBus.getDefault().post(new LoginSuccessEvent(user2));
					QyerAgent.setUserId(user2.getUid());
					UserManager2.getInstance().setUserId(QyerApplication.getUserManager().getUserId());
					// Token, uid, expiry and name are saved only when the last login attempt came
					// from the Weibo button.
					if (loginSourceId == R.id.ibWeibo) {
						WeiboAuthorizeUtil.saveOauth(user2.getAccessToken(), user2.getUid(), user2.getExpiresIn(), user2.getUserName());
					}
					if (fromType == 1) {
						EventTracker.onEvent(this, "detailSignUpSuccess");
					}
					finishLoginFlow();
					break;
				case 1003:
				case 1007:
					finishLoginFlow();
					break;
				default:
					break;
			}
		}
	}


	/**
	 * With a stored action and a logged-in user, the action is posted to accountTabView's message
	 * queue and cleared, and the slide-down exit animation is skipped. Otherwise the screen closes
	 * with the slide-down animation and any stored action stays in place.
	 */
	@Override
	public void finish() {
		if (pendingFinishAction != null && UserManager.getInstance(this).isLogin()) {
			accountTabView.post(pendingFinishAction);
			pendingFinishAction = null;
			super.finish();
		} else {
			super.finish();
			overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the soft keyboard closed whenever the screen comes back to the front.
		keyboardHelper.hideSoftInput(accountLoginLayout);
	}


	@Override
	protected void initData() {
		// Defaults to 0 when the caller used start or startWithFinishAction, which put no extra.
		fromType = getIntent().getIntExtra("fromType", 0);
		keyboardHelper = new KeyboardHelper(this);

		countryCodeAdapter = new CountryCodeAdapter();
		// Loads the country codes off the main thread; until the load completes countryCodes is
		// null and the picker ignores item taps.
		new CountryCodeLoadTask().execute();
	}


	/**
	 * Parses the bundled country.txt asset as a JSON array of CountryCode in doInBackground, then
	 * hands the list to the activity field and the adapter in onPostExecute on the UI thread. The
	 * Integer params are passed along but never read.
	 */
	private class CountryCodeLoadTask extends AsyncTask<Integer, Integer, List<CountryCode>> {


		protected List<CountryCode> doInBackground(Integer... params) {
			return loadCountryCodes(params);
		}


		protected void onPostExecute(List<CountryCode> codes) {
			setCountryCodes(codes);
		}


		protected List<CountryCode> loadCountryCodes(Integer... params) {
			String countryJsonString = AssetUtils.readText("country.txt");
			return JSON.parseArray(countryJsonString, CountryCode.class);
		}


		protected void setCountryCodes(List<CountryCode> codes) {
			countryCodes = codes;
			countryCodeAdapter.setData(codes);
			countryCodeAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void initTitleView() {
		setStatusBarColor(getResources().getColor(R.color.status_bar_main));
		addTitleLeftBackView(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keyboardHelper.hideSoftInputAndFinish(accountLoginLayout);
			}
		});
		addTitleMiddleTextView(R.string.login);
		// The register button starts phone registration with request code 1001, and
		// onActivityResult treats an OK result for it as a completed login.
		View regeistBtn = getLayoutInflater().inflate(R.layout.view_setting_regeist_button, null);
		addTitleRightView(regeistBtn);
		regeistBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RegistPhoneActivity.start(LoginActivity.this, 1001);
			}
		});
	}


	@Override
	protected void initContentView() {
		accountTabView = (QaTextView) findViewById(R.id.tvAcountLogin);
		accountTabView.setOnClickListener(this);
		smsTabView = (QaTextView) findViewById(R.id.tvSmsLogin);
		smsTabView.setOnClickListener(this);

		accountLoginLayout = (LinearLayout) findViewById(R.id.llLogin);
		// The account panel is inflated in code and inserted at index 0 of llLogin, so it sits
		// above the layout's own children. It takes keyboardHelper, so initData must already have
		// run.
		accountLoginView = new LoginCenterContent(this, View.inflate(this, R.layout.view_login, null), keyboardHelper);
		accountLoginView.setOnWidgetClickListener(this);
		accountLoginLayout.addView(accountLoginView.getContentView(), 0);

		smsLoginLayout = (FrameLayout) findViewById(R.id.flSmsLogin);
		// Both panels forward their taps to onWidgetViewClick.
		smsLoginView = new SmsVerifyLoginWidget(this, ViewUtils.inflateLayout(R.layout.view_sms_verify_login, null));
		smsLoginLayout.addView(smsLoginView.getContentView());
		smsLoginView.setOnWidgetClickListener(this);


		findViewById(R.id.ibWeibo).setOnClickListener(this);
		findViewById(R.id.ibQQ).setOnClickListener(this);
		findViewById(R.id.ibWeixin).setOnClickListener(this);

		// Opens on the account tab; switchLoginTab restyles only when the target layout is hidden.
		switchLoginTab(1);
	}


	/**
	 * Handles taps forwarded by both panels: submit, toggle between username and phone mode, open
	 * the country code picker, clear one input, or open the forgotten-password page. The page
	 * address depends on whether username mode is active.
	 */
	@Override
	public void onWidgetViewClick(View view) {
		int vId = view.getId();
		switch (vId) {
			case R.id.tvLoginButton:
				submitLogin();
				break;
			case R.id.tvChangeLogin:
				accountLoginView.changeLoginView();
				break;
			case R.id.llCountryCode:
			case R.id.llCountryCodeDiv:
				showCountryCodePicker();
				break;
			case R.id.vPhoneDel:
				accountLoginView.delEditTextView(accountLoginView.mEtPhoneAccount);
				break;
			case R.id.vPhonePasswordDel:
				accountLoginView.delEditTextView(accountLoginView.mEtPhonePassword);
				break;
			case R.id.vAccountDel:
				accountLoginView.delEditTextView(accountLoginView.mEtAccount);
				break;
			case R.id.vPassWordDel:
				accountLoginView.delEditTextView(accountLoginView.mEtAccountPassword);
				break;
			case R.id.tvForgetPassword:
				String url = accountLoginView.isAccountLogin() ? "http://login.travelapp.example/getpass.php?op=email" : "http://login.travelapp.example/getpass.php";
				DownloadUtils.openUrl(this, url, true);
				break;
		}
	}


	/**
	 * Each social button logs the Loginsuccess event with its provider label as soon as it is
	 * tapped, then starts that provider's flow; the two tab labels switch panels.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
			case R.id.ibWeixin:
				onUmengEvent("Loginsuccess", "微信登录");
				startWeixinLogin();
				break;
			case R.id.ibWeibo:
				onUmengEvent("Loginsuccess", "微博帐号登录");
				startWeiboLogin();
				break;
			case R.id.ibQQ:
				onUmengEvent("Loginsuccess", "QQ登录");
				startQqLogin();
				break;
			case R.id.tvAcountLogin:
				switchLoginTab(1);
				break;
			case R.id.tvSmsLogin:
				switchLoginTab(2);
				break;
		}
	}


	// 1: 帐号登录, 2: 短信登录
	private void switchLoginTab(int type) {

		// Each branch does nothing if its layout is already visible. Type 1 shows the account
		// panel and the third-party login row, type 2 shows the SMS panel and hides that row, and
		// other values are ignored.
		if (type == 1) {
			if (!ViewUtils.isVisible(accountLoginLayout)) {
				ViewUtils.showView(accountLoginLayout);
				ViewUtils.hideView(smsLoginLayout);
				ViewUtils.showView(findViewById(R.id.thirdLoginBottom));
				accountTabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_acount_login_tab_pressed));
				smsTabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_sms_login_tab));
				accountTabView.setTextColor(getResources().getColor(R.color.ql_selected_greed));
				smsTabView.setTextColor(getResources().getColor(R.color.black_trans30));
			}
		} else if (type == 2) {
			if (!ViewUtils.isVisible(smsLoginLayout)) {
				ViewUtils.hideView(accountLoginLayout);
				ViewUtils.showView(smsLoginLayout);
				ViewUtils.hideView(findViewById(R.id.thirdLoginBottom));
				accountTabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_acount_login_tab));
				smsTabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_sms_login_tab_pressed));
				smsTabView.setTextColor(getResources().getColor(R.color.ql_selected_greed));
				accountTabView.setTextColor(getResources().getColor(R.color.black_trans30));
			}
		}
	}


	/**
	 * Records Weibo as the login source and builds the authorize helper once, reusing it on later
	 * taps.
	 */
	private void startWeiboLogin() {
		loginSourceId = R.id.ibWeibo;
		if (weiboAuthorizeUtil == null) {
			weiboAuthorizeUtil = new WeiboAuthorizeUtil(authorizeListener, this, loginCallback);
		}
		weiboAuthorizeUtil.startLogin();
	}


	/**
	 * Receives state codes from the social authorize helpers. 1000 is handled as success and
	 * finishes the flow, 2001 shows the progress dialog, and -1003, -1004, -1001 and -1005 show a
	 * toast. Of those, only -1003 also dismisses the dialog and -1001 also hides the keyboard.
	 * Other states are ignored.
	 */
	AuthorizeListener			authorizeListener	= new AuthorizeListener() {

														@Override
														public void onCallBack(int state, Object data, String info) {
															if (state == 1000) {
																Logger.debug("sina callback success");
																ToastUtil.showToast(R.string.toast_login_ok);
																QyerAgent.setUserId(QyerApplication.getUserManager().getUserId());
																UserManager2.getInstance().setUserId(QyerApplication.getUserManager().getUserId());
																finishLoginFlow();
															} else if (state == -1003) {
																ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_failed);
																dismissLoginProgress();
															} else if (state == -1004) {
																ToastUtil.showToast(R.string.toast_common_no_network);
															} else if (state == -1001) {
																keyboardHelper.hideSoftInput(accountLoginLayout);
																ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_canceled);
															} else if (state == 2001) {
																if (!isFinishing()) {
																	showLoginProgress();
																}
															} else if (state == -1005) {
																ToastUtil.showToast(R.string.toast_auth_no_install);
															}
														}

													};
	/**
	 * Shared by password login and the social helpers; each of its three methods does nothing once
	 * the activity is finishing.
	 */
	UserManager.LoginCallback	loginCallback		= new UserManager.LoginCallback() {

														@Override
														public void onLoginPre() {
															if (!isFinishing()) {
																showLoginProgress();
															}
														}


														@Override
														public void onLoginResult(User user) {
															if (!isFinishing()) {
																EventBus.getDefault().post(new LoginSuccessEvent(user));
																ToastUtil.showToast(R.string.toast_login_ok);
																// The event and the toast go out even for a null
																// user; only the analytics ids need a user.
																if (user != null) {
																	UserManager2.getInstance().setUserId(QyerApplication.getUserManager().getUserId());
																	QyerAgent.setUserId(user.getUid());
																}
																finishLoginFlow();
															}
														}


														@Override
														public void onLoginFailed(int code, String message) {
															if (!isFinishing()) {
																dismissLoginProgress();
																// Code 20325 opens UpdateNameActivity with the
																// server message and request 1003, whose OK result
																// finishes the flow. Otherwise the server message is
																// shown, or the generic failure text when the
																// message is empty.
																if (code == 20325) {
																	UpdateNameActivity.start(LoginActivity.this, message, 1003);
																} else if (!StringUtil.isEmpty((CharSequence) message)) {
																	showToast(message);
																} else {
																	showToast(R.string.toast_Login_faild);
																}
															}
														}
													};


	/**
	 * Built lazily and not cancelable, so the user cannot dismiss it while a request runs; the
	 * isShowing check keeps repeated calls from showing it twice.
	 */
	private void showLoginProgress() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setLoadingText(R.string.logining);
			loadingDialog.setCancelable(false);
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}


	/**
	 * Skipped once the activity is finishing.
	 */
	private void dismissLoginProgress() {
		if (!isFinishing()) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}


	/**
	 * Same pattern as startWeiboLogin: record the source and reuse one helper.
	 */
	private void startWeixinLogin() {
		loginSourceId = R.id.ibWeixin;
		if (weixinAuthorizeUtil == null) {
			weixinAuthorizeUtil = new AuthorizeListener.WeixinAuthorizeUtil(this, authorizeListener, loginCallback);
		}
		weixinAuthorizeUtil.startLogin();
	}


	private void startQqLogin() {
		loginSourceId = R.id.ibQQ;
		if (qqAuthorizeUtil == null) {
			qqAuthorizeUtil = new QQAuthorizeUtil(this, authorizeListener, loginCallback);
		}
		qqAuthorizeUtil.startLogin();
	}


	/**
	 * collectLoginInput returns null after showing a toast, so nothing is sent for incomplete
	 * input.
	 */
	private void submitLogin() {
		loginSourceId = R.id.tvLoginButton;
		String[] param = collectLoginInput();
		if (param != null) {
			login(param[0], param[1]);
		}
	}


	/**
	 * Reads the inputs from accountLoginView itself. Username mode sends account and password;
	 * phone mode sends the country code text, a hyphen and the number.
	 */
	private void login(String user, String password) {
		if (accountLoginView.isAccountLogin()) {
			//用户名登录 uname
			onUmengEvent("Loginsuccess", "邮箱登录");
			QyerApplication.getUserManager().loginByUserName(accountLoginView.mEtAccount.getText().toString(), accountLoginView.mEtAccountPassword.getText().toString(),
					loginCallback);
		} else {
			//手机登录 mobile
			onUmengEvent("Loginsuccess", "手机号登录");
			QyerApplication.getUserManager().loginByUserMobile(accountLoginView.mPhoneCountryNum.getText().toString() + "-" + accountLoginView.mEtPhoneAccount.getText().toString(),
					accountLoginView.mEtPhonePassword.getText().toString(), loginCallback);
		}
	}

	//检查登录输入项并显示提示


	private String[] collectLoginInput() {
		// -1 means no error. Resource ids are positive, so errorMessage > 0 below means a message
		// was chosen.
		int errorMessage = -1;

		String[] params = null;

		if (accountLoginView.isAccountLogin()) {
			// Trimmed text is used only for the emptiness check; the untrimmed text is what gets
			// returned.
			boolean emailEmpty = StringUtil.isEmpty((CharSequence) accountLoginView.mEtAccount.getText().toString().trim());
			boolean passwordEmtpy = StringUtil.isEmpty((CharSequence) accountLoginView.mEtAccountPassword.getText().toString().trim());

			if (emailEmpty || passwordEmtpy) {
				errorMessage = R.string.toast_input_finish;
			} else {
				params = new String[] { accountLoginView.mEtAccount.getText().toString(), accountLoginView.mEtAccountPassword.getText().toString() };
			}
		} else {
			boolean phoneEmpty = StringUtil.isEmpty((CharSequence) accountLoginView.mEtPhoneAccount.getText().toString().trim());
			boolean passwordEmpty = StringUtil.isEmpty((CharSequence) accountLoginView.mEtPhonePassword.getText().toString().trim());
			String countryCode = accountLoginView.mPhoneCountryNum.getText().toString();

			if (phoneEmpty || passwordEmpty) {
				errorMessage = R.string.toast_input_finish;
			} else {
				// When the selected code equals the china_code string, the number must be exactly
				// 11 characters long, so a 10-digit entry gives the phone error toast and null.
				if (getString(R.string.china_code).equals(countryCode) && accountLoginView.mEtPhoneAccount.getText().toString().length() != 11) {
					errorMessage = R.string.toast_setting_phone_error;
				} else {
					// In phone mode the first element is the country code and number joined with
					// no separator.
					params = new String[] { countryCode + accountLoginView.mEtPhoneAccount.getText().toString(), accountLoginView.mEtPhonePassword.getText().toString() };
				}
			}
		}

		if (errorMessage > 0) {
			ToastUtil.showToast(errorMessage);
		}

		return params;
	}


	/**
	 * The first call builds the dialog and later calls reshow the existing one.
	 */
	private void showCountryCodePicker() {
		if (!countryDialogShowing) {
			if (countryCodeDialog == null) {
				createCountryCodePicker();
			} else {
				countryCodeDialog.show();
			}
		}
	}


	private void createCountryCodePicker() {
		countryCodeDialog = new CountryCodeDialog(this);
		countryCodeDialog.setCanceledOnTouchOutside(true);
		countryCodeDialog.setTitleText("");
		// The count is read once, when the dialog is first built. With more than 6 entries the
		// list is fixed at 290dp; with 6 or fewer, including a load that has not finished yet and
		// so counts 0, it keeps its default height.
		if (countryCodeAdapter.getCount() > 6) {
			countryCodeDialog.setListHeight(DensityUtils.dip2px(290.0F));
		}
		countryCodeDialog.setAdapter(countryCodeAdapter);
		countryCodeDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				countryDialogShowing = false;
			}
		});
		countryCodeDialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored until the background load has set countryCodes.
				if (countryCodes != null) {
					CountryCode entry = countryCodeAdapter.getItem(position);
					applyCountryCode(entry);
					countryCodeDialog.dismiss();
				}
			}
		});
		countryCodeDialog.show();
		countryDialogShowing = true;
	}


	//选择了国码
	private void applyCountryCode(CountryCode entry) {
		// Writes to whichever panel is visible, putting the short form in the text and the full
		// code in the view's tag.
		if (ViewUtils.isVisible(accountLoginLayout)) {
			accountLoginView.getTvCountryCode().setText(CountryCodeAdapter.getSimpleCountryCode(entry.getCode()));
			accountLoginView.getTvCountryCode().setTag(entry.getCode());
		} else if (ViewUtils.isVisible(smsLoginLayout)) {
			smsLoginView.getTvCountryCode().setText(CountryCodeAdapter.getSimpleCountryCode(entry.getCode()));
			smsLoginView.getTvCountryCode().setTag(entry.getCode());
		}
	}


	/**
	 * On every channel but one, it dismisses the dialog and closes with RESULT_OK at once. On that
	 * channel it first runs HTTP task 100 with the channel bind parameters. Success opens the
	 * coupon list before finishing, and failure still finishes with RESULT_OK, so the caller sees
	 * a completed login either way.
	 */
	public void finishLoginFlow() {
		String appChannel = ChannelUtil.getChannel(this);
		if (!appChannel.equals("sanxingkabao")) {
			dismissLoginProgress();
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// 该渠道登录后需先请求接口，再进入优惠券列表
			executeHttpTask(100, DealHtpUtil.getChannelBindParams(), new HttpTaskCallback<Object>(Object.class) {
				@Override
				public void onTaskPre() {
					showLoginProgress();
				}


				@Override
				public void onTaskResult(Object result) {
					dismissLoginProgress();
					CouponListActivity.start(LoginActivity.this);
					setResult(Activity.RESULT_OK);
					finish();
				}


				@Override
				public void onTaskFailed(int errCode, String errMsg) {
					dismissLoginProgress();
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}
	}


	/**
	 * Clears any action left by an earlier startWithFinishAction call so it cannot run for this
	 * launch.
	 */
	public static void start(final Activity activity) {
		pendingFinishAction = null;
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
	}


	/**
	 * A fromType of 1 enables the sign-up tracking event in onActivityResult.
	 */
	public static void startForResult(final Activity activity, int requestCode, int fromType) {
		pendingFinishAction = null;
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("fromType", fromType);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
	}


	/**
	 * Stores finishAction statically; it runs only if the user is logged in when this screen
	 * finishes.
	 */
	public static void startWithFinishAction(final Activity activity, Runnable finishAction) {
		pendingFinishAction = finishAction;
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
	}

}
