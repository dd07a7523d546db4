/*
 * Holds one room filter: its key, its shown name and whether it is picked.
 */
package com.torbelio.android.hotel.bean;

public class HotelRoomFilterItem {
	private String key;
	private String name;
	private boolean selelected;

	public HotelRoomFilterItem() {
	}

	public HotelRoomFilterItem(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Name has no setter here; the two-argument constructor is what fills it.
	 */
	public String getName() {
		return name;
	}

	public boolean isSelelected() {
		return selelected;
	}

	public void setSelelected(boolean selelected) {
		this.selelected = selelected;
	}
}
