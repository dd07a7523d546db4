/*
 * Serializable container that groups four option lists into one object: category types,
 * destinations, date ranges and departure cities. Each list field starts null and each setter
 * stores the given list reference directly, so a getter returns null until its setter runs, and
 * callers share the same list instance.
 */
package com.torbelio.android.lastminute.bean.deal;

import java.io.Serializable;
import java.util.ArrayList;

public class DealCategoryAll implements Serializable {
	private ArrayList<DealCategoryType> type;
	private ArrayList<DealDestination> poi;
	private ArrayList<DealTimes> times_drange;
	private ArrayList<DealDeparture> departure;
	
	/**
	 * Explicit version 1L; keep it stable so serialized instances still load after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;

	public ArrayList<DealCategoryType> getType() {
		return type;
	}

	public void setType(ArrayList<DealCategoryType> type) {
		this.type = type;
	}

	public ArrayList<DealDestination> getPoi() {
		return poi;
	}

	public void setPoi(ArrayList<DealDestination> poi) {
		this.poi = poi;
	}

	public ArrayList<DealTimes> getTimes_drange() {
		return times_drange;
	}

	public void setTimes_drange(ArrayList<DealTimes> times_drange) {
		this.times_drange = times_drange;
	}

	public ArrayList<DealDeparture> getDeparture() {
		return departure;
	}

	public void setDeparture(ArrayList<DealDeparture> departure) {
		this.departure = departure;
	}

}
