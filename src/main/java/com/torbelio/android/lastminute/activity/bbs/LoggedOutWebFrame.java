package com.torbelio.android.lastminute.activity.bbs;

import android.app.Activity;

/**
 * A web frame whose pages do not depend on the sign-in: a change of sign-in only reloads the page.
 */
public class LoggedOutWebFrame extends WebFrameController {

	public LoggedOutWebFrame(Activity activity) {
		super(activity);
	}

	@Override
	public void refreshLoginState() {
		if (getUrl() != null) {
			getBrowser().reloadUrl();
		}
	}
}
