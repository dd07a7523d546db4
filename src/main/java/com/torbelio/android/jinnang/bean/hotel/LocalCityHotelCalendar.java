/*
 * Keeps a city's id and name together with a start Calendar and an end Calendar, all null until
 * set.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.Calendar;

public class LocalCityHotelCalendar {
	private String cityId;
	private String cityName;
	private Calendar endCalendar;
	private Calendar startCalendar;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Calendar getEndCalendar() {
		return endCalendar;
	}

	/**
	 * Keeps the Calendar reference itself, so a later add() on the caller's object also changes
	 * what getEndCalendar returns; the start setter behaves the same way.
	 */
	public void setEndCalendar(Calendar endCalendar) {
		this.endCalendar = endCalendar;
	}

	public Calendar getStartCalendar() {
		return startCalendar;
	}

	public void setStartCalendar(Calendar startCalendar) {
		this.startCalendar = startCalendar;
	}
}
