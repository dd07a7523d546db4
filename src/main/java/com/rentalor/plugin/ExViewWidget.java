package com.rentalor.plugin;

import android.app.Activity;
import android.view.View;

/**
 * A widget over a view that already exists (found in the Activity's layout); onInitView binds it.
 */
public abstract class ExViewWidget extends ExBaseWidget {

	public ExViewWidget(Activity activity, View contentView, Object... args) {
		super(activity);
		setContentView(contentView);
		onInitView(contentView, args);
	}

	protected abstract void onInitView(View contentView, Object... args);
}
