/*
 * Describes one selectable label: its title, type, level, book_days, compon_id and is_disabled
 * values, an optional step discount and a nested child set. ChildBean is a ProductsLabelSet whose
 * list holds more OrderProductsLabel objects, so labels nest into a tree of any depth, and a null
 * child ends a branch. The lastLabel and stepDisCount flags are only stored as they are set;
 * nothing here works them out from the other fields.
 */
package com.torbelio.android.order.bean;

public class OrderProductsLabel {
	private int book_days;
	private OrderProductsLabel.ChildBean child;
	private int compon_id;
	private String id;
	private int is_disabled;
	private boolean lastLabel;
	private int level;
	/**
	 * stepDisCount is kept apart from step_discount, so the flag can be true while step_discount
	 * is null, or the reverse. Code that reads one must not assume the other.
	 */
	private boolean stepDisCount;
	private OrderProductsStepDiscount step_discount;
	private String title;
	private int type;

	public int getBook_days() {
		return book_days;
	}

	public void setBook_days(int book_days) {
		this.book_days = book_days;
	}

	public OrderProductsLabel.ChildBean getChild() {
		return child;
	}

	public void setChild(OrderProductsLabel.ChildBean child) {
		this.child = child;
	}

	public int getCompon_id() {
		return compon_id;
	}

	public void setCompon_id(int compon_id) {
		this.compon_id = compon_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_disabled() {
		return is_disabled;
	}

	public void setIs_disabled(int is_disabled) {
		this.is_disabled = is_disabled;
	}

	public boolean isLastLabel() {
		return lastLabel;
	}

	public void setLastLabel(boolean lastLabel) {
		this.lastLabel = lastLabel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isStepDisCount() {
		return stepDisCount;
	}

	public void setStepDisCount(boolean stepDisCount) {
		this.stepDisCount = stepDisCount;
	}

	public OrderProductsStepDiscount getStep_discount() {
		return step_discount;
	}

	public void setStep_discount(OrderProductsStepDiscount step_discount) {
		this.step_discount = step_discount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Adds no members of its own, so a child set carries exactly the list and team_title of
	 * ProductsLabelSet.
	 */
	public static class ChildBean extends ProductsLabelSet {
	}
}
