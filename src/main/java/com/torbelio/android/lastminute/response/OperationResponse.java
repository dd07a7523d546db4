/*
 * Holds a list of Operation beans, either passed to the constructor or parsed from JSON. Parsing
 * reads status and info first, then takes the operation list from the wrapper that
 * JsonParserHelper.parseOperationTop returns.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.Operation;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 3237833536236427633L;
	private ArrayList<Operation> mArrayList;

	public OperationResponse() {
		super();
	}

	/**
	 * Sets no status, so it stays 0 and isFailed is true until a status is set.
	 */
	public OperationResponse(ArrayList<Operation> operationList) {
		this.mArrayList = operationList;
	}

	public ArrayList<Operation> getOperationList() {
		return mArrayList;
	}

	public void setOperationList(ArrayList<Operation> operationList) {
		this.mArrayList = operationList;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		mArrayList = JsonParserHelper.parseOperationTop(jsonObj).getOperationList();
	}

}
