/*
 * Flows tags into horizontal rows by estimating each tag's width before layout and starting a new
 * row once the running total would pass a width budget. Rows are appended to the given vertical
 * layout in list order. Each tag view gets its own click listener that reports its text.
 */
package com.torbelio.android.lastminute.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.torbelio.android.lastminute.R;

import java.util.List;

/**
 * Lays keywords out as tags in rows that fit the layout's width; a tap hands the keyword on.
 */
public class TagLayoutHelper {

	public interface OnTagClickListener {
		void onTagClick(String text);
	}

	/** Adds one horizontal row after another to the vertical layout, each filled with as many tags as fit. */
	public static void addTags(Activity activity, LinearLayout layout, List<String> tags, final OnTagClickListener listener) {
		// A null list adds nothing.
		if (tags == null) {
			return;
		}
		int padding = DensityUtil.dip2px(10);
		int margin = DensityUtil.dip2px(8);
		// The budget is the screen width less 32dp.
		int available = activity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(32);
		LinearLayout row = null;
		int used = 0;
		for (final String tag : tags) {
			TextView tv = new TextView(activity);
			tv.setText(tag);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(activity.getResources().getColor(R.color.ql_text_black_66));
			tv.setBackgroundResource(R.drawable.bg_search_box);
			tv.setPadding(padding, padding / 2, padding, padding / 2);
			tv.setSingleLine(true);
			// The estimate is the text width plus both side paddings plus the right margin. For
			// example, with text 60px, padding 20 and margin 16, it is 60+40+16=116.
			int width = (int) tv.getPaint().measureText(tag) + 2 * padding + margin;
			// A new row starts for the first tag, or when this tag would pass the budget. A tag
			// wider than the budget therefore sits alone in its own row, and the next tag also
			// starts a fresh row.
			if (row == null || used + width > available) {
				row = new LinearLayout(activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(row);
				used = 0;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// There is no left margin; the right margin here is the same margin counted into the
			// width estimate.
			params.setMargins(0, margin / 2, margin, margin / 2);
			row.addView(tv, params);
			used += width;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each listener captures its own tag, so a click reports that tag's text.
					listener.onTagClick(tag);
				}
			});
		}
	}
}
