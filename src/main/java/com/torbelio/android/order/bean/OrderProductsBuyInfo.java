/*
 * Groups three lists that are read and set together: compon_list of NumCategory entries, rules of
 * NumRules entries and surcharges of NumSurcharges entries. Each getter returns the stored list
 * itself, and a list that was never set stays null.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class OrderProductsBuyInfo {
	private List<NumCategory> compon_list;
	private List<NumRules> rules;
	private List<NumSurcharges> surcharges;

	public List<NumCategory> getCompon_list() {
		return compon_list;
	}

	public void setCompon_list(List<NumCategory> compon_list) {
		this.compon_list = compon_list;
	}
	public List<NumRules> getRules() {
		return rules;
	}
	public void setRules(List<NumRules> rules) {
		this.rules = rules;
	}
	public List<NumSurcharges> getSurcharges() {
		return surcharges;
	}
	public void setSurcharges(List<NumSurcharges> surcharges) {
		this.surcharges = surcharges;
	}
}
