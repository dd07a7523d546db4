/*
 * A lazily created singleton that saves and reads the push-permission flag through SpQyer under
 * the key "sp_key_receive_push". Reads return false until a value has been saved.
 */
package com.torbelio.android.lastminute;

import com.torbelio.android.lastminute.utils.sp.SpQyer;

/**
 * 设置信息管理
 */
public class SettingInfo {
	
	private static SettingInfo mInstance;
	
	private SettingInfo(){}
	
	public static synchronized SettingInfo getInstance(){
		if (mInstance == null) {
			mInstance = new SettingInfo();
		}
		return mInstance;
	}
	
	/**
	 * 设置是否允许推送
	 */
	public void setAllowPushState(boolean isAllowPush){
		SpQyer.getInstance().save("sp_key_receive_push", isAllowPush);
	}
	
	/**
	 * 获取是否允许推送
	 */
	public boolean getAllowPushState(){
		return SpQyer.getInstance().getBoolean("sp_key_receive_push", false);
	}

}
