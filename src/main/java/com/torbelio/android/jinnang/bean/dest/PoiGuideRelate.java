/*
 * Carries a list of categories, each an id and a name, alongside a list of places typed as
 * NewPoiList.EntryEntity. The two lists are independent, and nothing here links a place to a
 * category.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.activity.dest.NewPoiList;

import java.util.List;

public class PoiGuideRelate {
	private List<PoiGuideRelate.CategoryBean> category;
	/**
	 * The entry type comes from NewPoiList, so changes to that class change what this field holds.
	 */
	private List<NewPoiList.EntryEntity> poi_list;

	public List<PoiGuideRelate.CategoryBean> getCategory() {
		return category;
	}

	public void setCategory(List<PoiGuideRelate.CategoryBean> category) {
		this.category = category;
	}

	public List<NewPoiList.EntryEntity> getPoi_list() {
		return poi_list;
	}

	public void setPoi_list(List<NewPoiList.EntryEntity> poi_list) {
		this.poi_list = poi_list;
	}

	public static class CategoryBean {
		private String cate_id;
		private String cate_name;

		public String getCate_id() {
			return cate_id;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
		}
	}
}
