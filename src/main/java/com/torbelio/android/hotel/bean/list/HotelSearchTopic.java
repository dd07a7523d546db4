package com.torbelio.android.hotel.bean.list;

import com.torbelio.android.hotel.bean.ISearchAllType;

import java.util.List;

/**
 * The row of a hotel list that offers the must-stay selections of its city (their names) and the city they are of.
 */
public class HotelSearchTopic implements ISearchAllType {
	private final List<String> selection_list;
	private final String cityId;
	private final int type;

	public HotelSearchTopic(List<String> selection_list, String cityId, int type) {
		this.selection_list = selection_list;
		this.cityId = cityId;
		this.type = type;
	}

	public List<String> getSelection_list() {
		return selection_list;
	}

	@Override
	public int getItemIType() {
		return 22;
	}
}
