package com.rentalor.plugin;

import android.app.Activity;
import android.view.View;

/**
 * A widget that creates its own content view (onCreateView) when it is made.
 */
public abstract class ExLayoutWidget extends ExBaseWidget {

	public ExLayoutWidget(Activity activity, Object... args) {
		super(activity);
		setContentView(onCreateView(activity, args));
	}

	protected abstract View onCreateView(Activity activity, Object... args);
}
