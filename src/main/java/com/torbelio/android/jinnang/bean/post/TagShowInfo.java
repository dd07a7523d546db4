/*
 * Holds how one tag is drawn: its text, plus colour, background, icon and arrow resources as ints.
 * It also holds the tag's id and type and, for place tags, the list of TagInfo places behind it.
 * The poi flag and the size of that list decide between the single-place and multi-place cases,
 * and getMapPoiList turns the list into MapPoi objects.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.bean.map.MapPoi;

import java.util.ArrayList;
import java.util.List;

public class TagShowInfo {
	private int arrowDrawable;
	private int background;
	private int color;
	private int drawable;
	private String id;
	private boolean poi;
	private List<TagInfo> poiTagList;
	private String text;
	private String type;

	public int getArrowDrawable() {
		return arrowDrawable;
	}

	public void setArrowDrawable(int arrowDrawable) {
		this.arrowDrawable = arrowDrawable;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The places of the tag as the map of a note's places takes them. */
	public ArrayList<MapPoi> getMapPoiList() {
		ArrayList<MapPoi> list = new ArrayList<>();
		// Needs poiTagList to be set, because it is iterated without a null check. isMultiPoi or
		// isSinglePoi tells whether the list is there.
		for (TagInfo tag : poiTagList) {
			// Each TagInfo gives its place id, name, city name and its lat and lng strings
			// unparsed. The last two MapPoi arguments are empty strings.
			list.add(new MapPoi(tag.getPoi_id(), tag.getName(), tag.getCity_name(), tag.getLat(), tag.getLng(), "", ""));
		}
		return list;
	}

	/** Several places: the tag opens their map. */
	public boolean isMultiPoi() {
		// With poi false, a null list, or a single place, this returns false. Two or more places
		// make it true, and isSinglePoi is then false.
		return poi && poiTagList != null && poiTagList.size() > 1;
	}

	public boolean isPoi() {
		return poi;
	}

	public void setPoi(boolean poi) {
		this.poi = poi;
	}

	public List<TagInfo> getPoiTagList() {
		return poiTagList;
	}

	public void setPoiTagList(List<TagInfo> poiTagList) {
		this.poiTagList = poiTagList;
	}

	/** One place: the tag opens its page. */
	public boolean isSinglePoi() {
		return poi && poiTagList != null && poiTagList.size() == 1;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
