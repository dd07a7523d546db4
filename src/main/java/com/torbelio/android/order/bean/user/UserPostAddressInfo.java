/*
 * Wraps a single address string and is Serializable, so it can be carried inside serialized
 * objects.
 */
package com.torbelio.android.order.bean.user;

public class UserPostAddressInfo implements java.io.Serializable {
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
