/*
 * A plain data holder with one config object behind its getter and setter, plus a nested
 * DefaultDest that pairs a city name with an id, both kept as strings.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.post.BiuTogetherConfig;

public class HotelOrderSwitch {
	private BiuTogetherConfig together;

	public BiuTogetherConfig getTogether() {
		return together;
	}

	public void setTogether(BiuTogetherConfig together) {
		this.together = together;
	}

	public static class DefaultDest {
		private String cityname;
		private String id;

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
