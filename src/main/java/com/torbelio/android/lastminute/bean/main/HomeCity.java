/*
 * Holds a city's id, name and type as strings that start empty; each getter passes its field
 * through StringUtil.filterNull, and HomeInfo keeps a list of these as hot_city.
 */
package com.torbelio.android.lastminute.bean.main;

import com.rentalor.util.StringUtil;

public class HomeCity {

	private String	id		= "";
	private String	name	= "";
	private String	type	= "";

	public String getId() {
		return StringUtil.filterNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return StringUtil.filterNull(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return StringUtil.filterNull(type);
	}

	public void setType(String type) {
		this.type = type;
	}

}
