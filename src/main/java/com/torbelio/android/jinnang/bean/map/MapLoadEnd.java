package com.torbelio.android.jinnang.bean.map;

/**
 * The end row of a map's place list.
 */
public class MapLoadEnd implements IMapListType {

	@Override
	public int getItemIType() {
		return 2;
	}
}
