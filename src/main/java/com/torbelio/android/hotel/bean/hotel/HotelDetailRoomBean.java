/*
 * Models a room row that expands to its rate plans. It keeps the full plan list and a filtered
 * list, and the _showFilter flag decides which one getSubItems hands to the expandable adapter.
 * Unlike most rows, its row type is not fixed but stored and set by the caller.
 */
package com.torbelio.android.hotel.bean.hotel;

import com.ixletro.ui.extension.adapter.IExpandable;
import com.torbelio.android.hotel.bean.IMainHotelItem;

import java.util.List;

public class HotelDetailRoomBean implements IMainHotelItem, IExpandable<HotelDetailRatePlan> {
	private List<HotelDetailRatePlan> _filterRatePlan;
	private boolean _showFilter;
	private boolean expanded;
	/**
	 * Starts at 0 and stays there until setItemIType is called.
	 */
	private int itemIType;
	private String min_price;
	private List<HotelDetailRatePlan> ratePlan;
	private String name;

	public List<HotelDetailRatePlan> get_filterRatePlan() {
		return _filterRatePlan;
	}

	public void set_filterRatePlan(List<HotelDetailRatePlan> _filterRatePlan) {
		this._filterRatePlan = _filterRatePlan;
	}

	public boolean is_showFilter() {
		return _showFilter;
	}

	public void set_showFilter(boolean _showFilter) {
		this._showFilter = _showFilter;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getItemIType() {
		return itemIType;
	}

	public void setItemIType(int itemIType) {
		this.itemIType = itemIType;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public List<HotelDetailRatePlan> getRatePlan() {
		return ratePlan;
	}

	public void setRatePlan(List<HotelDetailRatePlan> ratePlan) {
		this.ratePlan = ratePlan;
	}

	/** The room's plans, or those the plan list's filter kept. */
	public List<HotelDetailRatePlan> getSubItems() {
		// With the flag on but no filtered list set, this returns null even when ratePlan is
		// filled.
		return _showFilter ? _filterRatePlan : ratePlan;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
