package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;

/**
 * The body of the search screen under its search box: it is told of each change of the typed keyword and of the
 * search action.
 */
public abstract class BaseSearchWidget extends ExLayoutWidget {

	public BaseSearchWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		return createView(activity, args);
	}

	protected abstract View createView(Activity activity, Object... args);

	public abstract void onKeywordChanged(CharSequence keyword, int start, int before, int count);

	public abstract void onSearchAction(String keyword, TextView v, int actionId, KeyEvent event);
}
