package com.torbelio.android.jinnang.bean.bbs.partner;

import java.util.ArrayList;
import java.util.List;

public class PartnerFilters {
	private ArrayList<PartnerFilters.Destination> destination;
	private List<PartnerFilters.TimesRangeBean> times_range;

	public ArrayList<PartnerFilters.Destination> getDestination() {
		return destination;
	}

	public void setDestination(ArrayList<PartnerFilters.Destination> destination) {
		this.destination = destination;
	}

	public List<PartnerFilters.TimesRangeBean> getTimes_range() {
		return times_range;
	}

	public void setTimes_range(List<PartnerFilters.TimesRangeBean> times_range) {
		this.times_range = times_range;
	}

	public static class Destination {
		private String place;

		public String getPlace() {
			return place;
		}

		public void setPlace(String place) {
			this.place = place;
		}

		public static class Place {
			private String place_name;

			public String getPlace_name() {
				return place_name;
			}

			public void setPlace_name(String place_name) {
				this.place_name = place_name;
			}
		}
	}

	public static class TimesRange {
	}

	public static class TimesRangeBean {
	}
}
