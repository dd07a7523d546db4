/*
 * Holds an id, identity_num, firstname_en and lastname_en as strings. It is Serializable but
 * declares no serialVersionUID, so Java computes one from the class shape, and changing its
 * members stops older serialized copies from loading.
 */
package com.torbelio.android.order.bean.user;

public class UserTravellerInfo implements java.io.Serializable {
	private String firstname_en;
	private String id;
	private String identity_num;
	private String lastname_en;

	public String getFirstname_en() {
		return firstname_en;
	}

	public void setFirstname_en(String firstname_en) {
		this.firstname_en = firstname_en;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentity_num() {
		return identity_num;
	}

	public void setIdentity_num(String identity_num) {
		this.identity_num = identity_num;
	}

	public String getLastname_en() {
		return lastname_en;
	}

	public void setLastname_en(String lastname_en) {
		this.lastname_en = lastname_en;
	}
}
