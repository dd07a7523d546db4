/*
 * Singleton with some static helpers that read device identity, telephony, display and package
 * data through the application context or a passed Activity. The identity getters fall back to
 * other values when telephony gives nothing. The display helpers read either an Activity's default
 * display or the application resources' metrics. The package checks ask PackageManager and map
 * NameNotFoundException to false.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.torbelio.android.lastminute.QyerApplication;

public class Device {

	private static Device mDeviceUtil = null;

	private Device() {

	}

	public static synchronized Device getInstance() {
		if (mDeviceUtil == null) {
			mDeviceUtil = new Device();
		}
		return mDeviceUtil;
	}

	/**
	 * getDeviceId needs the READ_PHONE_STATE permission.
	 */
	public String getIMEI() {
		String imei = "";
		TelephonyManager telephonyManager = (TelephonyManager) QyerApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony manager the result is ""; an empty device id falls back to
		// ANDROID_ID.
		if (telephonyManager != null) {
			imei = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(imei)) {// 取不到IMEI时改用ANDROID_ID
				imei = Settings.Secure.getString(QyerApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		return imei;
	}

	public String getIMSI() {
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) QyerApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			imsi = telephonyManager.getSubscriberId();
		}
		// Checked outside the null test, so a missing manager also yields "UNKNOWN".
		if (TextUtils.isEmpty(imsi)) {
			imsi = "UNKNOWN";
		}
		return imsi;
	}

	/**
	 * 获得设备型号.
	 * 
	 * @return 获得设备型号
	 */
	public String getProductModel() {
		return Build.MODEL;
	}

	/**
	 * 获得区域码
	 * 
	 * @return 区域码，-1为无效
	 */
	public int getLocalAreaCode() {
		TelephonyManager telephony = (TelephonyManager) QyerApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		int _localAreaCode;

		// GSM phones report the location area code, or -1 when the cell location is unknown. CDMA
		// returns a fixed constant without reading the location, and any other phone type returns
		// -1.
		switch (telephony.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			// The cast relies on a GSM phone reporting a GsmCellLocation.
			GsmCellLocation gsmCellLocation = (GsmCellLocation) telephony
					.getCellLocation();

			if (gsmCellLocation != null) {
				_localAreaCode = gsmCellLocation.getLac();
			} else {
				_localAreaCode = -1;
			}
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			_localAreaCode = 0x2710;
			break;

		default:
			_localAreaCode = -1;
			break;
		}

		return _localAreaCode;
	}

	/**
	 * 获得设备显示采样
	 * 
	 * @param context
	 *            传入Activity
	 * @return 设备显示采样
	 */
	public DisplayMetrics getDisplayMetrics(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 获得屏幕像素
	 * 
	 * @param context
	 *            传入Activity
	 * @return 屏幕像素
	 */
	public String getScreenPixel(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Both dimensions under 800 with height above 320 and width above 240 give "WVGA"; both
		// under 800 otherwise give "QVGA"; any dimension of 800 or more gives "HVGA". For example
		// 480 wide by 320 high is "QVGA", and 1080 by 1920 is "HVGA".
		if (800 > dm.heightPixels && 800 > dm.widthPixels) {

			if (320 < dm.heightPixels && 240 < dm.widthPixels) {
				return "WVGA";
			} else {
				return "QVGA";
			}

		} else {
			return "HVGA";
		}

	}

	/**
	 * 获取设备密度
	 * 
	 * @param context
	 *            传入Activity
	 * @return
	 */
	public double getDensity(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * 取得密度下的尺寸
	 * 
	 * @param context
	 *            传入Activity
	 * @return
	 */
	public int getDip(Activity context, int pix) {

		double density = getDensity(context);

		// Truncates rather than rounds: 10 px at density 1.5 gives 15, while 3 px gives 4.5 and so
		// 4.
		final int DIP = (int) (pix * density);

		return DIP;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		final float scale = QyerApplication.getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		final float scale = QyerApplication.getContext().getResources().getDisplayMetrics().density;
		// Same rounding the other way: 5 px at density 1.5 gives 3.33 + 0.5, so 3.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 检查是否存在应用程序.
	 * 
	 * @param packagename
	 *            the packagename
	 * @return true, 如果存在
	 */
	public boolean hasApp(String packagename) {
		PackageInfo packageInfo = null;
		try {
			// Flags 0 ask only for basic info; an absent package throws NameNotFoundException,
			// which ends as false.
			packageInfo = QyerApplication.getContext().getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取屏幕的宽(px)
	 */
	public static int getDisplayWidthByPix() {
		return QyerApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕的高度(px)
	 */
	public static int getDisplayHeightByPix() {
		return QyerApplication.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Same check as hasApp, but static so it works without the singleton.
	 */
	public static boolean isAppExist(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = QyerApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
