/*
 * Wraps a list of NearPoiDetail entries under entry, which is null until it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class MapNearPoi {
	private List<NearPoiDetail> entry;

	public List<NearPoiDetail> getEntry() {
		return entry;
	}

	public void setEntry(List<NearPoiDetail> entry) {
		this.entry = entry;
	}
}
