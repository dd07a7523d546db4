package com.torbelio.android.lastminute.share.util;

/**
 * Where a shared link to the app leads.
 */
public class ShareConst {

	private static final String SHARE_APP_URL = "http://m.app-backend.example/lastminute/app?source=app_share";

	/** The app's download page; the callers append their own parameters with "&". */
	public static String getShareAPPUrl() {
		return SHARE_APP_URL;
	}
}
