package com.torbelio.android.lastminute.bean;

import java.util.ArrayList;

public class CategoryPlace {
	private ArrayList<CategoryPlaceCountry> countrise;

	public ArrayList<CategoryPlaceCountry> getCountrise() {
		return countrise;
	}

	public void setCountrise(ArrayList<CategoryPlaceCountry> countrise) {
		this.countrise = countrise;
	}
}
