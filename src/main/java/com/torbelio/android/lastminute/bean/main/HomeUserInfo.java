/*
 * Carries a single int unpay_count, 0 until set, for the user_info object inside HomeInfo.
 */
package com.torbelio.android.lastminute.bean.main;

import java.io.Serializable;

public class HomeUserInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private int					unpay_count;

	public int getUnpay_count() {
		return unpay_count;
	}

	public void setUnpay_count(int unpay_count) {
		this.unpay_count = unpay_count;
	}

}
