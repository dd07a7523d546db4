/*
 * Checks for a new app version through the Umeng update SDK and chooses how to prompt the user. A
 * listener replaces the SDK's automatic popup. A version string with fewer than three
 * dot-separated parts is treated as mandatory and gets a non-cancelable dialog that either
 * downloads or installs the update. Other versions use the SDK's own dialog, which appears only
 * while the shared flag in Consts is true.
 */
package com.torbelio.android.lastminute.utils;

import android.content.Context;

import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.dialog.AlertDialog;
import com.torbelio.android.lastminute.dialog.BaseDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class CommonUtil {
	/**
	 * 友盟版本更新
	 */
	public static void umengUpdate(final Context context) {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);

		/**
		 * 是否自动弹出更新对话框(默认true)。 true:自动弹出更新对话框; false:手动控制是否弹出更新对话框
		 **/
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Only status 0 leads to a prompt; every other status is ignored silently.
				switch (updateStatus) {
					case 0: // has update
						if (CommonUtil.isForceUpdate(updateInfo.version)) {
							ShowForceUpdateDialog(updateInfo, context);
						} else {
							showUpdateDialog(context, updateInfo);
						}
						break;
					default:
						break;
				}
			}

		});
	}

	/**
	 * 判断是否为强制升级
	 * 
	 * @param responseVersion
	 */
	private static boolean isForceUpdate(String responseVersion) {
		// The dot is escaped because split takes a regex. For example, "2.1" gives two parts and
		// is forced, while "2.1.3" gives three parts and is not.
		String splitString[] = responseVersion.split("\\.");

		return splitString.length < 3;
	}

	private static void ShowForceUpdateDialog(final UpdateResponse updateInfo, final Context context) {
		// A null file means the package has not been downloaded yet. The same check later decides
		// whether the confirm button downloads or installs, so the text and the action always
		// match.
		final File file = UmengUpdateAgent.downloadedFile(context, updateInfo);
		String content;
		if (file == null) {
			content = context.getString(R.string.update_new_version, updateInfo.version + "\n\n" + updateInfo.updateLog);
		} else {
			content = context.getString(R.string.update_new_version, updateInfo.version + "\n" + context.getString(R.string.update_is_downloaded_install) + updateInfo.updateLog);
		}

		final AlertDialog ad = new AlertDialog(context);
		ad.setTitleText(context.getString(R.string.update_find_new_version));
		ad.setContentText(content);
		ad.setConfirmButtonText(R.string.rightNowUpdateNewVersion);
		// Made not cancelable so the back key cannot dismiss a forced update.
		ad.setCancelable(false);
		ad.setConfirmButtonClickListener(new BaseDialog.OnClickListener() {
			@Override
			public void onClick(BaseDialog dialog) {
				if (file == null) {
					UmengUpdateAgent.startDownload(context, updateInfo);
				} else {
					UmengUpdateAgent.startInstall(context, file);
				}
			}
		});
		if (!ad.isShowing()) {
			ad.show();
		}

	}

	private static void showUpdateDialog(final Context context, UpdateResponse updateInfo) {
		if (Consts.isShowUpdateDialog) {
			// The flag is cleared before showing, so repeated checks show the optional dialog once
			// until the flag is set to true again.
			Consts.isShowUpdateDialog = false;
			UmengUpdateAgent.showUpdateDialog(context, updateInfo);
		}
	}
}
