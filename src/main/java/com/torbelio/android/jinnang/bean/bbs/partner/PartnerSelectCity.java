/*
 * Wraps a list of CityDetail entries for picking a city; the list is null until set.
 */
package com.torbelio.android.jinnang.bean.bbs.partner;

import java.util.ArrayList;

public class PartnerSelectCity {
	private ArrayList<CityDetail> citys;

	public ArrayList<CityDetail> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<CityDetail> citys) {
		this.citys = citys;
	}
}
