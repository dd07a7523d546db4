/*
 * A topic choice of the together filters. It has an id, a display name and the selected flag that
 * TogetherFilterImpl requires, which starts false.
 */
package com.torbelio.android.jinnang.bean.post;

public class TogetherHotTopic extends TogetherFilterImpl {
	private String id;
	private boolean itemSelected;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isItemSelected() {
		return itemSelected;
	}

	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
