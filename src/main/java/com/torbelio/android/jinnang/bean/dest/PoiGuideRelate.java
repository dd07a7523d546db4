package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class PoiGuideRelate {
	private List<PoiGuideRelate.CategoryBean> category;
	private List<?> poi_list;

	public List<PoiGuideRelate.CategoryBean> getCategory() {
		return category;
	}

	public void setCategory(List<PoiGuideRelate.CategoryBean> category) {
		this.category = category;
	}

	public List<?> getPoi_list() {
		return poi_list;
	}

	public void setPoi_list(List<?> poi_list) {
		this.poi_list = poi_list;
	}

	public static class CategoryBean {
	}
}
