/*
 * Stores Weibo login state in the preference file named by PERFS_NAME through the BasePrefs
 * getters and setters. Reads fall back to an empty string or 0 when nothing is saved, and isOauth
 * combines the token and the deadline.
 */
package com.torbelio.android.lastminute.manager.user.authorize.weibo;

import android.content.Context;

import com.rentalor.prefs.BasePrefs;

/**
 * 微博授权数据存储
 */
public class WeiboPerfs extends BasePrefs{
	private static final String PERFS_NAME = "weiboperfs";
	private final String ACCESS_TOKEN = "accessToken";
	private final String EXPIRES_TIME = "expiresTime";
	private final String NICK_NAME = "nickName";
	private final String UID = "uid";

	public WeiboPerfs(Context context) {
		super(context, PERFS_NAME);
	}

	public void saveAccessToken(String accessToken) {
		putString(ACCESS_TOKEN, accessToken);
	}

	public String getAccessToken() {
		return getString(ACCESS_TOKEN, "");
	}
	
	public void saveUid(String uid){
		putString(UID, uid);
	}
	
	public String getUid(){
		return getString(UID, "");
	}

	
	/**
	 * The argument is a lifetime in seconds, stored as an absolute deadline in epoch milliseconds.
	 * For example, 3600 saved at time T stores T + 3,600,000.
	 */
	public void saveExpiresTime(long expiresTime) {
		putLong(EXPIRES_TIME, System.currentTimeMillis() + (expiresTime * 1000));
	}

	public long getExpiresTime() {
		return getLong(EXPIRES_TIME, 0l);
	}
	
	public void saveNickName(String aNickName) {
		putString(NICK_NAME, aNickName);
	}

	public String getNickName() {
		return getString(NICK_NAME, "");
	}
	
	
	/**
	 * 保存授权信息
	 */
	public void saveOauth2Info(String accessToken, String uid, long expiresTime) {
		saveAccessToken(accessToken);
		saveUid(uid);
		saveExpiresTime(expiresTime);
	}
	
	public void loginOut() {
		saveAccessToken("");
		saveUid("");
		// Passing 0 stores the current time rather than 0; isOauth still fails because the token
		// was just emptied.
		saveExpiresTime(0L);
		saveNickName("");
	}
	
	public boolean isOauth() {
		// Counts as logged in only with a non-empty token and a deadline still ahead; a deadline
		// equal to now counts as expired.
		if (getAccessToken().length() != 0 && System.currentTimeMillis() < getExpiresTime()) {
			return true;
		}
		return false;
	}
	
}
