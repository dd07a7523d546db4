/*
 * Builds the POST parameters for the traveller add-or-modify request and returns them without
 * sending anything. It starts from the base post params for that URL, adds the signed-in user's
 * token, puts each TravellerBean field under its own server key, and finally adds the order id.
 */
package com.torbelio.android.lastminute.request;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.httptask.HttpApi;

/**
 * The request that saves a traveller of the signed-in user (a new one when it has no id).
 */
public class TravellerRequest {

	/** orderId: the order the traveller is saved for, "" for the user's list. */
	public static HttpTaskParams getSaveTravellerParams(TravellerBean traveller, String orderId) {
		HttpTaskParams params = BaseHtpUtil.getBasePostParams(HttpApi.URL_TRAVELLER_ADD_MODEFY);
		// The token is read from the user manager at call time, so whichever user is signed in
		// then owns the saved traveller.
		params.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		params.addParam("id", traveller.getId());
		params.addParam("firstname", traveller.getFirstname());
		params.addParam("lastname", traveller.getLastname());
		params.addParam("firstname_en", traveller.getFirstname_en());
		params.addParam("lastname_en", traveller.getLastname_en());
		params.addParam("sex", traveller.getSex());
		params.addParam("birthday", traveller.getBirthday());
		params.addParam("birth_place", traveller.getBirth_place());
		// The key goes out spelled exactly as written, so renaming it changes what the server
		// receives.
		params.addParam("nationnality", traveller.getNationnality());
		params.addParam("isadult", traveller.getIsadult());
		params.addParam("identity_type", traveller.getIdentity_type());
		params.addParam("identity_num", traveller.getIdentity_num());
		params.addParam("identity_place", traveller.getIdentity_place());
		params.addParam("identity_validity", traveller.getIdentity_validity());
		params.addParam("order_id", orderId);
		return params;
	}
}
