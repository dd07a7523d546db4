package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class CountryOrCityPhotos {
	private List<CountryOrCityPhotos.ListBean> list;
	private String total;

	public List<CountryOrCityPhotos.ListBean> getList() {
		return list;
	}

	public void setList(List<CountryOrCityPhotos.ListBean> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public static class Pic {
	}

	public static class ListBean {
	}
}
