/*
 * Builds the list and submit requests for user consultations. Both read the oauth token from the
 * user manager at call time and add it to the default params, location included.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.QyerApplication;

public class ConsultationHttpUtil extends BaseHtpUtil {
	public static HttpTaskParams getConsultationList(int page, int size) {
		HttpTaskParams htp = getBaseGetParams("https://api.example/lastminute/user/diz_my_list");
		htp.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		htp.addParam("page", String.valueOf(page));
		// The page size goes out under pageSize, whereas the coupon list uses rows_per_page.
		htp.addParam("pageSize", String.valueOf(size));
		return htp;
	}

	public static HttpTaskParams postUserConsultation(String content, String pid) {
		HttpTaskParams htp = getBasePostParams("https://api.example/lastminute/user/diz_post");
		htp.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		htp.addParam("content", content);
		// The pid argument is sent as lid.
		htp.addParam("lid", pid);
		return htp;
	}
}
