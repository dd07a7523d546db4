/*
 * Holds one contact-denial setting as a string.
 */
package com.torbelio.android.jinnang.bean.setting;

public class ContactSet {
	/**
	 * A string, not a boolean, so readers must compare its text.
	 */
	private String is_deny_contact;

	public String getIs_deny_contact() {
		return is_deny_contact;
	}

	public void setIs_deny_contact(String is_deny_contact) {
		this.is_deny_contact = is_deny_contact;
	}
}
