/*
 * Settings screen that shows the app version and cache size and offers clearing the cache,
 * checking for an update and sharing the app. Each row tap records an analytics event before its
 * action. Cache clearing runs on a background AsyncTask. The update check is an HTTP task that
 * shows a loading dialog, then either an update dialog or a "latest version" dialog that hides
 * itself after 2 seconds. Dialogs are created lazily and kept in fields for reuse.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentalor.util.AppUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.DownloadUtils;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.bean.main.VersionInfo;
import com.torbelio.android.lastminute.utils.QlStorageUtil;
import com.torbelio.android.lastminute.util.ChannelUtil;
import com.torbelio.android.lastminute.share.beanutil.App2ShareInfo;
import com.torbelio.android.lastminute.share.dialog.QaShareDialog;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lastminute.widget.dialog.SuccessDialog;
import com.torbelio.android.lastminute.view.dialog.UpdateDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

/**
 * 设置页
 */
public class MoreSettingActivity extends QyerActivity implements View.OnClickListener {

	private QaTextView versionText;
	private QaTextView cacheSizeText;
	private RelativeLayout cacheLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout shareLayout;

	private LoadingDialog loadingDialog;
	private SuccessDialog latestVersionDialog;
	private UpdateDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_settings);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.user_setting);
	}

	@Override
	protected void initContentView() {
		versionText = (QaTextView) findViewById(R.id.tvAppVersion);
		cacheSizeText = (QaTextView) findViewById(R.id.tvCacheSize);
		cacheLayout = (RelativeLayout) findViewById(R.id.rlClearCache);
		updateLayout = (RelativeLayout) findViewById(R.id.rlUpdateApp);
		shareLayout = (RelativeLayout) findViewById(R.id.rlShareApp);

		versionText.setText(String.format(getString(R.string.fmt_app_version), AppUtil.getVersionName()));
		cacheSizeText.setText(QlStorageUtil.getCacheSize());
		cacheLayout.setOnClickListener(this);

		updateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		versionText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press on the version text shows the distribution channel. Returning false
				// leaves the event unconsumed.
				showToast(ChannelUtil.getChannel(MoreSettingActivity.this));
				return false;
			}
		});
		// The test and debug rows are always hidden on this screen.
		goneView((RelativeLayout) findViewById(R.id.rlTest));
		goneView((RelativeLayout) findViewById(R.id.rlDebugSwitch));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlClearCache:
			EventTracker.trackEvent(this, "Clear");
			clearCache();
			break;
		case R.id.rlUpdateApp:
			EventTracker.trackEvent(this, "update");
			checkUpdate();
			break;
		case R.id.rlShareApp:
			EventTracker.trackEvent(this, "Share");
			showShareDialog();
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	@SuppressWarnings("unchecked")
	private void clearCache() {
		// The cache is deleted in doInBackground, off the main thread. The toasts run in
		// onPreExecute and onPostExecute on the main thread.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				showToast("正在清除。。");
			};

			@Override
			protected Void doInBackground(Void... params) {
				QlStorageUtil.clearAppCache();
				return null;
			}

			protected void onPostExecute(Void result) {
				showToast("清除缓存完成");
				// Sets the label to "0KB" directly instead of measuring the cache again.
				cacheSizeText.setText("0KB");
			};

		}.execute();
	}

	private void showLoadingDialog() {
		// The loading text is set only when the dialog is created, since the text never changes.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setLoadingText(R.string.checking_new_version);
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

	}

	private void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	private void showLatestVersionDialog() {
		if (latestVersionDialog == null) {
			latestVersionDialog = new SuccessDialog(this);
			latestVersionDialog.setIcon(R.drawable.ic_pay_ok);
			latestVersionDialog.setMessage(R.string.current_is_the_latest_version);
			latestVersionDialog.setCanceledOnTouchOutside(true);
		}

		if (!latestVersionDialog.isShowing()) {
			latestVersionDialog.show();
		}

	}

	private void hideLatestVersionDialog() {
		if (latestVersionDialog != null && latestVersionDialog.isShowing()) {
			latestVersionDialog.dismiss();
		}

	}

	private void checkUpdate() {

		// With no network the check stops before any request or dialog is shown.
		if (DeviceUtil.isNoNetwork()) {
			showToast(R.string.toast_common_no_network);
			if (Logger.isDebug()) {
				Logger.debug("没有网络");
			}
			return;
		}
		if (Logger.isDebug()) {
			Logger.debug("是否是wifi网络： " + DeviceUtil.isWifi());
		}

		// The value 2 is the task id passed to executeHttpTask.
		executeHttpTask(2, MainHtpUtil.checkNewVersion(), new HttpTaskCallback<VersionInfo>(VersionInfo.class) {
			@Override
			public void onTaskResult(VersionInfo result) {
				handleVersionInfo(result);
			}

			@Override
			public void onTaskPre() {
				showLoadingDialog();
			}

			public void handleVersionInfo(VersionInfo info) {

				hideLoadingDialog();
				// A response missing either the version or the download link counts as "already
				// latest". The success dialog is shown and hidden by a Handler 2000 ms later.
				if (StringUtil.isEmpty(info.getVersion()) || StringUtil.isEmpty(info.getLink())) {
					showLatestVersionDialog();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							hideLatestVersionDialog();

						}
					}, 2000);
				} else {
					// Only a response with both a version and a link opens the update dialog.
					showUpdateDialog(info);
				}

			};

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				// A failed check gives the same timed "latest version" dialog as an empty
				// response.
				hideLoadingDialog();
				showLatestVersionDialog();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideLatestVersionDialog();

					}
				}, 2000);
			}
		});
	}

	private void showUpdateDialog(final VersionInfo info) {

		if (info != null) {
			// The update dialog is built once. Later checks reuse it, so its changelog and
			// download link stay those of the first VersionInfo seen on this screen.
			if (updateDialog == null) {
				UpdateDialog.Builder builder = new UpdateDialog.Builder();
				builder.setTopImage(getResources().getDrawable(R.drawable.bg_update_version));
				builder.setTitle("发现新版本");
				builder.setMessage(info.getChangelog());
				builder.setConfirmText("立即更新");
				builder.setOnConfirmClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts the APK download from the link and closes the dialog.
						DownloadUtils.downloadApk(MoreSettingActivity.this, info.getLink(), true);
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

	private void showShareDialog() {

		QaShareDialog.showShareDialog(this, new App2ShareInfo());
	}

	public static void start(Activity activity) {
		EventTracker.trackEvent(activity, "Mine_set");
		Intent intent = new Intent();
		intent.setClass(activity, MoreSettingActivity.class);
		activity.startActivity(intent);
	}
}
