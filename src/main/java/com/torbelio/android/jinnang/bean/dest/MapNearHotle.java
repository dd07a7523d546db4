/*
 * Wraps a list of PoiMapDetail entries under entry, which is null until it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class MapNearHotle {
	private List<PoiMapDetail> entry;

	public List<PoiMapDetail> getEntry() {
		return entry;
	}

	public void setEntry(List<PoiMapDetail> entry) {
		this.entry = entry;
	}
}
