package com.torbelio.android.hotel.bean.hotel;

public class HotelDetailOrderConfirm {
	private String confirmid;
	private CharSequence rateplanid;

	public String getConfirmid() {
		return confirmid;
	}

	public void setConfirmid(String confirmid) {
		this.confirmid = confirmid;
	}

	public CharSequence getRateplanid() {
		return rateplanid;
	}

	public void setRateplanid(CharSequence rateplanid) {
		this.rateplanid = rateplanid;
	}
}
