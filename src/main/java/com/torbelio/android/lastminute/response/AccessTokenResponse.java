/*
 * Parses a sign-in answer on top of the base response parse. Only when the base status reports
 * success is the data object handed to JsonParserHelper, and this response then keeps the token
 * and user from that result.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.AccessToken;
import com.torbelio.android.lastminute.bean.User;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenResponse extends BaseResponse {
	private String info;
	private AccessToken token;
	private User user;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public AccessToken getToken() {
		return token;
	}

	public void setToken(AccessToken token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	/** A sign-in answer: on success its data holds the token and the user (userinfo); else the token stays null. */
	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		// The base fields are read before isSuccess() is checked below.
		super.onSetDataFromJsonObj(jsonObj);
		if (isSuccess()) {
			// getJSONObject throws JSONException when data is missing or is not an object, so a
			// success answer without data fails the whole parse.
			AccessTokenResponse parsed = JsonParserHelper.parseAccessToken2(jsonObj.getJSONObject("data"));
			token = parsed.getToken();
			user = parsed.getUser();
		}
	}
}
