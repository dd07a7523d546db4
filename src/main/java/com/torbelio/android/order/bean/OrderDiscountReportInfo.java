/*
 * Plain holder for an order's discount figures: an app cut, a step and two step amounts, all kept
 * as strings, plus an int for the current discount type.
 */
package com.torbelio.android.order.bean;

public class OrderDiscountReportInfo {
	private String appCut;
	/**
	 * int code whose values this class does not define; 0 when unset.
	 */
	private int currentDiscountType;
	private String step;
	private String stepPriceDown;
	private String stepPriceRebate;

	public String getAppCut() {
		return appCut;
	}

	public void setAppCut(String appCut) {
		this.appCut = appCut;
	}

	public int getCurrentDiscountType() {
		return currentDiscountType;
	}

	public void setCurrentDiscountType(int currentDiscountType) {
		this.currentDiscountType = currentDiscountType;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getStepPriceDown() {
		return stepPriceDown;
	}

	public void setStepPriceDown(String stepPriceDown) {
		this.stepPriceDown = stepPriceDown;
	}

	public String getStepPriceRebate() {
		return stepPriceRebate;
	}

	public void setStepPriceRebate(String stepPriceRebate) {
		this.stepPriceRebate = stepPriceRebate;
	}
}
