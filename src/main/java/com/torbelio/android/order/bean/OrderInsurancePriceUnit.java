package com.torbelio.android.order.bean;

public class OrderInsurancePriceUnit {
	private int max;
	private String min;
	private String price;
	private String step;
	private String step_price;

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getStep_price() {
		return step_price;
	}

	public void setStep_price(String step_price) {
		this.step_price = step_price;
	}
}
