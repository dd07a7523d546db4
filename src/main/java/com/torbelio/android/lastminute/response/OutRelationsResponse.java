/*
 * Holds a list of RecommendApp beans parsed by JsonParserHelper.parseOutRelation after the base
 * status and info, stored exactly as the helper returns it.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.RecommendApp;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取劲爆应用内有关的App
 */
public class OutRelationsResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 8274219326419569466L;
	private ArrayList<RecommendApp> list;

	public ArrayList<RecommendApp> getList() {
		return list;
	}

	public void setList(ArrayList<RecommendApp> list) {
		this.list = list;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// Runs second; a JSONException here makes setDataFromJson mark the status broken.
		list = JsonParserHelper.parseOutRelation(jsonObj);
	}

}
