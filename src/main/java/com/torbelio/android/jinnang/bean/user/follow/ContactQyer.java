/*
 * Holds one contact entry as plain fields: avatar, description, name, phone, uid, the flags
 * offical and qyer, and a follow state kept as a string. The only logic is IsFollow reading that
 * string.
 */
package com.torbelio.android.jinnang.bean.user.follow;

public class ContactQyer {
	private String avatar;
	private String des;
	private String isFollow;
	private String name;
	private boolean offical;
	private String phone;
	private boolean qyer;
	private String uid;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOffical() {
		return offical;
	}

	public void setOffical(boolean offical) {
		this.offical = offical;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isQyer() {
		return qyer;
	}

	public void setQyer(boolean qyer) {
		this.qyer = qyer;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * True only when isFollow is exactly "1"; null, "0" or any other text reads as not followed.
	 * The raw string has no getter, so callers see only this boolean.
	 */
	public boolean IsFollow() {
		return "1".equals(isFollow);
	}
}
