/*
 * Serializable holder for an age range, age_min to age_max, with its title text; the bounds are
 * kept as set, unchecked.
 */
package com.torbelio.android.order.bean;

public class InsuranceProductsTravellerRule implements java.io.Serializable {
	private int age_max;
	private int age_min;
	private String titleText;

	public int getAge_max() {
		return age_max;
	}

	public void setAge_max(int age_max) {
		this.age_max = age_max;
	}

	public int getAge_min() {
		return age_min;
	}

	public void setAge_min(int age_min) {
		this.age_min = age_min;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
}
