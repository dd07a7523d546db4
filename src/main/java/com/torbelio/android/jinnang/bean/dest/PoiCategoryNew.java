package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;
import java.util.List;

public class PoiCategoryNew implements Serializable {
	private static final long serialVersionUID = 1L;
	private PoiCategoryNew.HotelFilterBean hotel_filter;
	private List<PoiCategoryNew.ListBean> list;

	public PoiCategoryNew.HotelFilterBean getHotel_filter() {
		return hotel_filter;
	}

	public void setHotel_filter(PoiCategoryNew.HotelFilterBean hotel_filter) {
		this.hotel_filter = hotel_filter;
	}

	public List<PoiCategoryNew.ListBean> getList() {
		return list;
	}

	public void setList(List<PoiCategoryNew.ListBean> list) {
		this.list = list;
	}

	public static class ListEntity {
	}

	public static class HotelFilterEntity {
	}

	public static class HotelFilterBean {
	}

	public static class ListBean {
	}
}
