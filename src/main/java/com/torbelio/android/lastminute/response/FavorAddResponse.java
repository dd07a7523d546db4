/*
 * Adds no fields; its override only delegates to the base parse, so the result is just status and
 * info.
 */
package com.torbelio.android.lastminute.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收藏
 */
public class FavorAddResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1274959487215796690L;

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
	}

}
