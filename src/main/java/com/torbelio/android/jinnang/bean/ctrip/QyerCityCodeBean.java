/*
 * Carries a single city name string, which is null until set.
 */
package com.torbelio.android.jinnang.bean.ctrip;

public class QyerCityCodeBean {
	private String cityname;

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
