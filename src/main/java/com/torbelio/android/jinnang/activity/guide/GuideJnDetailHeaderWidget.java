package com.torbelio.android.jinnang.activity.guide;

import android.app.Activity;

import com.torbelio.android.guide.detail.ui.GuideDetailHeaderWidget;

/**
 * The header of the app's guide page: the guide module's detail header (cover, size, update,
 * downloads, download/read button, intro, authors, the related guides' label).
 */
public class GuideJnDetailHeaderWidget extends GuideDetailHeaderWidget {

	public GuideJnDetailHeaderWidget(Activity activity) {
		super(activity);
	}
}
