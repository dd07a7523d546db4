/*
 * Serializable holder for a third-party login result: user id, token, display name, network type,
 * expiry time and an error message. The string fields start empty instead of null, so each getter
 * returns a non-null value until a setter is called with null.
 */
package com.torbelio.android.lastminute.manager.user.authorize;

import java.io.Serializable;

/**
 * 第三方认证用户信息实现类
 *
 */
public class SNSBean  implements Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * Values meant for snsType; setSnsType accepts any string and does not check it against these.
     */
    public static final String SNS_TYPE_WEIBO = "sina";
	public static final String SNS_TYPE_QQ = "qq";
	public static final String SNS_TYPE_WEIXIN = "weixin";
	private String snsUserId = "";
	private String snsTokean = "";
	private String snsName = "";
	private String snsType = "";
	/**
	 * Stays 0 until set; this class does not fix its unit.
	 */
	private long  expiresTime;      //授权过期时间
	private String errorInfo = "";

	public SNSBean() {
	}

	public String getSnsUserId() {
		return snsUserId;
	}
	public void setSnsUserId(String snsUserId) {
		this.snsUserId = snsUserId;
	}
	public String getSnsTokean() {
		return snsTokean;
	}
	public void setSnsTokean(String snsTokean) {
		this.snsTokean = snsTokean;
	}

	public String getSnsName() {
		return snsName;
	}
	public void setSnsName(String snsName) {
		this.snsName = snsName;
	}
	public String getSnsType() {
		return snsType;
	}
	public void setSnsType(String snsType) {
		this.snsType = snsType;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
