package com.torbelio.android.lastminute;

/**
 * Values shared by the frames and web screens.
 */
public class Consts {
	/** View ids of the lists that the frames create. */
	public static final int lvId = R.id.lvFrameList;
	public static final int xlvId = R.id.xlvFrameList;
	/** Appended to the web views' user agent. */
	/** The server's clock less the phone's, in ms, as the last server time read gave it. */
	public static long st_time;
	public static final String WEBVIEW_USER_AGENT = "QyerLastminute/" + BuildConfig.VERSION_NAME;
}
