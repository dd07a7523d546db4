/*
 * Turns each DesCityPoiDeals into one pager page, titled with the item's name. getItem(container,
 * position) builds a new vertical LinearLayout with one inflated row per deal, showing its
 * picture, title and formatted price. Tapping a row starts DealDetailActivity with that deal's id
 * and url.
 */
package com.torbelio.android.lastminute.adapter.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.destination.DesCityPoiDeals;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;

/**
 * One page a place of a channel page, titled with its name (the tab), listing its deals; a tap opens the deal.
 */
public class PoiPagerAdapter extends ExPagerAdapter<DesCityPoiDeals> {

	private final Activity activity;

	public PoiPagerAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// This getItem(int) is the inherited data lookup, which is different from the
		// view-building overload below.
		return getItem(position).getName();
	}

	@Override
	protected View getItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(activity);
		page.setOrientation(LinearLayout.VERTICAL);
		// A place with no deal list still gets an empty page, so the number of pages keeps
		// matching the data.
		if (getItem(position).getLastm_data() == null) {
			return page;
		}
		for (final DealItem deal : getItem(position).getLastm_data()) {
			View row = View.inflate(activity, R.layout.item_channel_poi_deal, null);
			FrescoUtil.displayDraweeViewFromNet((SimpleDraweeView) row.findViewById(R.id.sdvDeal), deal.getPic());
			((QaTextView) row.findViewById(R.id.tvDealTitle)).setText(deal.getTitle());
			((QaTextView) row.findViewById(R.id.tvDealPrice)).setText(PriceReplaceHtml.getPriceSpaned(deal.getPrice()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// deal is final so that each row's listener captures its own deal.
					DealDetailActivity.start(activity, deal.getId(), deal.getUrl());
				}
			});
			page.addView(row);
		}
		return page;
	}
}
