/*
 * One selectable option: an id and a name as strings, plus a selected flag that starts false and
 * changes only through setSelected.
 */
package com.torbelio.android.jinnang.bean.dest;

public class Types {
	private String id;
	private String name;
	private boolean selected;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
