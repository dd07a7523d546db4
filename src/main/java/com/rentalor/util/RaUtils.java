/*
 * Keeps app-wide values in static fields: referer source, device model, user id, location, channel
 * name and several flags. Values are written through instance store methods on the singleton from
 * getmRa and read mostly through static getters. Most getters pass the value through
 * TextUtil.filterNull before returning it.
 */
package com.rentalor.util;

import com.rentalor.http.params.HttpTaskParams;

public class RaUtils {

	public static final String HT_PARAM_KEY_RA_REFER = "ra_referer";

	private static boolean mDebugStatus;

	/**
	 * Starts true until storeOpen_offStatus changes it.
	 */
	private static boolean open_off = true;

	private static String mlastClassName = "";
	
	private static RaUtils mRa;

	private static String mRaRefer = "";// 来源

	private static String RaNmodel = "";// 机型

	private static String RaUserId = "";

	private static String RaLat = "";

	private static String RaLon = "";

	private static String APP_CHANNEL_NAME = "";
	
	private static boolean isSpecial;
	/**
	 * Building the singleton resets only mRaRefer. The other static values keep what was stored
	 * before, including across releaseInstance.
	 */
	private RaUtils() {
		mRaRefer = "";
	}

	public static RaUtils getmRa() {
		if (mRa == null) {
			mRa = new RaUtils();
		}
		return mRa;
	}


	public void storeAPP_CHANNEL_NAME(String app_channel_name) {
		RaUtils.APP_CHANNEL_NAME = app_channel_name;
	}

	public static void setIsSpecial(boolean isSpecial) {
		RaUtils.isSpecial = isSpecial;
	}

	public static boolean isSpecial() {
		return isSpecial;
	}

	public static String getAppChannelName() {
		return TextUtil.filterNull(APP_CHANNEL_NAME);
	}

	public void storeRaUserId(String user_ID) {
		RaUtils.RaUserId = user_ID;
	}

	public static String getRaUserId() {
		return TextUtil.filterNull(RaUserId);
	}

	public void storeLat(double lat) {
		// The double is stored in its string form, so 31.5 becomes "31.5".
		RaUtils.RaLat = lat + "";
	}

	public static String getRaLat() {
		return TextUtil.filterNull(RaLat);
	}

	public void storeRaLon(double lon) {
		RaUtils.RaLon = lon + "";
	}

	public static String getRaLon() {
		return TextUtil.filterNull(RaLon);
	}

	public void storeRaNmodel(String Nmodel) {
		RaUtils.RaNmodel = Nmodel;
	}

	public static String getRaNmodel() {
		return TextUtil.filterNull(RaNmodel);
	}

	public void storeRaRefer(String mRaRefer) {
		RaUtils.mRaRefer = mRaRefer;
	}

	public static void storeDebugStatus(boolean mDebugStatus) {
		RaUtils.mDebugStatus = mDebugStatus;
	}

	public static boolean ismDebugStatus() {
		return RaUtils.mDebugStatus;
	}

	public static void storeOpen_offStatus(boolean open_off) {
		RaUtils.open_off = open_off;
	}

	public static boolean isOpen_off() {
		return open_off;
	}

	public void storeLastClassName(String lastClassName) {
		RaUtils.mlastClassName = lastClassName;
	}

	public static String getMlastClassName() {
		return RaUtils.mlastClassName;
	}

	public String getRaRefer() {
		return TextUtil.filterNull(RaUtils.mRaRefer);
	}

	public void addRaReferToHttpRequest(HttpTaskParams httpTaskParams) {
		if (httpTaskParams != null) {
			// Adds the stored referer under the key ra_referer as held, without the filterNull
			// step that getRaRefer applies. A null params object is ignored.
			httpTaskParams.addParam(HT_PARAM_KEY_RA_REFER, mRaRefer);
		}
	}
	
	public static void releaseInstance() {
		// Only drops the singleton. The next getmRa creates a new one and so clears mRaRefer.
		mRa = null;
	}
}
