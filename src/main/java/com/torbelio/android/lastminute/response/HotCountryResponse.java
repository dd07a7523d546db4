/*
 * Holds a list of CategoryPlace beans, the same type CategoryResponse uses for places. The list is
 * filled by JsonParserHelper.parseHotCountry after the base fields.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.CategoryPlace;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门国家
 */
public class HotCountryResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 4363245133342333999L;
	private ArrayList<CategoryPlace> places;

	public ArrayList<CategoryPlace> getPlaces() {
		return places;
	}

	public void setPlaces(ArrayList<CategoryPlace> places) {
		this.places = places;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// Here the helper returns the list itself rather than a wrapper object.
		places = JsonParserHelper.parseHotCountry(jsonObj);
	}

}
