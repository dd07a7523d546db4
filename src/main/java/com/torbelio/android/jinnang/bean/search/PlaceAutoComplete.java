/*
 * Wraps the place suggestion list for a keyword in a single entry field. Each nested item holds
 * cnname, enname, id and place_type as strings, with no parsing or validation.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class PlaceAutoComplete {
	private List<PlaceAutoCompleteItem> entry;

	public List<PlaceAutoCompleteItem> getEntry() {
		return entry;
	}

	public void setEntry(List<PlaceAutoCompleteItem> entry) {
		this.entry = entry;
	}

	public static class PlaceAutoCompleteItem {
		private String cnname;
		private String enname;
		private String id;
		/**
		 * Stored as a string, so code that checks it against type codes must compare strings or
		 * parse it first.
		 */
		private String place_type;

		public String getCnname() {
			return cnname;
		}

		public void setCnname(String cnname) {
			this.cnname = cnname;
		}

		public String getEnname() {
			return enname;
		}

		public void setEnname(String enname) {
			this.enname = enname;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPlace_type() {
			return place_type;
		}

		public void setPlace_type(String place_type) {
			this.place_type = place_type;
		}
	}
}
