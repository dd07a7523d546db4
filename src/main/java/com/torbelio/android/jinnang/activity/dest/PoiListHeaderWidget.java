/*
 * A clickable header for a POI list, whose title text, title color, arrow icon and background
 * color are picked from a category id string. onCreateView inflates the layout and keeps the
 * views; initPoiListTheme needs those views, so it must be called after the view is created. A tap
 * anywhere on the header is passed on to the widget's click listener.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;

public class PoiListHeaderWidget extends ExLayoutWidget implements PoiCategoryConsts, View.OnClickListener {

	private View	 contentView;
	private TextView	mTitle;
	private ImageView	mArrow;

	public PoiListHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		contentView = activity.getLayoutInflater().inflate(R.layout.view_poilist_deal_header, null);
		contentView.setOnClickListener(this);
		mTitle = (TextView) contentView.findViewById(R.id.tv_title);
		mArrow = (ImageView) contentView.findViewById(R.id.arrow);
		return contentView;
	}

	public void initPoiListTheme(String mCategoryId) {
		// Matches whole strings, so a comma-joined id must match one case exactly: "148,147" falls
		// through. Ids not listed leave the layout's default look. A null id throws
		// NullPointerException, because of the switch on a String.
		switch (mCategoryId) {
			case "148":
			case "32":
			case "32,147,148":
				mTitle.setText(R.string.poilist_deal_play);
				mTitle.setTextColor(getActivity().getResources().getColor(R.color.qa_bg_title_bar_onway_view));
				mArrow.setImageResource(R.drawable.ic_arrow_food);
				// The background colors are parsed from hex strings on every call, unlike the text
				// colors, which come from resources.
				contentView.setBackgroundColor(Color.parseColor("#F9EFFB"));
				break;
			case "147":
			case "78":
				mTitle.setText(R.string.poilist_deal_food);
				mTitle.setTextColor(getActivity().getResources().getColor(R.color.qa_text_deal_price));
				mArrow.setImageResource(R.drawable.ic_arrow_play);
				contentView.setBackgroundColor(Color.parseColor("#FFF1EF"));
				break;
			case "147,148":
				mTitle.setText(R.string.poilist_deal_shopping);
				mTitle.setTextColor(getActivity().getResources().getColor(R.color.qa_bg_title_bar_onway_shopping_act));
				mArrow.setImageResource(R.drawable.ic_arrow_shopping);
				contentView.setBackgroundColor(Color.parseColor("#FEF5EB"));
				break;
		}

	}

	@Override
	public void onClick(View v) {
		callbackWidgetViewClickListener(v);
	}
}
