/*
 * Describes the filter choices for partner posts in two lists: destinations grouped by continent,
 * and time ranges with a description and start and end times. The nesting runs from PartnerFilters
 * to a Destination per continent to a Place per place, so a lookup for a place walks the continent
 * list first. Every value, including ids, types and times, is held as a String.
 */
package com.torbelio.android.jinnang.bean.bbs.partner;

import java.util.ArrayList;

public class PartnerFilters {
	private ArrayList<PartnerFilters.Destination> destination;
	private ArrayList<PartnerFilters.TimesRange> times_range;

	public ArrayList<PartnerFilters.Destination> getDestination() {
		return destination;
	}

	public void setDestination(ArrayList<PartnerFilters.Destination> destination) {
		this.destination = destination;
	}

	public ArrayList<PartnerFilters.TimesRange> getTimes_range() {
		return times_range;
	}

	public void setTimes_range(ArrayList<PartnerFilters.TimesRange> times_range) {
		this.times_range = times_range;
	}

	/**
	 * One continent entry; its place list holds the selectable places under it.
	 */
	public static class Destination {
		private String continent;
		private ArrayList<PartnerFilters.Destination.Place> place;

		public String getContinent() {
			return continent;
		}

		public void setContinent(String continent) {
			this.continent = continent;
		}

		public ArrayList<PartnerFilters.Destination.Place> getPlace() {
			return place;
		}

		public void setPlace(ArrayList<PartnerFilters.Destination.Place> place) {
			this.place = place;
		}

		public static class Place {
			private String place_id;
			private String place_name;
			/**
			 * Kept as a String; nothing in this class maps it to a number or an enum.
			 */
			private String place_type;

			public String getPlace_id() {
				return place_id;
			}

			public void setPlace_id(String place_id) {
				this.place_id = place_id;
			}

			public String getPlace_name() {
				return place_name;
			}

			public void setPlace_name(String place_name) {
				this.place_name = place_name;
			}

			public String getPlace_type() {
				return place_type;
			}

			public void setPlace_type(String place_type) {
				this.place_type = place_type;
			}
		}
	}

	/**
	 * A selectable time span. Its start and end strings are never parsed or compared here, so
	 * nothing ensures that the start comes before the end.
	 */
	public static class TimesRange {
		private String description;
		private String end_time;
		private String start_time;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
	}
}
