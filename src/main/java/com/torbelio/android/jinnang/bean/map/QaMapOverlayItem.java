package com.torbelio.android.jinnang.bean.map;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A marker on the map with the object it stands for, its place in the list and whether it is the
 * selected one.
 */
public class QaMapOverlayItem<T> extends OverlayItem {
	private T dataObject;
	private int position;
	private boolean selected;

	public QaMapOverlayItem(String title, String snippet, GeoPoint point) {
		super(title, snippet, point);
	}

	public QaMapOverlayItem(String title, String snippet, IGeoPoint point) {
		this(title, snippet, new GeoPoint(point.getLatitude(), point.getLongitude()));
	}

	public T getDataObject() {
		return dataObject;
	}

	public void setDataObject(T dataObject) {
		this.dataObject = dataObject;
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
}
