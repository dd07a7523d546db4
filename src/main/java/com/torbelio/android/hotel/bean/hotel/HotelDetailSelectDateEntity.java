/*
 * Holds the dates-and-guests row (type 4) of the hotel detail. It keeps the stay as start and end
 * times in milliseconds, the adult and child counts, and a loading flag and an empty-supplier flag
 * for that row.
 */
package com.torbelio.android.hotel.bean.hotel;

import com.torbelio.android.hotel.bean.IMainHotelItem;

public class HotelDetailSelectDateEntity implements IMainHotelItem {
	private int adultCount;
	private int childrenCount;
	/**
	 * Has a setter but no getter here; it is only stored.
	 */
	private boolean i_emptySupplier;
	/**
	 * Epoch milliseconds, 0 until set.
	 */
	private long i_endDateInMillis;
	private boolean i_loading;
	private long i_startDateInMillis;

	public int getAdultCount() {
		return adultCount;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public void setI_emptySupplier(boolean i_emptySupplier) {
		this.i_emptySupplier = i_emptySupplier;
	}

	public long getI_endDateInMillis() {
		return i_endDateInMillis;
	}

	public void setI_endDateInMillis(long i_endDateInMillis) {
		this.i_endDateInMillis = i_endDateInMillis;
	}

	public boolean isI_loading() {
		return i_loading;
	}

	public void setI_loading(boolean i_loading) {
		this.i_loading = i_loading;
	}

	public long getI_startDateInMillis() {
		return i_startDateInMillis;
	}

	public void setI_startDateInMillis(long i_startDateInMillis) {
		this.i_startDateInMillis = i_startDateInMillis;
	}

	public int getItemIType() {
		return 4;
	}
}
