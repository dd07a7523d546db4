package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.view.View;

import com.rentalor.util.DensityUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.R;

/**
 * The title bar of the channel pages: back, title, a search box and an "all products" text on the right. Taps on
 * the search box (rlSearchLayout) and the right text (tv_right) go to the widget click listener.
 */
public class TitleBar extends ClickableWidget implements View.OnClickListener {

	/** The bar's height; the pages put their content this far down. */
	public static final int titleHeight = DensityUtils.dip2px(48f);

	public TitleBar(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = View.inflate(activity, R.layout.view_channel_title_bar, null);
		view.findViewById(R.id.ic_left_image).setOnClickListener(this);
		view.findViewById(R.id.rlSearchLayout).setOnClickListener(this);
		view.findViewById(R.id.tv_right).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ic_left_image) {
			getActivity().finish();
		} else {
			callbackWidgetViewClickListener(v);
		}
	}

	public void setTitle(String title) {
		((QaTextView) getContentView().findViewById(R.id.title)).setText(title);
	}

	public void setSearchHint(String hint) {
		((QaTextView) getContentView().findViewById(R.id.tvSearchHint)).setText(hint);
	}

	public void setTitleBackground(int resId) {
		getContentView().setBackgroundResource(resId);
	}
}
