/*
 * Runs the login screen: a pager that cannot be swiped, with a phone-code page at index 0 and an
 * account page at index 1, plus buttons for WeChat, Weibo, QQ and Taobao sign-in. initData reads
 * the launch extras and the user manager, and initContentView builds the views and both fragments.
 * The switch buttons and onActivityResult move the pager and keep currentType and the switch
 * labels in step. Each third-party flow reports to SsoAuthListener, which calls loginBySSO; its
 * User goes to loginSuccess, which routes to verification or phone binding, or logs in and
 * finishes. A LoginDoneEvent on the event bus also sets RESULT_OK and finishes.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExFragmentPagerAdapter;
import com.ixletro.ui.fragment.BaseUiFragment;
import com.ixletro.ui.view.viewpager.JViewPager;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.event.SoftInputEvent;
import com.torbelio.android.auth.event.VerifyDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;
import com.torbelio.android.auth.sso.SSOListener;
import com.torbelio.android.auth.sso.qq.QQAuthActivity;
import com.torbelio.android.auth.sso.taobao.TbAuth;
import com.torbelio.android.auth.sso.weibo.WBAuthActivity;
import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.auth.util.ThirdUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragmentActivity extends BaseAccountActivity {

	/**
	 * Request code matched in onActivityResult, where the branch logs in only if the user manager
	 * already reports a logged-in state, and otherwise shows a failure toast.
	 */
	public static final int			REQ_QQ_LOGIN	= 0x11;

	/**
	 * True whenever the activity was started with an "snsbean" extra; in that mode a successful
	 * login also binds that third-party account through doBindAccount.
	 */
	private boolean					isThirdParyAuthBind;
	private SNSBean					mBean;
	private QyerUserManager			mUserManager;

	private JViewPager				mViewPager;
	private BaseUiFragment			loginPhoneFragment, loginAccountFragment;
	private TextView				tvByPhone, tvByAccount, tvOutSidePhone, tvQQ, tvWeibo, tvWeiXin, tvTaobao, tvHelp, tvHello;
	/**
	 * Read from the "fromUrl" extra and copied into AuthInfoConfig.postUrl when a LoginDoneEvent
	 * arrives.
	 */
	private String					isFromAction;											// 用户登录成功需要定向跳转

	private RelativeLayout			rlAction;

	/**
	 * 0 while the phone page is shown and 1 for the account page, matching the pager index; the
	 * 1223 result uses it to pick which fragment receives the data.
	 */
	private int						currentType	= 0;
	private LinearLayout			llThirdAuthDiv;
	private String					mPhoneNumber;

	/**
	 * Opened for a result so the caller learns of a login through the RESULT_OK set in the
	 * LoginDoneEvent handler.
	 */
	public static void startActivityForResult(Activity activity, int requestCode) {
		final Intent intent = new Intent(activity, LoginFragmentActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Puts the SNSBean and phone number into the extras that initData reads back, which turns on
	 * bind mode.
	 */
	public static void startActivityByThirdParty(Activity activity, SNSBean snsBean, String phoneNumber) {
		final Intent intent = new Intent(activity, LoginFragmentActivity.class);
		intent.putExtra("snsbean", snsBean);
		intent.putExtra("phonenumber", phoneNumber);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_new);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 1223 result is forwarded only to the fragment that currentType says is on screen.
		if (requestCode == 1223 && resultCode == RESULT_OK && data != null) {
			if (currentType == 0) {
				((LoginPhoneNumberFragment) loginPhoneFragment).onActivityResult(requestCode, resultCode, data);
			} else if (currentType == 1) {
				((LoginAccountFragment) loginAccountFragment).onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == 1224 && resultCode == RESULT_OK && data != null) {
			((LoginAccountFragment) loginAccountFragment).onActivityResult(requestCode, resultCode, data);
			// 1224 is the request code of the overseas button; the account page opens with
			// setType(2), unlike setType(1) from the account button, and both switch labels stay
			// visible while the overseas label hides.
			mViewPager.setCurrentItem(1);

			currentType = 1;
			((LoginPhoneNumberFragment) loginPhoneFragment).setPauseStatus();
			((LoginAccountFragment) loginAccountFragment).setType(2);
			ViewUtil.showView(tvByPhone);
			ViewUtil.showView(tvByAccount);
			ViewUtil.goneView(tvOutSidePhone);
		} else if (requestCode == REQ_QQ_LOGIN) {// QQ登录回调
			// Asks the singleton instead of the mUserManager field; both come from getInstance
			// with the application context.
			if (QyerUserManager.getInstance(getApplicationContext()).isLogin()) {
				mUserManager.loginIn();
			} else {
				showToast("QQ登录失败");
			}
		} else {
			// Any other result with data passes its "phone" extra to the account fragment, and the
			// pager moves to page 1.
			if (data != null) {
				// filterNull is applied to the "phone" extra before it is passed to the account
				// fragment.
				String phoneNumber = TextUtil.filterNull(data.getStringExtra("phone"));
				((LoginAccountFragment) loginAccountFragment).setPhoneNumber(phoneNumber);
				mViewPager.setCurrentItem(1, true);
				currentType = 1;
				((LoginPhoneNumberFragment) loginPhoneFragment).setPauseStatus();
				ViewUtil.showView(tvByPhone);
				ViewUtil.goneView(tvByAccount);
				ViewUtil.showView(tvOutSidePhone);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each fragment is paused only if it exists and its view getter returns non-null, so a
		// pause before the fragments have views does nothing.
		if (loginPhoneFragment != null && ((LoginPhoneNumberFragment) loginPhoneFragment).getWidget() != null)
			((LoginPhoneNumberFragment) loginPhoneFragment).setPauseStatus();
		if (loginAccountFragment != null && ((LoginAccountFragment) loginAccountFragment).getNextView() != null)
			((LoginAccountFragment) loginAccountFragment).setPauseStatus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMain(LoginDoneEvent loginDoneEvent) {
		if (isFromAction != null) {
			AuthInfoConfig.postUrl = isFromAction;
		}
		// RESULT_OK reaches the caller that used startActivityForResult before the screen closes.
		setResult(RESULT_OK);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMain(VerifyDoneEvent verifyDoneEvent) {
		((LoginAccountFragment) loginAccountFragment).clearEditText(true);
	}

	@Override
	protected void initData() {
		super.initData();
		mUserManager = QyerUserManager.getInstance(getApplicationContext());
		mUserManager.initLogin();
		mBean = (SNSBean) getIntent().getSerializableExtra("snsbean");
		mPhoneNumber = TextUtil.filterNull(getIntent().getStringExtra("phonenumber"));
		// Bind mode depends only on whether the "snsbean" extra was present.
		isThirdParyAuthBind = (mBean != null);
		isFromAction = getIntent().getStringExtra("fromUrl");// 用户登录成功需要定向跳转
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		addTitleBackView(R.drawable.qyauth_ic_back_main).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setBack();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoadingUtil.hide();
	}

	public void onBackPressed() {
		setBack();
	}

	private void setBack() {
		// On page 0 with the code-input panel visible, back returns to the phone-number panel and
		// restores the other views instead of leaving; in every other case the activity finishes.
		if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
			if (loginPhoneFragment != null && ((LoginPhoneNumberFragment) loginPhoneFragment).getLlNumCode() != null
					&& ((LoginPhoneNumberFragment) loginPhoneFragment).getLlNumCode().getVisibility() == View.VISIBLE) {
				((LoginPhoneNumberFragment) loginPhoneFragment).getLlPhone().setVisibility(View.VISIBLE);
				((LoginPhoneNumberFragment) loginPhoneFragment).getLlNumCode().setVisibility(View.INVISIBLE);
				setOtherAction(View.VISIBLE);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * 设置其余部分的显示状态
	 * 
	 * @param visibilty
	 */
	public void setOtherAction(int visibilty) {
		((LoginPhoneNumberFragment) loginPhoneFragment).getLlPhone().setVisibility(visibilty);
		((LoginPhoneNumberFragment) loginPhoneFragment).getLlNumCode().setVisibility((visibilty == View.GONE) ? View.VISIBLE : View.INVISIBLE);
		// With GONE the phone panel hides and the code panel shows; with VISIBLE the phone panel
		// shows and the code panel becomes INVISIBLE, keeping its space; rlAction and the
		// third-party row take the same value.
		rlAction.setVisibility(visibilty);
		llThirdAuthDiv.setVisibility(visibilty);
	}

	@Override
	protected void initContentView() {
		tvQQ = (TextView) findViewById(R.id.ibQQ);
		tvWeibo = (TextView) findViewById(R.id.ibWeibo);
		tvWeiXin = (TextView) findViewById(R.id.ibWeixin);
		tvTaobao = (TextView) findViewById(R.id.ibTaobao);
		tvHello = (TextView) findViewById(R.id.tvHello);
		mViewPager = (JViewPager) findViewById(R.id.vpContent);
		tvByPhone = (TextView) findViewById(R.id.tvLoginByMsg);
		tvByAccount = (TextView) findViewById(R.id.tvLoginByAccount);
		tvOutSidePhone = (TextView) findViewById(R.id.tvLoginByOutside);
		tvHelp = (TextView) findViewById(R.id.tvHelp);
		tvHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QyerAgent.onQyEvent("login_quick_needhelp");
				if (AuthInfoConfig.getInstance().urlListener != null) {
					AuthInfoConfig.getInstance().urlListener.onOpenFeedBack(LoginFragmentActivity.this);
				}
			}
		});
		rlAction = (RelativeLayout) findViewById(R.id.rlAction);
		llThirdAuthDiv = (LinearLayout) findViewById(R.id.llThirdAuthDiv);
		// The starting labels match page 0: only the switch to account login is offered.
		ViewUtil.goneView(tvByPhone);
		ViewUtil.showView(tvByAccount);
		ViewUtil.goneView(tvOutSidePhone);

		// Swiping is off, so the page changes only through the switch buttons and
		// onActivityResult.
		mViewPager.setScrollEnabled(false);

		final ExFragmentPagerAdapter<BaseUiFragment> mAdapter = new ExFragmentPagerAdapter<BaseUiFragment>(getSupportFragmentManager());
		final List<BaseUiFragment> fragments = new ArrayList<BaseUiFragment>();
		loginAccountFragment = LoginAccountFragment.instantiate(this);
		loginPhoneFragment = LoginPhoneNumberFragment.instantiate(this);
		// Insertion order fixes the pager indexes, phone at 0 and account at 1, which
		// setCurrentItem calls and currentType rely on.
		fragments.add(loginPhoneFragment);
		fragments.add(loginAccountFragment);
		mAdapter.setFragments(fragments);
		mViewPager.setAdapter(mAdapter);

		tvByPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QyerAgent.onQyEvent("login_change_quicklogin");
				mViewPager.setCurrentItem(0);
				currentType = 0;
				((LoginAccountFragment) loginAccountFragment).setPauseStatus();
				ViewUtil.goneView(tvByPhone);
				ViewUtil.showView(tvByAccount);
				ViewUtil.goneView(tvOutSidePhone);
			}
		});
		tvByAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QyerAgent.onQyEvent("login_change_passwordlogin");
				mViewPager.setCurrentItem(1);
				currentType = 1;
				((LoginPhoneNumberFragment) loginPhoneFragment).setPauseStatus();
				((LoginAccountFragment) loginAccountFragment).setType(1);
				ViewUtil.showView(tvByPhone);
				ViewUtil.goneView(tvByAccount);
				ViewUtil.showView(tvOutSidePhone);
			}
		});
		tvOutSidePhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QyerAgent.onQyEvent("login_change_oversealogin");
				// The country choice comes back as request 1224 in onActivityResult.
				CountryCodeActivity.startActivityForResult(LoginFragmentActivity.this, 1224);
			}
		});

		findViewById(R.id.ibWeixin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				QyerAgent.onQyEvent("login_wechat");
				authLoginByWechat();
			}
		});
		findViewById(R.id.ibWeibo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				QyerAgent.onQyEvent("login_weibo");
				WBAuthActivity.startActivity(LoginFragmentActivity.this, new SsoAuthListener());
			}
		});

		// AuthInfoConfig.IsShowThirdLogin decides whether the third-party row is shown; bind mode
		// below shows it anyway.
		if (!AuthInfoConfig.IsShowThirdLogin) {
			ViewUtil.goneView(findViewById(R.id.llThirdAuthDiv));
		} else {
			ViewUtil.showView(findViewById(R.id.llThirdAuthDiv));
		}

		findViewById(R.id.ibTaobao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				loginTaoBao();
			}
		});

		findViewById(R.id.ibQQ).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QyerAgent.onQyEvent("login_qq");
				if (!ThirdUtil.isQQClientAvailable(LoginFragmentActivity.this)) {
					ToastUtil.showToast("未安装手机QQ");
					return;
				}
				QQAuthActivity.startActivity(LoginFragmentActivity.this, new SsoAuthListener());
			}
		});
		// Reads isThirdParyAuthBind, which initData sets, so this only takes effect when initData
		// has run first.
		if (isThirdParyAuthBind) {
			showView(findViewById(R.id.llThirdAuthDiv));
		}

		showLastLoginState();

	}

	/**
	 * 最后一次上次登录状态显示
	 */
	private void showLastLoginState() {
		// Replaces the label of the provider stored as the last login with the last_use text; a
		// stored value that matches no case leaves every label unchanged.
		if (mUserManager != null) {
			String lastLoginType = mUserManager.getUserPrefs().getLastLogin();
			switch (lastLoginType) {
				case "qq":
					tvQQ.setText(getString(R.string.last_use));
					break;
				case "weixin":
					tvWeiXin.setText(getString(R.string.last_use));
					break;
				case "weibo":
					tvWeibo.setText(getString(R.string.last_use));
					break;
				case "taobao":
					tvTaobao.setText(getString(R.string.last_use));
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The phone fragment's onResume is called directly from the activity's onResume.
		if (loginPhoneFragment != null) {
			loginPhoneFragment.onResume();
		}
	}

	/**
	 * 第三方登陆
	 */
	public void loginTaoBao() {
		// The Taobao result arrives through a new SsoAuthListener like the other providers.
		TbAuth.getInstance().loginTaoBao(new SsoAuthListener());
	}

	/**
	 * 第三方授权登录
	 * 
	 * @param snsBean
	 */
	private void loginBySSO(SNSBean snsBean) {
		// The loading indicator shows before the request and hides on both success and failure;
		// error code 246306 opens LoginThirdPartyAuthBindActivity with the returned snsBean, and
		// any other failure shows the message as a toast.
		mUserManager.loginQyerBySSO(snsBean, new AccountListener() {

			@Override
			public void onAccountTaskPre() {
				LoadingUtil.show(LoginFragmentActivity.this);
			}

			@Override
			public void onAccountTaskSuccess(Object result) {
				LoadingUtil.hide();
				loginSuccess((User) result);
			}

			@Override
			public void onAccountTaskFailed(String msg, int errorCode, SNSBean snsBean) {
				LoadingUtil.hide();
				if (errorCode == 246306) {
					LoginThirdPartyAuthBindActivity.startActivity(LoginFragmentActivity.this, snsBean);
				} else {
					showToast(msg);
				}
			}
		});
	}

	public void loginSuccess(User user) {
		// The user is stored first. A risky account goes to verification and stops here. Bind mode
		// binds the third-party account. A user who needs a phone goes to phone binding without
		// finishing. Otherwise the user is logged in, greeted as new or returning, and the screen
		// closes.
		mUserManager.setUser(user);
		if (user.isIsrisk()) {
			VerifyAccountMainActivity.startActivity(this);
			return;
		}
		if (isThirdParyAuthBind) {
			doBindAccount(user);
		}
		if (user.isNeedphone()) {
			LoginBindPhoneActivity.startActivity(this, user);
		} else {
			mUserManager.loginIn();
			WelcomeActivity.startActivity(this, user.isNewuid() ? "Hi，穷游er\n一起开启新旅程" : "Hi，" + user.getUsername() + "\n继续旅程吧");
			finish();
		}
	}

	/**
	 * 绑定微信、微博、QQ
	 */
	private void doBindAccount(User user) {
		// Binds the account from the launch SNSBean using the new user's access token and uid.
		mUserManager.bindThirdAuthAccount(user.getOauth_token().getAccess_token(), user.getUid(), mBean);
	}

	private void authLoginByWechat() {
		String wxAppId = AuthInfoConfig.getInstance().SNS_WX_APP_ID;
		// The app id is registered first; only if WeChat is installed is the static listener set
		// on WXAuthActivty, before the SendAuth request is sent, so the reply reaches this
		// activity's SsoAuthListener.
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), wxAppId, false);
		api.registerApp(wxAppId);
		boolean isPaySupported = api.isWXAppInstalled();
		if (isPaySupported) {
			WXAuthActivty.setListener(new SsoAuthListener());
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "qyer";
			api.sendReq(req);
		} else {
			showToast("未安装微信");
		}
	}

	/**
	 * Receives the result of every provider flow started here; success hands the SNSBean to
	 * loginBySSO.
	 */
	class SsoAuthListener implements SSOListener {

		@Override
		public void onSSOSuccess(SNSBean snsBean) {
			loginBySSO(snsBean);
			// After a QQ success the Tencent session is logged out once the bean has been handed
			// off; the failure path logs out Tencent whatever the provider was.
			if (snsBean.getSnsType().equals("qq")) {
				Tencent tencent = Tencent.createInstance(AuthInfoConfig.getInstance().SNS_QQ_APPID, LoginFragmentActivity.this);
				tencent.logout(LoginFragmentActivity.this);
			}
		}

		@Override
		public void onSSOFaild(int errorCode, String msg) {
			showToast(msg);
			Tencent tencent = Tencent.createInstance(AuthInfoConfig.getInstance().SNS_QQ_APPID, LoginFragmentActivity.this);
			tencent.logout(LoginFragmentActivity.this);
		}

		@Override
		public void onSSOCancel() {
			// A cancel only shows a toast; no login or logout follows.
			showToast(R.string.weibosdk_demo_toast_auth_canceled);
		}
	}

	public QyerUserManager getUserManager() {
		return mUserManager;
	}

	public SNSBean getBean() {
		return mBean;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts on ACTION_DOWN only, posts SoftInputEvent(false) before hiding the keyboard, and
		// always passes the event to super so the touch is still delivered.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				EventBus.getDefault().post(new SoftInputEvent(false));
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 隐藏键盘
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Returns true only when an EditText has focus and the touch falls outside it. For
		// example, a field at window position (40, 200) sized 300 by 80 spans x 40 to 340 and y
		// 200 to 280, so a touch at (100, 300) returns true. Comparisons are strict, so a touch on
		// the edge counts as outside.
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		// A null token does nothing; HIDE_NOT_ALWAYS is passed to hideSoftInputFromWindow.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
