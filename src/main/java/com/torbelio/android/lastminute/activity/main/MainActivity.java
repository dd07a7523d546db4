package com.torbelio.android.lastminute.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.DownloadUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.view.ExitHelper;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.des.OnBackPressedListener;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterOption;
import com.torbelio.android.lastminute.bean.destination.DestinationWhiteList;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.LocationInfo;
import com.torbelio.android.lastminute.bean.main.MyInfo;
import com.torbelio.android.lastminute.bean.main.VersionInfo;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.event.LoginSuccessEvent;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.httpurl.DealUrls;
import com.torbelio.android.lastminute.manager.LocationManager;
import com.torbelio.android.lastminute.manager.user.authorize.weibo.WeiboPerfs;
import com.torbelio.android.lastminute.mipush.PushMessage;
import com.torbelio.android.lastminute.mipush.QyerPushMessageReceiver;
import com.torbelio.android.lastminute.utils.SchemeUtil;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.dialog.UpdateDialog;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.lib.auth.AuthEvent;
import com.torbelio.android.lib.auth.AuthToken;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.android.lib.httptask.HttpTaskResult;
import com.torbelio.stat.QyerStat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends QyerFragmentActivity implements View.OnClickListener, ExitHelper.OnExitListener {
	/**
	 * Extra keys shared by the create*Intent factories and handlePushIntent; the "type" extra
	 * picks the branch, 1 for push messages and 2 for notifications.
	 */
	private static String pushMessageKey = "QyerPushMessage";
	private static String notifyMessageKey = "notifyMessage";
	private static String notifyMessageUrlKey = "notifyMessageUrl";
	/**
	 * Static so startWithPendingTab can pass a tab name without an intent extra; it is read on
	 * create or on a new intent and reset to "" once consumed.
	 */
	private static String pendingTab = "";

	public LinearLayout homeLayout, cateLayout, myLayout;
	private ExitHelper tabSwitcher;
	private View selectedTab = null;
	private ImageView myTabIcon;
	private Fragment currentFragment;
	private boolean hasUnpay = false;
	private AdverInfo adverInfo;
	private VersionInfo versionInfo;
	private UpdateDialog updateDialog;
	/**
	 * canShowAdver turns false once a new intent has switched to a pending tab; adverShown stops a
	 * second popup within the same instance.
	 */
	private boolean canShowAdver = true;
	private boolean adverShown;
	private boolean isPaused;
	/**
	 * Lets the current fragment consume back presses before the exit logic runs.
	 */
	private OnBackPressedListener backPressedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// These start independent requests whose results come back through callbacks; each HTTP
		// loader skips its request when the network is unavailable.
		loadLocationWhenReady();
		handlePushIntent();
		loadDealFilterOptions();
		loadDestinationWhiteList();
		checkVersion();
		EventBus.getDefault().register(this);
		QyerStat.upload(QyerApplication.getContext());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first, because handlePushIntent and handleSchemeUri both read
		// getIntent rather than the argument.
		setIntent(intent);
		handlePushIntent();
		handleSchemeUri();
		if (StringUtil.isNotEmpty(pendingTab)) {
			selectPendingTab();
			// After a pending tab has been selected from a new intent, the popup ad is not shown
			// on later resumes or setAdverInfo calls.
			canShowAdver = false;
		}
	}

	@Override
	protected void onResume() {
		isPaused = false;
		super.onResume();
		if (canShowAdver) {
			showAdver();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager.onDestroy();
		EventBus.getDefault().unregister(this);
		QyerApplication.releaseResources();
	}

	private void selectPendingTab() {
		if ("home".equals(pendingTab)) {
			selectTab(homeLayout);
		} else if ("cate".equals(pendingTab)) {
			selectTab(cateLayout);
		} else if ("".equals(pendingTab)) {
			selectTab(myLayout);
		}
		// Cleared so a later start or new intent without a pending tab falls back to the normal
		// behaviour.
		pendingTab = "";
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("web_url");
		if (StringUtil.isNotEmpty(url)) {
			WebViewUrlUtil.getUrlDistribute(this, url, true, "", null, false);
		}
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initContentView() {
		tabSwitcher = new ExitHelper();
		tabSwitcher.setOnExitListener(this);
		homeLayout = (LinearLayout) findViewById(R.id.llHomeLayout);
		cateLayout = (LinearLayout) findViewById(R.id.llCateLayout);
		myLayout = (LinearLayout) findViewById(R.id.llMyLayout);
		myTabIcon = (ImageView) findViewById(R.id.ivMy);
		homeLayout.setOnClickListener(this);
		cateLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
		// Scheme links are handled before the first tab is chosen; a pending tab wins over home
		// and also marks the user manager as redirected.
		handleSchemeUri();
		if (StringUtil.isNotEmpty(pendingTab)) {
			selectPendingTab();
			UserManager2.getInstance().setRedirected(true);
		} else {
			selectTab(homeLayout);
		}
	}

	private void showAdver() {
		if (adverShown) {
			return;
		}
		// The popup shows when the stored image MD5 differs from the current ad's, or when the
		// stored clicked flag is false. Example: stored MD5 "a", current "a", clicked true:
		// nothing shows; current "b": it shows, the new MD5 is saved and clicked is reset to
		// false, so later instances keep showing it until the user taps it.
		if (adverInfo != null) {
			String md5 = SharePreferenceUtil.getHoverAdvImgMd5(QyerApplication.getContext());
			if (!md5.equals(adverInfo.getMd5())
					|| !SharePreferenceUtil.getHoverClickAdver(QyerApplication.getContext())) {
				adverShown = true;
				// The launch waits 1500 ms; adverShown is already set, so a resume in between does
				// not queue a second popup.
				homeLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adverInfo != null){
							Logger.d("MainActivity", SharePreferenceUtil.getHoverAdvImgMd5(QyerApplication.getContext()) + "");
							Logger.d("MainActivity", adverInfo.getMd5() + "");
							Logger.d("MainActivity", "是否点击过弹出广告: " + SharePreferenceUtil.getHoverClickAdver(QyerApplication.getContext()));
						}
						adverShown = true;
						SharePreferenceUtil.saveHoverClickAdver(QyerApplication.getContext(), false);
						SharePreferenceUtil.saveHoverAdvImgMd5(QyerApplication.getContext(), adverInfo.getMd5());
						AdverActivity.start(MainActivity.this, adverInfo.getCover(),adverInfo.getUrl(),adverInfo.getRa_n_model());
					}
				}, 1500);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (selectedTab == null || selectedTab != v) {
			selectTab(v);
		}
	}

	@Override
	public void onBackPressed() {
		// A listener that returns true has consumed the press; otherwise the ExitHelper decides
		// between showing the exit tip and closing.
		if (backPressedListener != null && backPressedListener.onBackPressed()) {
			return;
		}
		tabSwitcher.requestExit();
	}

	@Override
	public void onExit(boolean isShow) {
		// isShow true shows the exit tip toast; false uploads stats and calls super.finish to
		// close the activity.
		if (isShow) {
			showToast(R.string.toast_exit_tip);
		} else {
			Logger.d("");
			QyerStat.upload(QyerApplication.getContext());
			super.finish();
		}
	}

	private void loadDealFilterOptions() {
		if (!DeviceUtil.isNetworkUnavailable()) {
			// Request codes 1000 to 1004 give each task its own id. The filter options result is
			// not used here; the callback only answers true from onTaskSaveCache, through an
			// overload that takes HttpTaskResult.
			executeHttpTask(1000, DealUrls.getDealFilterOptionUrl(), new HttpTaskCallback(DealFilterOption.class) {
				@Override
				public void onTaskResult(Object result) {
					onDealFilterOptions((DealFilterOption) result);
				}

				@Override
				public boolean onTaskSaveCache(Object result) {
					return onTaskSaveCache((HttpTaskResult) result);
				}

				public boolean onTaskSaveCache(HttpTaskResult taskResult) {
					return true;
				}

				public void onDealFilterOptions(DealFilterOption filterOption) {

				}

				@Override
				public void onTaskFailed(int errType, String failMsg) {

				}
			});
		}
	}

	private void loadDestinationWhiteList() {
		if (!DeviceUtil.isNetworkUnavailable()) {
			executeHttpTask(1001, DealUrls.getDestinationWhiteListUrl(), new HttpTaskCallback(DestinationWhiteList.class) {
				@Override
				public void onTaskResult(Object result) {
					onDestinationWhiteList((DestinationWhiteList) result);
				}

				public void onDestinationWhiteList(DestinationWhiteList whiteList) {
					// Destinations are stored only when the whitelist is non-empty, so an empty
					// response leaves the database untouched.
					if (CollectionUtil.size(whiteList.getList()) > 0) {
						DestinationDatabaseUtil.getInstance().storeDestinations(whiteList.getList());
					}
				}

				@Override
				public void onTaskFailed(int errType, String failMsg) {

				}
			});
		}
	}

	private void loadLocation() {
		if (!DeviceUtil.isNetworkUnavailable()) {
			executeHttpTask(1003, MainHtpUtil.getLocationInfo(), new HttpTaskCallback(LocationInfo.class) {
				@Override
				public void onTaskResult(Object result) {
					onLocationInfo((LocationInfo) result);
				}

				public void onLocationInfo(LocationInfo locationInfo) {
					// Posted sticky so subscribers that register later still receive the latest
					// location.
					EventBus.getDefault().postSticky(locationInfo);
				}

				@Override
				public void onTaskFailed(int errType, String failMsg) {
					// On failure an empty LocationInfo goes out as a normal event, so only current
					// subscribers see it and no sticky value is replaced.
					EventBus.getDefault().post(new LocationInfo());
				}
			});
		}
	}

	private void loadMyInfo() {
		// Runs without a network check; in this class it is started only by a login success event.
		executeHttpTask(1002, MainHtpUtil.getMyInfo(), new HttpTaskCallback(MyInfo.class) {
			@Override
			public void onTaskResult(Object result) {
				onMyInfo((MyInfo) result);
			}

			public void onMyInfo(MyInfo myInfo) {
				if (myInfo != null) {
					// An unpaid order count above zero shows the badge; zero or less hides it.
					setUnpay(myInfo.getUnpay_count() > 0);
				}
			}

			@Override
			public void onTaskFailed(int errType, String failMsg) {

			}
		});
	}

	private void checkVersion() {
		if (!DeviceUtil.isNetworkUnavailable()) {
			executeHttpTask(1004, MainHtpUtil.checkNewVersion(), new HttpTaskCallback(VersionInfo.class) {
				@Override
				public void onTaskResult(Object result) {
					onVersionInfo((VersionInfo) result);
				}

				public void onVersionInfo(VersionInfo newVersionInfo) {
					// The dialog appears only when the response has both a changelog and a
					// download link.
					if (StringUtil.isNotEmpty(newVersionInfo.getChangelog())
							&& StringUtil.isNotEmpty(newVersionInfo.getLink())) {
							versionInfo = newVersionInfo;
							showUpdateDialog();
					}
				}

				@Override
				public void onTaskFailed(int errType, String failMsg) {
					Logger.e(failMsg);
				}
			});
		}
	}

	private void showUpdateDialog() {
		if (versionInfo != null) {
			// Built once and reused; later calls only show it again if it is not already visible,
			// and confirming downloads the link and dismisses it.
			if (updateDialog == null) {
				UpdateDialog.Builder builder = new UpdateDialog.Builder();
				builder.setTopImage(getResources().getDrawable(R.drawable.bg_update_version));
				builder.setTitle("");
				builder.setMessage(versionInfo.getChangelog());
				builder.setConfirmText("");
				builder.setOnConfirmClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DownloadUtils.download(MainActivity.this, versionInfo.getLink(), true);
						updateDialog.dismiss();
					}
				});
				updateDialog = builder.build(this);
			}
			if (!updateDialog.isShowing()) {
				updateDialog.show();
			}
		}
	}

	private void selectTab(View tab) {
		// Guarded here as well because selectPendingTab and initContentView call this directly,
		// not through onClick.
		if (isFinishing() || (selectedTab != null && selectedTab == tab)) {
			return;
		}
		if (tab != null) {
			switch (tab.getId()) {
			case R.id.llMyLayout:
				onUmengEvent("HomepageMine");
				// Opening the my tab clears the unpaid badge.
				setUnpay(false);
				break;
			case R.id.llHomeLayout:
				onUmengEvent("HomepageHome");
				break;
			case R.id.llCateLayout:
				onUmengEvent("HomepageDestination");
				break;
			default:
				onUmengEvent("HomepageHome");
				break;
			}
		}
		homeLayout.setSelected(false);
		cateLayout.setSelected(false);
		myLayout.setSelected(false);
		// An existing fragment with the tab's tag is reused and shown; otherwise FragmentManager
		// supplies one, which is added to the container under that tag only if it is not already
		// added.
		currentFragment = findFragmentByTag(FragmentManager.getFragmentTagByViewId(tab.getId()));
		if (currentFragment != null) {
			showFragment(currentFragment);
		} else {
			currentFragment = FragmentManager.getFragmentByViewId(tab.getId());
			if (!currentFragment.isAdded()) {
				addFragment(R.id.flContentFragment, currentFragment, FragmentManager.getFragmentTagByViewId(tab.getId()));
			}
			showFragment(currentFragment);
		}
		tab.setSelected(true);
		selectedTab = tab;
	}

	private void handlePushIntent() {
		// Any exception while reading or routing the intent, such as a missing message, is caught
		// and dropped.
		try {
			if (null != getIntent() && getIntent().getIntExtra("type", 0) == 1) {
				PushMessage message = (PushMessage) getIntent().getSerializableExtra(pushMessageKey);
				String messageId = message.getMessageId();
				message.getTitle();
				String content = message.getUri();

				if (content.startsWith("lastminute://")) {
					UserManager2.getInstance().setSource("");
					Uri uri = Uri.parse(content);
					String dealId = uri.getQueryParameter("id");
					if (uri.getHost().equals("detail")) {
						DealDetailActivity.start(this, uri.getQueryParameter("id"), "");
					} else if (uri.getHost().equals("topic")) {
						TopicActivity.start(this, 0, uri.getQueryParameter("title"), uri.getQueryParameter("content"),
								dealId,
								uri.getQueryParameter("pic"));
					}
				} else if (content.startsWith("http://")) {
					UserManager2.getInstance().setSource("");
					WebViewUrlUtil.getUrlDistribute(this, content, true, "", null, true);
				}

				onUmengEvent("PushDialog");

				QyerPushMessageReceiver.reportMessageClicked(this, messageId);

			} else if (null != getIntent() && getIntent().getIntExtra("type", 0) == 2) {
				Intent intent = getIntent();
				String notifyMsg = intent.getStringExtra(notifyMessageKey);
				String notifyUrl = intent.getStringExtra(notifyMessageUrlKey);
				if (!StringUtil.isEmpty(notifyMsg)) {
					DealDetailActivity.start(this, notifyMsg, "");
				}
				if (StringUtil.isNotEmpty(notifyUrl)) {
					WebViewUrlUtil.getUrlDistribute(this, notifyUrl, true, "", null, true);
				}
			}
		} catch (Exception e) {
		}

	}

	private void handleSchemeUri() {
		String scheme = getIntent().getScheme();
		Uri uri = getIntent().getData();
		// Only intents with the lastminute scheme and a data URI are passed to SchemeUtil; all
		// others are left alone.
		if (StringUtil.isNotEmpty(scheme) && scheme.equals("lastminute") && uri != null) {
			UserManager2.getInstance().setSource("");
			SchemeUtil.checkScheme(this, getIntent());
		}

	}

	private void loadLocationWhenReady() {
		// With a location fix already present, the location info is fetched at once; otherwise a
		// fix is requested and its coordinates are stored on the user manager before fetching. A
		// failed fix triggers no fetch.
		if (QyerApplication.getLocalManager().isLocated()) {
			loadLocation();
		} else {
			QyerApplication.getLocalManager().requestLocation(new LocationManager.LocationCallback() {
				@Override
				public void onLocationStart() {

				}

				@Override
				public void onLocationSuccess(LocationManager.LocationResult result) {
					UserManager2.getInstance().setLatitude(result.latitude);
					UserManager2.getInstance().setLongitude(result.longitude);
					loadLocation();
				}

				@Override
				public void onLocationFailed(int errCode) {
				}
			});
		}
	}

	/**
	 * Runs on a background thread, which is why setUnpay posts its icon change to the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(Object event) {
		if (null != event) {
			if (event instanceof AuthEvent) {
				AuthEvent eventBase = (AuthEvent) event;
				// Every auth event hides the unpaid badge, whatever its code.
				setUnpay(false);
				switch (eventBase.getCode()) {
				// the login token is no longer valid
				case 20003:
				case 20004:
					// Logout clears the session, the stored auth token and the third-party login,
					// in that order.
					ToastUtil.show("您的当前登录token可能失效，请重新登录！");
					QyerApplication.getUserManager().loginOut(null);
					AuthToken.clear();
					logoutWeibo();
					break;
				default:
					break;
				}
			}

			// A login success reloads my info to refresh the unpaid badge.
			if (event instanceof LoginSuccessEvent) {
				loadMyInfo();
			}
		}
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		backPressedListener = listener;
	}

	/**
	 * Stores the ad data and shows it at once unless a pending-tab intent has turned ads off.
	 */
	public void setAdverInfo(AdverInfo adv) {
		adverInfo = adv;
		if (canShowAdver) {
			showAdver();
		}
	}

	public void setUnpay(boolean visible) {

		// Only a change of state touches the icon, and the change is posted to the UI thread
		// because callers include the background event handler.
		if (hasUnpay != visible) {
			if (currentFragment == FragmentManager.getFragmentByTag("")) {
				hasUnpay = false;
			}
			hasUnpay = visible;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (visible) {
						myTabIcon.setImageResource(R.drawable.ic_my_new_unpay);
					} else {
						myTabIcon.setImageResource(R.drawable.selector_tab_my);
					}
				}
			});
		}
	}
	private void logoutWeibo() {
		WeiboPerfs weiboPerfs = new WeiboPerfs(this);
		weiboPerfs.loginOut();
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
	}

	public static void startWithUrl(Activity activity, String url) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("web_url", url);
		activity.startActivity(intent);
	}

	public static void startWithPendingTab(Activity activity, String tabId) {
		Intent intent = new Intent(activity, MainActivity.class);
		// The tab name travels through the static field, not the intent, and is consumed in
		// initContentView or onNewIntent.
		pendingTab = tabId;
		activity.startActivity(intent);
	}

	/**
	 * The push and notify factories set type 1 or 2, which handlePushIntent uses to choose how to
	 * read the extras.
	 */
	public static Intent createPushIntent(Context context, PushMessage message) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra(pushMessageKey, message);
		return intent;
	}

	public static Intent createNotifyIntent(Context context, String content) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra(notifyMessageKey, content);
		return intent;
	}

	public static Intent createNotifyUrlIntent(Context context, String url) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra(notifyMessageUrlKey, url);
		return intent;
	}
}
