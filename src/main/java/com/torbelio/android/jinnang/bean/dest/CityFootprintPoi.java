/*
 * Wraps a list of FootprintPoi entries for a city. The list stays null until setPoi_list runs, so
 * readers must check for null first.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.user.FootprintPoi;
import java.util.List;

public class CityFootprintPoi {
	private List<FootprintPoi> poi_list;

	public List<FootprintPoi> getPoi_list() {
		return poi_list;
	}

	public void setPoi_list(List<FootprintPoi> poi_list) {
		this.poi_list = poi_list;
	}
}
