package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchDest {
	private List<DestItem> entry;
	private String total;
	private String has_poi_contrib_link;

	public List<DestItem> getEntry() {
		return entry;
	}

	public void setEntry(List<DestItem> entry) {
		this.entry = entry;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/** The page where a missing place can be added; empty when the search offers none. */
	public String getHas_poi_contrib_link() {
		return has_poi_contrib_link;
	}

	public void setHas_poi_contrib_link(String has_poi_contrib_link) {
		this.has_poi_contrib_link = has_poi_contrib_link;
	}
}
