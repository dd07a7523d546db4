/*
 * One price tier for a span of days, min to max inclusive as NumCategory.getPriceRuleUnitByDays
 * reads it, with a base price and a step with its step price; prices are strings.
 */
package com.torbelio.android.order.bean;

public class OrderInsurancePriceUnit {
	private int max;
	private int min;
	private String price;
	private int step;
	private String step_price;

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getStep_price() {
		return step_price;
	}

	public void setStep_price(String step_price) {
		this.step_price = step_price;
	}
}
