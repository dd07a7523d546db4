package com.torbelio.android.jinnang.activity.hotel;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.torbelio.android.jinnang.R;

/**
 * The hotel stars to filter a list by (all, three, four, five) in a row; the chosen one is marked with the list's
 * count, and a tap tells the listener the star picked ("" for all).
 */
public class StarFilterHoriScrollView extends HorizontalScrollView {

    private static final String[] STARS = {"", "3", "4", "5"};
    private static final int[] NAMES = {R.string.hotel_star_all, R.string.hotel_star_3, R.string.hotel_star_4,
            R.string.hotel_star_5};

    public interface OnItemClickListener {
        void onItemClick(String selectedStar);
    }

    private final LinearLayout mLlStars;
    private OnItemClickListener mListener;

    public StarFilterHoriScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mLlStars = new LinearLayout(context);
        addView(mLlStars);
        for (int i = 0; i < STARS.length; i++) {
            final String star = STARS[i];
            TextView tvStar = new TextView(context);
            tvStar.setTag(star);
            tvStar.setPadding(DensityUtil.dip2px(14), DensityUtil.dip2px(10), DensityUtil.dip2px(14), DensityUtil.dip2px(10));
            tvStar.setTextColor(getResources().getColorStateList(R.color.selector_text_black_green54));
            tvStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(star);
                    }
                }
            });
            mLlStars.addView(tvStar);
        }
        invalidate("", "");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Marks the chosen star, with the count of hotels the list holds for it. */
    public void invalidate(String total, String star) {
        for (int i = 0; i < STARS.length; i++) {
            TextView tvStar = (TextView) mLlStars.getChildAt(i);
            boolean chosen = STARS[i].equals(star);
            String name = getResources().getString(NAMES[i]);
            tvStar.setText(chosen && total != null && !total.isEmpty() ? name + "(" + total + ")" : name);
            tvStar.setSelected(chosen);
        }
    }
}
