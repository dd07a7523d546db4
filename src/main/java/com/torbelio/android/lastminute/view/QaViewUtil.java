/*
 * Static helpers that build loading indicators and style a title and description pair of text
 * views. Both loading factories create a QaLoadingView at a fixed pixel size from QaDimenConstant
 * and share the same foreground image. Only the big one gets a background. setTitleMutiMargin
 * chooses one of three styles based on which texts are empty.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

public class QaViewUtil implements QaDimenConstant {

	/**
	 * 大号的loading
	 */
	public static QaLoadingView getLoadingViewBig(Context context) {
		final QaLoadingView qaLoadingView = new QaLoadingView(context, DP_40_PX);
		qaLoadingView.setAnimBgImage(R.drawable.ic_loading_yuan_gray);
		qaLoadingView.setAnimForeImage(R.drawable.ic_loadiing_zhen);
		qaLoadingView.setBackgroundResource(R.drawable.bg_qa_loading);

		return qaLoadingView;
	}

	/**
	 * 白色的loading
	 */
	public static QaLoadingView getListLoadMoreLoading(Context context) {
		final QaLoadingView qaLoadingView = new QaLoadingView(context, DP_20_PX);
		qaLoadingView.setAnimBgImage(R.drawable.ic_loading_yuan_white);
		qaLoadingView.setAnimForeImage(R.drawable.ic_loadiing_zhen);

		return qaLoadingView;
	}

	public static void setTitleMutiMargin(TextView tvTitle, TextView tvDesc) {
		CharSequence title = tvTitle.getText();
		CharSequence desc = tvDesc.getText();

		// When both texts are present, the title is regular weight at text_17. The description is
		// regular at text_14 and pulled up by three DP_1_PX through a negative top margin.
		if (!TextUtil.isEmpty(title) && !TextUtil.isEmpty(desc)) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getResources().getDimensionPixelSize(R.dimen.text_17));
			tvTitle.setTypeface(Typeface.DEFAULT);
			ViewUtil.showView(tvTitle);

			tvDesc.setTypeface(Typeface.DEFAULT);
			tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDesc.getResources().getDimensionPixelSize(R.dimen.text_14));
			// This cast requires tvDesc to sit in a LinearLayout; otherwise it throws
			// ClassCastException.
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();
			llp.topMargin = -DP_1_PX * 3;

			tvDesc.setLayoutParams(llp);
			ViewUtil.showView(tvDesc);
		} else if (TextUtil.isEmpty(title)) {
			ViewUtil.goneView(tvTitle);
			tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getResources().getDimensionPixelSize(R.dimen.text_17));
			tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();
			llp.topMargin = 0;

			tvDesc.setLayoutParams(llp);

			ViewUtil.showView(tvDesc);
		} else {
			ViewUtil.goneView(tvDesc);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getResources().getDimensionPixelSize(R.dimen.text_17));
			tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

			ViewUtil.showView(tvTitle);
		}
	}

}
