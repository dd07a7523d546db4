/*
 * Holds one insurance area with its id, name, first_letter, the clicked position and two display
 * flags, and defines equality by id alone.
 */
package com.torbelio.android.order.bean.insurance;

import java.io.Serializable;

/**
 * A destination an insurance covers; the same area (by id) stays selected between visits of the area choice.
 */
public class InsuranceArea implements Serializable {
	private String id;
	private String name;
	private int clickedPosition;
	private String first_letter;
	private boolean selected;
	/**
	 * showBottomLine starts as true, so each area shows its bottom line until
	 * setShowBottomLine(false) is called.
	 */
	private boolean showBottomLine = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getClickedPosition() {
		return clickedPosition;
	}

	public void setClickedPosition(int clickedPosition) {
		this.clickedPosition = clickedPosition;
	}

	public String getFirst_letter() {
		return first_letter;
	}

	public void setFirst_letter(String first_letter) {
		this.first_letter = first_letter;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShowBottomLine(boolean showBottomLine) {
		this.showBottomLine = showBottomLine;
	}

	public boolean isShowBottomLine() {
		return showBottomLine;
	}

	/**
	 * Two areas are equal when both are InsuranceArea objects with the same non-null id, whatever
	 * their name, selection or position. For example, two copies with id "12" are equal even if
	 * only one is selected, so List.contains or indexOf finds the stored copy.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof InsuranceArea && id != null && id.equals(((InsuranceArea) o).id);
	}

	/**
	 * Hashes the id alone, with 0 for a null id, so equal areas land in the same HashSet or
	 * HashMap bucket.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
