package com.rentalor.widget;

import android.app.Activity;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExLayoutWidget;

/**
 * A layout widget whose views report clicks to an OnWidgetClickListener.
 */
public abstract class ClickableWidget extends ExLayoutWidget {

	public ClickableWidget(Activity activity, Object... args) {
		super(activity, args);
	}

	public interface OnWidgetClickListener extends ExBaseWidget.OnWidgetViewClickListener {
	}
}
