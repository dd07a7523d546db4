package com.torbelio.android.jinnang.activity.guide;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

/**
 * The end of the related guides on the app's guide page; shown only when there are related guides.
 */
public class GuideJnDetailFooterWidget extends ExLayoutWidget {

	public GuideJnDetailFooterWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		return activity.getLayoutInflater().inflate(R.layout.view_guide_jn_detail_footer, null);
	}

	public void show() {
		ViewUtil.showView(getContentView());
	}

	public void gone() {
		ViewUtil.goneView(getContentView());
	}
}
