/*
 * Builds loading views and styles title/subtitle pairs. Implementing QaDimenConstant lets this
 * class use the dp pixel constants without qualifying them. The loading factories differ only in
 * their arguments and images. setTitleMutiMargin picks a layout based on which of the two texts is
 * non-empty, so it must run after both texts are set.
 */
package com.torbelio.android.lastminute.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.view.QaLoadingView;
import com.torbelio.android.lastminute.view.QlLoadingView;

public class QaViewUtil implements QaDimenConstant {

	/**
	 * 大的加载框
	 * 
	 * @param context
	 * @return
	 */
	public static QaLoadingView getLoadingViewBig(Context context) {
		// Passes DP_40_PX, twice the DP_20_PX used by the list load-more loader, and adds a
		// background drawable that loader lacks.
		QaLoadingView loadingBigView = new QaLoadingView(context, DP_40_PX);
		loadingBigView.setAnimBgImage(R.drawable.ic_loading_yuan_gray);
		loadingBigView.setAnimForeImage(R.drawable.ic_loadiing_zhen);
		loadingBigView.setBackgroundResource(R.drawable.bg_qa_loading);
		return loadingBigView;
	}


	/**
	 * list最下面加载更多时显示的loading
	 * 
	 * @param context
	 * @return
	 */
	public static QaLoadingView getListLoadMoreLoading(Context context) {
		QaLoadingView loadingView = new QaLoadingView(context, DP_20_PX);
		loadingView.setAnimBgImage(R.drawable.ic_loading_yuan_white);
		loadingView.setAnimForeImage(R.drawable.ic_loadiing_zhen);
		return loadingView;
	}

	/**
	 * 获取loading View
	 * 
	 * @param context
	 * @return
	 */
	public static QlLoadingView getQlLoadingView(Context context) {
		// Passes true and -100 as given; the load-more variant below passes false and DP_20_PX
		// instead.
		return new QlLoadingView(context, true, -100);
	}

	/**
	 * 更多loading View
	 * 
	 * @param context
	 * @return
	 */
	public static QlLoadingView getQlLoadingMoreView(Context context) {
		return new QlLoadingView(context, false, DP_20_PX);
	}


	/**
	 * 设置带副标题的主、副标题View的字号、字体和margin
	 * 
	 * @param headline
	 * @param subHeadline
	 */
	public static void setTitleMutiMargin(TextView headline, TextView subHeadline) {
		CharSequence textHeadLine = headline.getText();
		CharSequence textSubHeadLine = subHeadline.getText();

		// When both texts are present, the headline gets the 17 size in regular weight, and the
		// subheadline gets the 14 size in regular weight with a -3dp top margin; for example, the
		// margin is -9px when DP_1_PX is 3.
		if (!TextUtil.isEmpty(textHeadLine) && !TextUtil.isEmpty(textSubHeadLine)) {

			headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline.getResources().getDimensionPixelSize(R.dimen.text_17));
			headline.setTypeface(Typeface.DEFAULT);
			ViewUtil.showView(headline);

			subHeadline.setTypeface(Typeface.DEFAULT);
			subHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, subHeadline.getResources().getDimensionPixelSize(R.dimen.text_14));
			// The cast requires the subheadline's parent to be a LinearLayout; any other layout
			// params type throws ClassCastException.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subHeadline.getLayoutParams();
			layoutParams.topMargin = -3 * DP_1_PX;
			subHeadline.setLayoutParams(layoutParams);
			ViewUtil.showView(subHeadline);

		} else if (TextUtil.isEmpty(textHeadLine)) {
			ViewUtil.goneView(headline);

			subHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline.getResources().getDimensionPixelSize(R.dimen.text_17));
			subHeadline.setTypeface(Typeface.DEFAULT_BOLD);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subHeadline.getLayoutParams();
			// Resets the -3dp margin that an earlier call in the two-line case may have left.
			layoutParams.topMargin = 0;
			subHeadline.setLayoutParams(layoutParams);
			ViewUtil.showView(subHeadline);

		} else {
			// Here only the headline has text, so the empty subheadline is hidden and the headline
			// becomes size 17 in bold.
			ViewUtil.goneView(subHeadline);
			headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, headline.getResources().getDimensionPixelSize(R.dimen.text_17));
			headline.setTypeface(Typeface.DEFAULT_BOLD);
			ViewUtil.showView(headline);
		}

	}

}
