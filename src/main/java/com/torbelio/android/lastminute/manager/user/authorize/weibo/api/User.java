package com.torbelio.android.lastminute.manager.user.authorize.weibo.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the users/show answer gives it; only the fields the sign-in reads.
 */
public class User {

	public String id;
	/** The display name. */
	public String name;

	/** The user of a users/show answer, or null when the text is no such JSON object. */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.id = object.optString("idstr", object.optString("id"));
			user.name = object.optString("screen_name", object.optString("name"));
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
