/*
 * Renders each CityFunBlock as one row whose item views are rebuilt on every bind. ExAdapter gets
 * a BlockHolder from getViewHolder, which inflates the block layout and finds the title and item
 * container. Its invalidateConvertView then colours the title, merges the block's three item lists
 * and inflates one clickable row per item. The Activity passed in is used both to inflate those
 * rows and to open item links.
 */
package com.torbelio.android.lastminute.adapter.category;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.category.CategoryBaseInfoBean;
import com.torbelio.android.lastminute.bean.category.CityFunBlock;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The city fun page's blocks: a titled block a row (in its colour), listing its places, topics and tours; a tap opens
 * the item's link.
 */
public class CityFunAdapter extends ExAdapter<CityFunBlock> {

	private final Activity activity;

	public CityFunAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new BlockHolder();
	}

	class BlockHolder extends ExViewHolderBase {
		QaTextView		tvTitle;
		LinearLayout	llItems;

		@Override
		public int getConvertViewRid() {
			return R.layout.item_cityfun_block;
		}

		@Override
		public void initConvertView(View convertView) {
			tvTitle = (QaTextView) convertView.findViewById(R.id.tvBlockTitle);
			llItems = (LinearLayout) convertView.findViewById(R.id.llBlockItems);
		}

		@Override
		public void invalidateConvertView() {
			CityFunBlock block = getItem(mPosition);
			tvTitle.setText(block.getTitle());
			try {
				// A colour string that is missing or malformed falls back to dark grey instead of
				// failing the bind.
				tvTitle.setTextColor(Color.parseColor(block.getColor()));
			} catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
				tvTitle.setTextColor(Color.DKGRAY);
			}
			List<CategoryBaseInfoBean> items = new ArrayList<>();
			// The lists are joined in the order poi, topic, to, and a null list is skipped, so a
			// block whose three lists are all null shows only its title.
			for (List<CategoryBaseInfoBean> part : new List[] {block.getBlocks_info_poi(), block.getBlocks_info_topic(), block.getBlocks_info_to()}) {
				if (part != null) {
					items.addAll(part);
				}
			}
			// A recycled convert view still holds the previous block's rows, so they are removed
			// before new ones are added.
			llItems.removeAllViews();
			for (final CategoryBaseInfoBean item : items) {
				View row = View.inflate(activity, R.layout.item_channel_poi_deal, null);
				FrescoUtil.displayDraweeViewFromNet((SimpleDraweeView) row.findViewById(R.id.sdvDeal), item.getImg());
				((QaTextView) row.findViewById(R.id.tvDealTitle)).setText(item.getTitle());
				((QaTextView) row.findViewById(R.id.tvDealPrice)).setText(item.getSubtitle());
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewUrlUtil.getUrlDistribute(activity, item.getUrl(), false, "", null, false);
					}
				});
				llItems.addView(row);
			}
		}
	}
}
