/*
 * A list row with item type 30 that carries one group of a city's places together with how to show
 * it: an int colour, a Drawable overlay, a title, and the city id and map category. Because it
 * holds an Android Drawable, the row is tied to the view layer, and the class does not implement
 * Serializable.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import android.graphics.drawable.Drawable;

import com.torbelio.android.jinnang.bean.dest.PoiEntry;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.List;

/**
 * One kind of place of a city (sights, food, shops): its title, colour, cover overlay and first places.
 */
public class CityTopPoiData implements IMainPostItem {
	private String cityId;
	/**
	 * An int that reads 0 until setColor is called.
	 */
	private int color;
	private Drawable coverOverlayDrawable;
	private List<PoiEntry> list;
	/**
	 * The map category is kept as text and is separate from the title.
	 */
	private String mapCategory;
	private String title;

	public int getItemIType() {
		return 30;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public Drawable getCoverOverlayDrawable() {
		return coverOverlayDrawable;
	}

	public void setCoverOverlayDrawable(Drawable coverOverlayDrawable) {
		this.coverOverlayDrawable = coverOverlayDrawable;
	}

	public List<PoiEntry> getList() {
		return list;
	}

	public void setList(List<PoiEntry> list) {
		this.list = list;
	}

	public String getMapCategory() {
		return mapCategory;
	}

	public void setMapCategory(String mapCategory) {
		this.mapCategory = mapCategory;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
