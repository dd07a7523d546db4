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
	/** The device and app values that the older requests carry. */
	public static final String DEVICE_IMEI = com.rentalor.util.DeviceUtil.getIMEI();
	public static final String APP_VERSION_NAME = BuildConfig.VERSION_NAME;
	public static final String APP_CHANNEL_NAME = QyerApplication.getChannelName();
	public static final String APP_INSTALL_TIME = String.valueOf(com.rentalor.util.AppInfoUtil.getInstallAppTime() / 1000);
	public static final String WEBVIEW_USER_AGENT = "QyerLastminute/" + BuildConfig.VERSION_NAME;
}
