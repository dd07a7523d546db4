/*
 * Holds one search result for a topic, place or hotel, and can be passed around through Java
 * serialization. Besides the id, name, type and description, it keeps city, country, hotel and
 * place ids, a ptype string and a type name. It also keeps two flags: whether the user created the
 * item and whether it is selected. copy builds a separate item with every field carried over, so
 * flipping selected on the copy leaves the source unchanged.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;

import java.io.Serializable;

public class SearchUgcItem implements Serializable, ISearchUgcAllType {

	/** A found topic, place or hotel: the row type 2 of the search lists. */
	@Override
	public int getItemIType() {
		return 2;
	}

	private String city_id;
	private String country_id;
	private String hotel_id;
	private String poi_id;
	private String ptype;

	/**
	 * Fixed at 1, so items serialized earlier still deserialize. Changing it makes those stored
	 * items unreadable.
	 */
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
		// Copies field by field. The String fields are shared, which does no harm because strings
		// are immutable. A field added later must also be added here, or the copy loses it.
		SearchUgcItem item = new SearchUgcItem();
		item.createBySelf = createBySelf;
		item.desc = desc;
		item.id = id;
		item.name = name;
		item.selected = selected;
		item.type = type;
		item.type_name = type_name;
		item.city_id = city_id;
		item.country_id = country_id;
		item.hotel_id = hotel_id;
		item.poi_id = poi_id;
		item.ptype = ptype;
		return item;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(String poi_id) {
		this.poi_id = poi_id;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
}
