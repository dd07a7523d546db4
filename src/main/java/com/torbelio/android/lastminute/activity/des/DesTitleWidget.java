/*
 * Runs a title bar with back, search and right-hand buttons whose background fades in as alpha
 * changes. onCreateView wraps one green drawable in a LayerDrawable at alpha 0; setTitleAlpha
 * later puts it on the title layout, so it must run after onCreateView. Search and right-hand
 * clicks go to the widget's click listener with the tapped view, and back finishes the activity.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;

public class DesTitleWidget extends BaseWidget {

	@BindView(R.id.ic_left_image)
	ImageView	mIvBack;
	@BindView(R.id.ll_search)
	RelativeLayout	mLlSearch;
	@BindView(R.id.tv_right)
	QaTextView		mTvRight;
	@BindView(R.id.llTitleLayout)
	LinearLayout	mLlTitleLayout;
	@BindView(R.id.bgSearch)
	ImageView		mBgSearch;
	@BindView(R.id.tvSearchHint)
	QaTextView		tvSearchHint;

	/**
	 * Starts at 0, so an unforced first call with 0 changes nothing and the layout keeps its
	 * inflated background.
	 */
	private int currentAlpha = 0;

	private LayerDrawable backgroundDrawable;

	public DesTitleWidget(Activity context) {
		super(context);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		View view = ViewUtils.inflateLayout(R.layout.view_des_title, null);
		ButterKnife.bind(this, view);
		final Drawable draItem0 = getActivity().getResources().getDrawable(R.drawable.bg_green_change1);
		backgroundDrawable = new LayerDrawable(new Drawable[]{draItem0});
		draItem0.setAlpha(0);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.bind(this, getContentView()).unbind();
	}

	@OnClick(R.id.tv_right)
	void gotoAllProducts() {
		callbackWidgetViewClickListener(mTvRight);
	}

	@OnClick(R.id.ll_search)
	void gotoSearch() {
		callbackWidgetViewClickListener(mLlSearch);
	}

	@OnClick(R.id.ic_left_image)
	void finish(){
		getActivity().finish();
	}

	/**
	 * Clamps alpha to 0..255 (300 becomes 255, -5 becomes 0), skips a value equal to the last one
	 * unless forced, and returns whether anything was applied.
	 */
	public boolean setTitleAlpha(int alpha, boolean forceSetAlpha) {
		if (alpha < 0) {
			alpha = 0;
		}
		if (alpha > 255) {
			alpha = 255;
		}
		if (currentAlpha == alpha && !forceSetAlpha) {

		} else {
			backgroundDrawable.getDrawable(0).setAlpha(alpha);
			currentAlpha = alpha;
			// Above 160, for example 161, the search box switches to bg_search_box; 160 and below
			// use bg_home_title_search.
			if (alpha > 160) {
				mBgSearch.setBackgroundResource(R.drawable.bg_search_box);
			} else {
				mBgSearch.setBackgroundResource(R.drawable.bg_home_title_search);
			}

			mLlTitleLayout.setBackgroundDrawable(backgroundDrawable);
			return true;
		}
		return false;
	}
}
