/*
 * Turns three lists of hot place names from a search response into grouped rows for display.
 * getcontent builds up to two groups, countries first and then cities. getContentPoi builds at
 * most one group of points of interest. A null or empty source list adds no group, and in each
 * group only the first row carries the section title.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.ArrayList;
import java.util.List;

public class SearchTopPlace {

	private List<String> country;
	private List<String> city;
	private List<String> poi;

	public List<String> getCountry() {
		return country;
	}

	public void setCountry(List<String> country) {
		this.country = country;
	}

	public List<String> getCity() {
		return city;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}

	public List<String> getPoi() {
		return poi;
	}

	public void setPoi(List<String> poi) {
		this.poi = poi;
	}

	public List<List<HotCityItem>> getcontent() {
		List<List<HotCityItem>> destTypeList = new ArrayList<List<HotCityItem>>();

		if (country != null && country.size() > 0) {
			boolean cityflag = true;
			List<HotCityItem> slist = new ArrayList<HotCityItem>();
			for (String strcountry : country) {
				HotCityItem item = new HotCityItem();
				// The flag gives the title to the first row only, so country names A and B make
				// two rows with the title on A alone.
				if (cityflag) {
					item.setSection("热门国家");
					cityflag = false;
				}

				item.setCnname(strcountry);

				slist.add(item);
			}
			destTypeList.add(slist);
		}

		if (city != null && city.size() > 0) {
			boolean cityflag = true;
			List<HotCityItem> clist = new ArrayList<HotCityItem>();

			for (String strcity : city) {
				HotCityItem item = new HotCityItem();
				if (cityflag) {
					item.setSection("热门城市");
					cityflag = false;
				}
				// new String makes a separate copy of the name; the text stays the same.
				item.setCnname(new String(strcity));
				clist.add(item);
			}
			destTypeList.add(clist);
		}
		return destTypeList;
	}

	public List<List<HotCityItem>> getContentPoi() {
		List<List<HotCityItem>> destTypeList = new ArrayList<List<HotCityItem>>();

		if (poi != null && poi.size() > 0) {
			List<HotCityItem> plist = new ArrayList<HotCityItem>();
			boolean cityflag = true;

			for (String strpoi : poi) {
				HotCityItem item = new HotCityItem();
				if (cityflag) {
					cityflag = false;
					item.setSection("热门目的地");
				}
				item.setCnname(strpoi);
				plist.add(item);
			}
			destTypeList.add(plist);
		}

		return destTypeList;
	}
}
