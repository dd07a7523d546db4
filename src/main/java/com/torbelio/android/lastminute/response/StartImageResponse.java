/*
 * Holds one StartImage, read by JsonParserHelper.parseStartImage once the base parse has set
 * status and info.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.StartImage;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartImageResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 5463696183295211111L;
	private StartImage startImage;

	public StartImage getStartImage() {
		return startImage;
	}

	public void setStartImage(StartImage startImage) {
		this.startImage = startImage;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// On a JSONException the previous image stays and setDataFromJson marks the status broken.
		startImage = JsonParserHelper.parseStartImage(jsonObj);
	}
}
