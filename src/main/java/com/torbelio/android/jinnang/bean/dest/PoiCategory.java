/*
 * Holds a category's id and name with a list of child entries. Each child carries only an id and a
 * name.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class PoiCategory {
	private String category;
	private List<PoiCategory.ChildrenEntity> children;
	private String id;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<PoiCategory.ChildrenEntity> getChildren() {
		return children;
	}

	public void setChildren(List<PoiCategory.ChildrenEntity> children) {
		this.children = children;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A child entry: an id and a name, both strings and both null until they are set.
	 */
	public static class ChildrenEntity {
		private String id;
		private String name;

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
	}
}
