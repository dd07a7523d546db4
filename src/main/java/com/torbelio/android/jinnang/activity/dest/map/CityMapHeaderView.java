/*
 * A row of map filter tabs (sights, food, shopping, leisure, more) in a city map header. A tap
 * reports a category id to an optional listener, marks that tab as selected and logs an analytics
 * event. mCurPosition lets a repeated tap on the already chosen tab do nothing. setSelection lets
 * outside code sync the highlighted tab without calling the listener or changing mCurPosition.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.PoiCategory;
import com.torbelio.android.lib.util.UmengAgent;

public class CityMapHeaderView extends ExViewWidget implements View.OnClickListener {

	private View				mTvView;
	private View				mTvFood;
	private View				mTvShopping;
	private View				mTvActivity;
	private View				mFlMore;
	/**
	 * -1 means no tab chosen, so the first tap on any tab fires. Values 0 to 3 are the four
	 * category tabs and 4 is "more".
	 */
	private int					mCurPosition					= -1;
	private onDealListTitleClickListner	onDealTitleClickListner;

	public CityMapHeaderView(Activity activity, View contentView) {
		super(activity, contentView);
	}

	public interface onDealListTitleClickListner {
		void onItemClick(String categoryId);
	}


	public onDealListTitleClickListner getOnDealTitleClickListner() {
		return onDealTitleClickListner;
	}

	/**
	 * May stay null; taps then still update the selection and log events.
	 */
	public void setOnDealTitleClickListner(onDealListTitleClickListner onDealTitleClickListner) {
		this.onDealTitleClickListner = onDealTitleClickListner;
	}

	@Override
	protected void onInitView(View contentView, Object... args) {
		mTvView = contentView.findViewById(R.id.tvView);
		mTvFood = contentView.findViewById(R.id.tvFood);
		mTvShopping = contentView.findViewById(R.id.tvShopping);
		mTvActivity = contentView.findViewById(R.id.tvActivity);
		mFlMore = contentView.findViewById(R.id.flMore);

		mTvView.setOnClickListener(this);
		mTvFood.setOnClickListener(this);
		mTvShopping.setOnClickListener(this);
		mTvActivity.setOnClickListener(this);
		mFlMore.setOnClickListener(this);
	}

	private void clearSelectStatus() {
		mTvView.setSelected(false);
		mTvFood.setSelected(false);
		mTvShopping.setSelected(false);
		mTvActivity.setSelected(false);
		mFlMore.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvView:
			// A repeat tap on the current tab is ignored. Otherwise the listener is called first,
			// and then only this tab is left selected.
			if (mCurPosition != 0) {
				if (onDealTitleClickListner != null) {
					onDealTitleClickListner.onItemClick(PoiCategory.VIEW.id);
				}
				clearSelectStatus();
				mTvView.setSelected(true);
				mCurPosition = 0;

				UmengAgent.onEvent(getActivity(),"FilterAttraction_CityMap");
			}
			break;
		case R.id.tvFood:
			if (mCurPosition != 1) {
				if (onDealTitleClickListner != null) {
					onDealTitleClickListner.onItemClick(PoiCategory.FOOD.id);
				}
				clearSelectStatus();
				mTvFood.setSelected(true);
				mCurPosition = 1;

				UmengAgent.onEvent(getActivity(),"FilterFood_CityMap");
			}
			break;
		case R.id.tvShopping:
			if (mCurPosition != 2) {
				if (onDealTitleClickListner != null) {
					onDealTitleClickListner.onItemClick(PoiCategory.SHOPPING.id);
				}
				clearSelectStatus();
				mTvShopping.setSelected(true);
				mCurPosition = 2;

				UmengAgent.onEvent(getActivity(),"FilterShopping_CityMap");
			}

			break;
		case R.id.tvActivity:
			if (mCurPosition != 3) {
				if (onDealTitleClickListner != null) {
					onDealTitleClickListner.onItemClick(PoiCategory.FUN.id);
				}
				clearSelectStatus();
				mTvActivity.setSelected(true);
				mCurPosition = 3;

				UmengAgent.onEvent(getActivity(),"FilterLeisure_CityMap/");
			}
			break;
		// "more" has no repeat guard and changes no selected state, so it fires on every tap.
		// Setting 4 lets the next tap on the earlier tab fire again: after food (1) and then more,
		// tapping food calls the listener once more.
		case R.id.flMore:
			if (onDealTitleClickListner != null) {
				onDealTitleClickListner.onItemClick("more");
			}
			mCurPosition = 4;
			UmengAgent.onEvent(getActivity(),"FilterMoreCate_CityMap");
			break;
		}
	}
	
	
	/**
	 * A null or empty id changes nothing. Any id other than the four category ids highlights
	 * "more". mCurPosition is left unchanged, so after setSelection(FOOD) a food tap still fires
	 * unless food was the last tab tapped.
	 */
	public void setSelection(String categoryId){
		
		if(!TextUtil.isEmpty(categoryId)){
			clearSelectStatus();
			if(categoryId.equals(PoiCategory.VIEW.id))
			{
				mTvView.setSelected(true);
			}else if(categoryId.equals(PoiCategory.FOOD.id))
			{
				mTvFood.setSelected(true);
			}else if(categoryId.equals(PoiCategory.SHOPPING.id))
			{
				mTvShopping.setSelected(true);
			}else if(categoryId.equals(PoiCategory.FUN.id))
			{
				mTvActivity.setSelected(true);
			}else
			{
				mFlMore.setSelected(true);
			}
		}
	}
	
}
