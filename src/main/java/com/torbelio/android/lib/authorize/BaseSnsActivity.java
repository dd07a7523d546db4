/*
 * Base activity for third-party sign-in screens; it stores one integer platform code, reports
 * whether it equals 101, and leaves its three setup hooks empty.
 */
package com.torbelio.android.lib.authorize;

import com.torbelio.android.lib.activity.QyerActivity;

/**
 * Description:订制化第三方授权Activity
 */
public class BaseSnsActivity extends QyerActivity {

	/**
	 * Zero until a subclass calls setSnsType, so isSinaWeibo is false before then.
	 */
	private int	snsType;

	protected void setSnsType(int snsType) {
		this.snsType = snsType;
	}

	// sns type 101 stands for Sina Weibo
	protected boolean isSinaWeibo() {
		return snsType == 101;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void initContentView() {

	}

}
