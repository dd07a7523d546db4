/*
 * Nests the data in two branches. list holds ListEntity items, each with a category and its
 * TagEntity children. hotel_filter holds a HotelFilterBean whose children are
 * HotelFilterEntity.ChildrenEntity items, each with a sub_key and TagEntity options. Both branches
 * end in the same TagEntity type. Every type reachable from a PoiCategoryNew implements
 * Serializable, which Java serialization needs.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;
import java.util.List;

/**
 * The city map's filter choices: the place categories with their tags, and the hotels' conditions (star classes,
 * grades) under their keys.
 */
public class PoiCategoryNew implements Serializable {
	/**
	 * Java serialization compares this value when reading an object back. Changing it makes
	 * objects written earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private PoiCategoryNew.HotelFilterBean hotel_filter;
	private List<PoiCategoryNew.ListEntity> list;

	public PoiCategoryNew.HotelFilterBean getHotel_filter() {
		return hotel_filter;
	}

	public void setHotel_filter(PoiCategoryNew.HotelFilterBean hotel_filter) {
		this.hotel_filter = hotel_filter;
	}

	public List<PoiCategoryNew.ListEntity> getList() {
		return list;
	}

	public void setList(List<PoiCategoryNew.ListEntity> list) {
		this.list = list;
	}

	/** A tag or condition to choose: its id, its name, and the value sent for it. */
	public static class TagEntity implements Serializable {
		private String id;
		private String name;
		private String value;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public static class ListEntity implements Serializable {
		private String category;
		private List<TagEntity> children;
		private String id;

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public List<TagEntity> getChildren() {
			return children;
		}

		public void setChildren(List<TagEntity> children) {
			this.children = children;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * Serves only to hold ChildrenEntity. A static nested class carries no reference to its outer
	 * class, so this holder need not be Serializable itself.
	 */
	public static class HotelFilterEntity {
		public static class ChildrenEntity implements Serializable {
			private List<TagEntity> options;
			/**
			 * The key that groups this entry's options, kept alongside them as a plain string.
			 */
			private String sub_key;

			public List<TagEntity> getOptions() {
				return options;
			}

			public void setOptions(List<TagEntity> options) {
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

	/**
	 * Any field added here or in ChildrenEntity must be of a Serializable type; otherwise
	 * serializing a PoiCategoryNew fails with NotSerializableException.
	 */
	public static class HotelFilterBean implements Serializable {
		private List<PoiCategoryNew.HotelFilterEntity.ChildrenEntity> children;

		public List<PoiCategoryNew.HotelFilterEntity.ChildrenEntity> getChildren() {
			return children;
		}

		public void setChildren(List<PoiCategoryNew.HotelFilterEntity.ChildrenEntity> children) {
			this.children = children;
		}
	}
}
