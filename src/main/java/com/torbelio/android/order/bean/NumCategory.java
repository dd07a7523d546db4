/*
 * Describes one countable component of an order: key, name and description, a min to max range
 * with a step, a default value, price and deposit texts, room data and an optional price rule.
 * getPriceRuleUnitByDays picks, from that rule, the price unit whose day range holds a given
 * number of days.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class NumCategory {
	private String compon_desc;
	private String compon_key;
	private String compon_name;
	private int default_value;
	private String deposit;
	private List<String> hold_beds;
	private int is_pricedown;
	/**
	 * max is a long while min is an int, so comparisons between them widen min.
	 */
	private long max;
	private int min;
	private String price;
	private NumCategory.PriceRuleBean price_rule;
	private String room_diff;
	private int room_type;
	private int step;

	public String getCompon_desc() {
		return compon_desc;
	}

	public void setCompon_desc(String compon_desc) {
		this.compon_desc = compon_desc;
	}

	public String getCompon_key() {
		return compon_key;
	}

	public void setCompon_key(String compon_key) {
		this.compon_key = compon_key;
	}

	public String getCompon_name() {
		return compon_name;
	}

	public void setCompon_name(String compon_name) {
		this.compon_name = compon_name;
	}

	public int getDefault_value() {
		return default_value;
	}

	public void setDefault_value(int default_value) {
		this.default_value = default_value;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public List<String> getHold_beds() {
		return hold_beds;
	}

	public void setHold_beds(List<String> hold_beds) {
		this.hold_beds = hold_beds;
	}

	public int getIs_pricedown() {
		return is_pricedown;
	}

	public void setIs_pricedown(int is_pricedown) {
		this.is_pricedown = is_pricedown;
	}

	public long getMax() {
		return max;
	}

	public void setMax(long max) {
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

	public NumCategory.PriceRuleBean getPrice_rule() {
		return price_rule;
	}

	public void setPrice_rule(NumCategory.PriceRuleBean price_rule) {
		this.price_rule = price_rule;
	}

	public String getRoom_diff() {
		return room_diff;
	}

	public void setRoom_diff(String room_diff) {
		this.room_diff = room_diff;
	}

	public int getRoom_type() {
		return room_type;
	}

	public void setRoom_type(int room_type) {
		this.room_type = room_type;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Returns the first unit, in list order, whose inclusive min to max range contains days; with
	 * units 1-3 and 3-7, days 3 gets the first. Returns null when there is no rule, no data or no
	 * match, so callers must handle null.
	 */
	public OrderInsurancePriceUnit getPriceRuleUnitByDays(int days) {
		if (price_rule == null || price_rule.getData() == null) {
			return null;
		}
		for (OrderInsurancePriceUnit unit : price_rule.getData()) {
			// Null entries in the data list are skipped.
			if (unit != null && days >= unit.getMin() && days <= unit.getMax()) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Wraps the list of day-range price units read by getPriceRuleUnitByDays.
	 */
	public static class PriceRuleBean {
		private List<OrderInsurancePriceUnit> data;

		public List<OrderInsurancePriceUnit> getData() {
			return data;
		}

		public void setData(List<OrderInsurancePriceUnit> data) {
			this.data = data;
		}
	}
}
