package com.torbelio.android.hotel.bean.channel;

/**
 * How many hotels the signed-in user keeps as favourites.
 */
public class UserHotel {
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
