/*
 * Keeps one Deals object, taken from the object that JsonParserHelper.parseDealsResponse builds
 * from the same JSON. Unlike most siblings it is not Serializable.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.Deals;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的劲爆
 */
public class DealsResponse extends BaseResponse {

	private Deals deals;

	public Deals getDeals() {
		return deals;
	}

	public void setDeals(Deals deals) {
		this.deals = deals;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		deals = JsonParserHelper.parseDealsResponse(jsonObj).getDeals();
	}
}
