/*
 * A time-span choice of the together filters. It holds a display name, start and end times as
 * strings, and the selected flag that TogetherFilterImpl requires; getName and the flag accessors
 * fulfil that abstract class.
 */
package com.torbelio.android.jinnang.bean.post;

public class TogetherDateSlice extends TogetherFilterImpl {
	private String endTime;
	private boolean itemSelected;
	private String name;
	private String startTime;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
