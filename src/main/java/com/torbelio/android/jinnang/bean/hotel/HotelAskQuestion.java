package com.torbelio.android.jinnang.bean.hotel;

public class HotelAskQuestion {
	private HotelAskQuestion.DetailBean detail;
	private HotelAskQuestion.ListBean list;

	public HotelAskQuestion.DetailBean getDetail() {
		return detail;
	}

	public void setDetail(HotelAskQuestion.DetailBean detail) {
		this.detail = detail;
	}

	public HotelAskQuestion.ListBean getList() {
		return list;
	}

	public void setList(HotelAskQuestion.ListBean list) {
		this.list = list;
	}

	public static class DetailBean {
	}

	public static class ListBean {
	}
}
