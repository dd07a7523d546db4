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
		private String category;
		private String children;
		private String id;

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getChildren() {
			return children;
		}

		public void setChildren(String children) {
			this.children = children;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	public static class HotelFilterEntity {
		public static class ChildrenEntity {
			private String options;
			private String sub_key;

			public String getOptions() {
				return options;
			}

			public void setOptions(String options) {
				this.options = options;
			}

			public String getSub_key() {
				return sub_key;
			}

			public void setSub_key(String sub_key) {
				this.sub_key = sub_key;
			}
		}
	}

	public static class HotelFilterBean {
		private List<PoiCategoryNew.HotelFilterEntity.ChildrenEntity> children;

		public List<PoiCategoryNew.HotelFilterEntity.ChildrenEntity> getChildren() {
			return children;
		}

		public void setChildren(List<PoiCategoryNew.HotelFilterEntity.ChildrenEntity> children) {
			this.children = children;
		}
	}

	public static class ListBean {
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
