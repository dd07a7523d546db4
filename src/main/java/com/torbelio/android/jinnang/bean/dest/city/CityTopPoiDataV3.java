/*
 * A list row with item type 45 holding any mix of IMainPostItem rows.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

public class CityTopPoiDataV3 implements IMainPostItem {
	private List<IMainPostItem> list;

	public int getItemIType() {
		return 45;
	}

	public List<IMainPostItem> getList() {
		return list;
	}

	public void setList(List<? extends IMainPostItem> list) {
		// Copying into a new ArrayList lets a list of a subtype be stored as List<IMainPostItem>
		// and keeps later changes to the caller's list out of this one; null stays null.
		this.list = list == null ? null : new ArrayList<IMainPostItem>(list);
	}
}
