/*
 * Groups a LocationCity, a LocationWeather, a cover picture string and a local time string into
 * one serializable object. The strings start empty and are returned unfiltered, while city and
 * weather stay null until set.
 */
package com.torbelio.android.lastminute.bean.main;

import java.io.Serializable;

public class LocationInfo implements Serializable {

	/**
	 * An explicit value, so Java serialization does not derive one from the class shape.
	 */
	private static final long	serialVersionUID	= 30000L;
	private LocationCity		city;
	private LocationWeather		weather;
	private String				cover_pic			= "";
	private String				local_time			= "";

	public LocationCity getCity() {
		return city;
	}

	public void setCity(LocationCity city) {
		this.city = city;
	}

	public LocationWeather getWeather() {
		return weather;
	}

	public void setWeather(LocationWeather weather) {
		this.weather = weather;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public void setCover_pic(String cover_pic) {
		this.cover_pic = cover_pic;
	}

	public String getLocal_time() {
		return local_time;
	}

	public void setLocal_time(String local_time) {
		this.local_time = local_time;
	}

	@Override
	public String toString() {
		// Delegates to city and returns "null" when city was never set.
		return String.valueOf(city);
	}

}
