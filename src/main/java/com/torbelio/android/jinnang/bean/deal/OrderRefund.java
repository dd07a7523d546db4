package com.torbelio.android.jinnang.bean.deal;

public class OrderRefund {
	private boolean auth;
	private String complaints_hotline;
	private String guest_hotline;
	private String supplier_name;
	private String work_hours;

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public String getComplaints_hotline() {
		return complaints_hotline;
	}

	public void setComplaints_hotline(String complaints_hotline) {
		this.complaints_hotline = complaints_hotline;
	}

	public String getGuest_hotline() {
		return guest_hotline;
	}

	public void setGuest_hotline(String guest_hotline) {
		this.guest_hotline = guest_hotline;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getWork_hours() {
		return work_hours;
	}

	public void setWork_hours(String work_hours) {
		this.work_hours = work_hours;
	}
}
