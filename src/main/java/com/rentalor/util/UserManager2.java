package com.rentalor.util;

import android.content.Context;

import com.rentalor.context.ExApplication;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * The signed-in user's token (as the app's user manager keeps it) and the trace state that requests carry
 * (RaUtils): the user, the place, the page the user came from, the deal model that led there, and whether tracing
 * is on.
 */
public class UserManager2 {

	private static final String USER_PREFS = "qyer_app_android";
	private static final String KEY_USER_TOKEN = "sp_key_qyer_token";

	private static UserManager2 sInstance;

	private String mRaModel = "";
	private String mSource = "";
	private boolean mRedirected;

	public static synchronized UserManager2 getInstance() {
		if (sInstance == null) {
			sInstance = new UserManager2();
		}
		return sInstance;
	}

	public String getUserToken() {
		return ExApplication.getContext().getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString(KEY_USER_TOKEN, "");
	}

	public static boolean isLoggedIn() {
		return TextUtil.isNotEmpty(getInstance().getUserToken());
	}

	public static boolean isTraceEnabled() {
		return RaUtils.isOpen_off();
	}

	/** The page the user came from. */
	public static String getReferer() {
		return RaUtils.getmRa().getRaRefer();
	}

	public static String getDeviceModel() {
		return RaUtils.getRaNmodel();
	}

	public void setUserId(String userId) {
		RaUtils.getmRa().storeRaUserId(userId);
	}

	public void setLatitude(double latitude) {
		RaUtils.getmRa().storeLat(latitude);
	}

	public void setLongitude(double longitude) {
		RaUtils.getmRa().storeRaLon(longitude);
	}

	public void setRaModel(String raModel) {
		mRaModel = TextUtil.filterNull(raModel);
	}

	public void setRaNModel(String raNModel) {
		RaUtils.getmRa().storeRaNmodel(TextUtil.filterNull(raNModel));
	}

	public void saveRaNModel(String raNModel) {
		setRaNModel(raNModel);
	}

	public void recordRaNModel(String raNModel) {
		setRaNModel(raNModel);
	}

	/** Reports a click on an entry with a deal model: the model goes with the following requests. */
	public void report(String raNModel) {
		setRaNModel(raNModel);
	}

	public void recordPage(String pageName) {
		RaUtils.getmRa().storeLastClassName(pageName);
	}

	public void setRefererPage(String referer) {
		RaUtils.getmRa().storeRaRefer(TextUtil.filterNull(referer));
	}

	public void setSource(String source) {
		mSource = TextUtil.filterNull(source);
	}

	public void setRedirected(boolean redirected) {
		mRedirected = redirected;
	}

	public void setTraceFlag(boolean on) {
		RaUtils.storeOpen_offStatus(on);
	}

	public void onEvent(String eventId) {
		UmengAgent.onEvent(ExApplication.getContext(), eventId);
	}
}
