/*
 * Callbacks for loading, showing and tapping hot or history search entries by name.
 */
package com.torbelio.android.lastminute.activity.search;

public interface HotListener {
	public void loadHotHistory();
	public void click(String name);
	public void onshowHotHistoryView();
}
