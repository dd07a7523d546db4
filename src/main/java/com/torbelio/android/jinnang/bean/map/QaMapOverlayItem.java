package com.torbelio.android.jinnang.bean.map;

import android.graphics.drawable.Drawable;
import org.osmdroid.api.IGeoPoint;

public class QaMapOverlayItem<T> {
	private com.torbelio.android.hotel.bean.HotelSubItem dataObject;
	private Drawable marker;
	private IGeoPoint point;
	private int position;
	private boolean selected;

	public com.torbelio.android.hotel.bean.HotelSubItem getDataObject() {
		return dataObject;
	}

	public void setDataObject(com.torbelio.android.hotel.bean.HotelSubItem dataObject) {
		this.dataObject = dataObject;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public IGeoPoint getPoint() {
		return point;
	}

	public void setPoint(IGeoPoint point) {
		this.point = point;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public static class HotelSubItem {
	}
}
