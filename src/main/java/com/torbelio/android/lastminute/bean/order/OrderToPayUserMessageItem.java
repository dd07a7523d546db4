/*
 * Holds a key, title and value triple, which is filled by the three-argument constructor or left
 * null by the empty one.
 */
package com.torbelio.android.lastminute.bean.order;

public class OrderToPayUserMessageItem {
	private String key;
	private String title;
	private String value;

	public OrderToPayUserMessageItem() {
	}

	public OrderToPayUserMessageItem(String key, String title, String value) {
		this.key = key;
		this.title = title;
		this.value = value;
	}
}
