/*
 * Holds the Deal list of a favourites reply. The list is taken from the wrapper that
 * JsonParserHelper.parseFavorDeal returns after the base status and info are set.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.Deal;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收藏劲爆
 */
public class FavorDealResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -1290149533387625559L;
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
		// If parseFavorDeal throws, the list stays unchanged and setDataFromJson marks the
		// response broken.
		mArrayList = JsonParserHelper.parseFavorDeal(jsonObj).getDealList();
	}
}
