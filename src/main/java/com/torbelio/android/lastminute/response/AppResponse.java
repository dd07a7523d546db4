/*
 * Carries a list of App beans, either passed to the constructor or read from a JSON reply after
 * BaseResponse has set status and info.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.App;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 8228851282455070437L;
	private ArrayList<App> mArrayList;

	public AppResponse() {
		super();
	}

	public AppResponse(ArrayList<App> appList) {
		this.mArrayList = appList;
	}

	public ArrayList<App> getAppList() {
		return mArrayList;
	}

	public void setApp(ArrayList<App> appList) {
		this.mArrayList = appList;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// Runs after the base parse. If this throws a JSONException, setDataFromJson marks the
		// response broken and the list keeps its previous value.
		mArrayList = JsonParserHelper.parseApp(jsonObj);
	}

}
