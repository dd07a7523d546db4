package com.rentalor.widget;

import android.app.Activity;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.ExLayoutWidget;

/**
 * A layout widget with life-cycle hooks named for widgets; onResume, onPause and onDestroy pass to them.
 */
public abstract class BaseWidget extends ExLayoutWidget {

	public BaseWidget(Activity activity, Object... args) {
		super(activity, args);
	}

	@Override
	public void onResume() {
		onWidgetResume();
	}

	@Override
	public void onPause() {
		onWidgetPause();
	}

	@Override
	public void onDestroy() {
		onWidgetDestroy();
	}

	public void onWidgetResume() {
	}

	public void onWidgetPause() {
	}

	public void onWidgetDestroy() {
	}

	public interface OnWidgetClickListener extends ExBaseWidget.OnWidgetViewClickListener {
	}
}
