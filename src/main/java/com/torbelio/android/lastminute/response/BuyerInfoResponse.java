package com.torbelio.android.lastminute.response;

import com.rentalor.util.JsonParser;
import com.torbelio.android.lastminute.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The booker's contact (name, phone, email) of /lastminute/app_get_contact, as a User; none when the answer holds no data.
 */
public class BuyerInfoResponse extends BaseResponse {
	private User user;

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		JSONObject data = jsonObj.optJSONObject("data");
		if (data != null) {
			user = new User();
			user.setUserName(JsonParser.getStringFromJson(data, "name"));
			user.setPhone(JsonParser.getStringFromJson(data, "phone"));
			user.setEmail(JsonParser.getStringFromJson(data, "email"));
		}
	}

	public User getUser() {
		return user;
	}
}
