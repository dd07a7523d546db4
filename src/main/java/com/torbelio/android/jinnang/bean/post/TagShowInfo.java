package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class TagShowInfo {
	private int arrowDrawable;
	private int background;
	private int color;
	private int drawable;
	private String id;
	private String mapPoiList;
	private boolean multiPoi;
	private boolean poi;
	private List<TagInfo> poiTagList;
	private boolean singlePoi;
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

	public String getMapPoiList() {
		return mapPoiList;
	}

	public void setMapPoiList(String mapPoiList) {
		this.mapPoiList = mapPoiList;
	}

	public boolean isMultiPoi() {
		return multiPoi;
	}

	public void setMultiPoi(boolean multiPoi) {
		this.multiPoi = multiPoi;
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

	public boolean isSinglePoi() {
		return singlePoi;
	}

	public void setSinglePoi(boolean singlePoi) {
		this.singlePoi = singlePoi;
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
