/*
 * Holds a list of Deal beans. The list is taken from the wrapper object that
 * JsonParserHelper.parseDeal returns, after the base fields are read.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.Deal;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有劲爆
 */
public class DealResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 2564143956827353359L;
	private ArrayList<Deal> mArrayList;

	public ArrayList<Deal> getDealList() {
		return mArrayList;
	}

	public void setDealList(ArrayList<Deal> mArrayList) {
		this.mArrayList = mArrayList;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// Only the deal list is kept from the wrapper; the wrapper's other fields are dropped.
		mArrayList = JsonParserHelper.parseDeal(jsonObj).getDealList();
	}

}
