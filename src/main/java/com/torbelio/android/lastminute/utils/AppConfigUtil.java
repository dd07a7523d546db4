/*
 * Process-wide singleton holding in-memory state: a search filter item, a request-debug flag, a
 * resume timestamp and the offset between the device clock and the server clock in seconds.
 * setServerTime records that offset and getCurrentTime applies it, so times come out in server
 * terms. release drops the instance, so the next getInstance starts again with an offset of 0.
 */
package com.torbelio.android.lastminute.utils;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterTypicalItem;

public class AppConfigUtil {

	private static AppConfigUtil instance;
	private DealFilterTypicalItem mSearchPair;
	private long mTimeDiff;
	private String mMyFragmentResumeTime = "";
	/** 是否是抓包数据 */
	private boolean isRequestDebug = false;

	private AppConfigUtil() {

	}

	public static synchronized AppConfigUtil getInstance() {
		if (instance == null) {
			instance = new AppConfigUtil();
		}
		return instance;
	}

	public String getCurrentTime() {
		// Example: device 1000 and server 990 give mTimeDiff 10; when the device later reads 1005
		// this returns "995". Until setServerTime runs, the offset is 0.
		return (System.currentTimeMillis() / 1000 - mTimeDiff) + "";
	}

	// 当前时间-服务器时间差（单位为秒）
	public void setServerTime(long serverTime) {
		mTimeDiff = System.currentTimeMillis() / 1000 - serverTime;
	}

	/**
	 * Empty or non-numeric input falls back to the device's own time, which leaves the offset at
	 * 0.
	 */
	public void setServerTime(String serverTime) {
		long time = System.currentTimeMillis() / 1000;
		try {
			if (TextUtil.isNotEmpty(serverTime)) {
				time = Long.parseLong(serverTime);
			}
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				e.printStackTrace();
			}
		}
		mTimeDiff = System.currentTimeMillis() / 1000 - time;
	}

	public DealFilterTypicalItem getSearchPair() {
		return mSearchPair;
	}

	public void setSearchPair(DealFilterTypicalItem mSearchPair) {
		this.mSearchPair = mSearchPair;
	}

	public String getMyFragmentResumeTime() {
		return mMyFragmentResumeTime;
	}

	public void setMyFragmentResumeTime() {
		LogMgr.e("AppConfigUtil", instance.getCurrentTime());
		// Stores server-adjusted seconds as a string, in the same form getCurrentTime returns.
		mMyFragmentResumeTime = instance.getCurrentTime();
	}

	public boolean isRequestDebug() {
		return isRequestDebug;
	}

	public void setRequestDebug(boolean requestDebug) {
		isRequestDebug = requestDebug;
	}

	public static void release() {
		instance = null;
	}
}
