/*
 * Map list rows report their type: MapPoi gives 1 for a place and MapLoadEnd gives 2 for the end
 * row.
 */
package com.torbelio.android.jinnang.bean.map;

public interface IMapListType {
	int getItemIType();
}
