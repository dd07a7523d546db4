/*
 * Holds a rule id, an int value and the list of component keys it covers; the class itself applies
 * nothing.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class NumRules {
	private List<String> compon_keys;
	private String rule_id;
	private int value;

	public List<String> getCompon_keys() {
		return compon_keys;
	}

	public void setCompon_keys(List<String> compon_keys) {
		this.compon_keys = compon_keys;
	}

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
