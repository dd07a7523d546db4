/*
 * Carries two identifiers, a confirm id and a rate plan id, as plain strings with getters and
 * setters and no other behaviour.
 */
package com.torbelio.android.hotel.bean.hotel;

public class HotelDetailOrderConfirm {
	private String confirmid;
	private String rateplanid;

	public String getConfirmid() {
		return confirmid;
	}

	public void setConfirmid(String confirmid) {
		this.confirmid = confirmid;
	}

	public String getRateplanid() {
		return rateplanid;
	}

	public void setRateplanid(String rateplanid) {
		this.rateplanid = rateplanid;
	}
}
