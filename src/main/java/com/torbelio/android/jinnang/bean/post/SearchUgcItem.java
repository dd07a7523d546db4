package com.torbelio.android.jinnang.bean.post;

import java.io.Serializable;

public class SearchUgcItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean createBySelf;
	private String desc;
	private String id;
	private String name;
	private boolean selected;
	private String type;
	private String type_name;

	public boolean isCreateBySelf() {
		return createBySelf;
	}

	public void setCreateBySelf(boolean createBySelf) {
		this.createBySelf = createBySelf;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public SearchUgcItem copy() {
		SearchUgcItem item = new SearchUgcItem();
		item.createBySelf = createBySelf;
		item.desc = desc;
		item.id = id;
		item.name = name;
		item.selected = selected;
		item.type = type;
		item.type_name = type_name;
		return item;
	}
}
