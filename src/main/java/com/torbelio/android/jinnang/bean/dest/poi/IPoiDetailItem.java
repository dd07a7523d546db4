package com.torbelio.android.jinnang.bean.dest.poi;

/**
 * A row of a place's lists (its photos, and the footer after the last page), by its row type.
 */
public interface IPoiDetailItem {
	int getItemIType();
}
