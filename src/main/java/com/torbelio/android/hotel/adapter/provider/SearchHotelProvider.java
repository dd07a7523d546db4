package com.torbelio.android.hotel.adapter.provider;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.view.FlowLayout;

import java.util.List;

/**
 * The hotel row of the search results; its tag chips are also drawn on the hotel share picture.
 */
public class SearchHotelProvider {

    /** Replaces the layout's children with one chip for each non-empty tag. */
    public static void createHotelTagView(List<String> tags, FlowLayout tagGroup, boolean clickable) {
        tagGroup.removeAllViews();
        for (int i = 0; i < CollectionUtil.size(tags); i++) {
            String tag = tags.get(i);
            if (TextUtil.isEmpty(tag)) {
                continue;
            }
            TextView tv = new TextView(tagGroup.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4), 0);
            tv.setTextColor(Color.parseColor("#FF3A5FCD"));
            tv.setBackgroundColor(Color.parseColor("#FFEEF2FB"));
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(18)));
            tv.setClickable(clickable);
            tv.setText(tag);
            tagGroup.addView(tv);
        }
    }
}
