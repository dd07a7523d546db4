/*
 * An area with a name, its DestinationCountryInfo list and DestinationBlockInfo blocks, plus type
 * and isSelected fields that change only through setters. Only the name setter goes through
 * TextUtil.nullToEmpty, and both lists start null.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.rentalor.util.TextUtil;

import java.util.List;

public class DestinationAreaInfo {
	private String name = "";
	private List<DestinationCountryInfo> destinations;
	private List<DestinationBlockInfo> block;
	
	/**
	 * Plain int that stays 0 when setType is never called. No range is checked here.
	 */
	private int type;
	/**
	 * Defaults to false. The setter is named setIsSelected rather than setSelected, so callers
	 * must use that name.
	 */
	private boolean isSelected;
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = TextUtil.nullToEmpty(name);
	}
	public void setBlock(List<DestinationBlockInfo> block) {
		this.block = block;
	}
	public List<DestinationBlockInfo> getBlock() {
		return block;
	}
	public List<DestinationCountryInfo> getDestinations() {
		return destinations;
	}
	public void setDestinations(List<DestinationCountryInfo> destinations) {
		this.destinations = destinations;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
