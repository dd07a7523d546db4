/*
 * Holds the four filter lists of a category reply (types, dates, places and origin places) next to
 * the base status and info. After the base parse, JsonParserHelper.parseCategory builds a separate
 * CategoryResponse from the same JSON. This object then takes that instance's four list
 * references.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.CategoryDate;
import com.torbelio.android.lastminute.bean.CategoryOriginPlace;
import com.torbelio.android.lastminute.bean.CategoryPlace;
import com.torbelio.android.lastminute.bean.CategoryType;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分类条件
 */
public class CategoryResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 2564143956827353359L;
	private ArrayList<CategoryType> types;
	private ArrayList<CategoryDate> dates;
	private ArrayList<CategoryPlace> places;
	private ArrayList<CategoryOriginPlace> originPlace;

	public ArrayList<CategoryType> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<CategoryType> types) {
		this.types = types;
	}

	public ArrayList<CategoryDate> getDates() {
		return dates;
	}

	public void setDates(ArrayList<CategoryDate> dates) {
		this.dates = dates;
	}

	public ArrayList<CategoryPlace> getPlaces() {
		return places;
	}

	public void setPlaces(ArrayList<CategoryPlace> places) {
		this.places = places;
	}

	public ArrayList<CategoryOriginPlace> getOriginPlace() {
		return originPlace;
	}

	public void setOriginPlace(ArrayList<CategoryOriginPlace> originPlace) {
		this.originPlace = originPlace;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// The helper returns another instance of this class and only its lists are used. Status
		// and info here stay as the base parse read them.
		CategoryResponse cr = JsonParserHelper.parseCategory(jsonObj);
		// If parseCategory throws, none of these four assignments run, so the lists keep their
		// earlier values, which are null on a fresh object.
		types = cr.getTypes();
		places = cr.getPlaces();
		dates = cr.getDates();
		originPlace = cr.getOriginPlace();
	}

}
