/*
 * Holds a Subscribe list, either given to the constructor or parsed from JSON. When parsed, the
 * list comes from the wrapper that JsonParserHelper.parseSubscribeList returns, after the base
 * status and info are read.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.Subscribe;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的订阅
 */
public class SubscribeResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -3289428988039864689L;
	private ArrayList<Subscribe> mArrayList;

	public SubscribeResponse() {
		super();
	}

	/**
	 * Leaves status at 0 and info empty, so an instance built this way reports isFailed as true.
	 */
	public SubscribeResponse(ArrayList<Subscribe> subscribeList) {
		this.mArrayList = subscribeList;
	}

	public ArrayList<Subscribe> getSubscribeList() {
		return mArrayList;
	}

	public void setSubscribeList(ArrayList<Subscribe> subscribeList) {
		this.mArrayList = subscribeList;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// Only the subscribe list is kept from the wrapper; a JSONException leaves the old list in
		// place.
		mArrayList = JsonParserHelper.parseSubscribeList(jsonObj).getSubscribeList();
	}

}
