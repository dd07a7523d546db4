/*
 * Extends the deal package's DepartureDate with a list of DepartureDateCategory entries. The
 * superclass is named in full because it has the same simple name as this class.
 */
package com.torbelio.android.lastminute.bean.product;

import java.util.ArrayList;

public class DepartureDate extends com.torbelio.android.lastminute.bean.deal.DepartureDate {
	private ArrayList<DepartureDateCategory> categoryList;

	public ArrayList<DepartureDateCategory> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<DepartureDateCategory> categoryList) {
		this.categoryList = categoryList;
	}
}
