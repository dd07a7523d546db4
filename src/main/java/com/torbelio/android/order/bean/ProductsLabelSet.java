/*
 * Holds a team_title and a list of OrderProductsLabel. It is also the base of
 * OrderProductsLabel.ChildBean, so the two types nest into a label tree.
 */
package com.torbelio.android.order.bean;

import java.util.List;

public class ProductsLabelSet {
	private List<OrderProductsLabel> list;
	private String team_title;

	public List<OrderProductsLabel> getList() {
		return list;
	}

	public void setList(List<OrderProductsLabel> list) {
		this.list = list;
	}

	public String getTeam_title() {
		return team_title;
	}

	public void setTeam_title(String team_title) {
		this.team_title = team_title;
	}
}
