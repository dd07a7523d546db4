package com.rentalor.view;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExViewWidget;

/**
 * A widget over an existing view, whose views report clicks to an OnWidgetViewClickListener.
 */
public abstract class ViewWidget extends ExViewWidget {

	public ViewWidget(Activity activity, View contentView, Object... args) {
		super(activity, contentView, args);
	}

	public interface OnWidgetViewClickListener extends ExBaseWidget.OnWidgetViewClickListener {
	}
}
