/*
 * Shows a topic's deals in a RecyclerView, optionally followed by one trailing "more" cell.
 * Positions below data.size() are deal cells, and the single position after them is the more cell.
 * Both kinds report taps through the same OnItemViewClickListener, so a listener can tell them
 * apart by comparing the position with the deal count.
 */
package com.torbelio.android.lastminute.adapter.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a topic's deals (view type 0), ended by a "more" cell (view type 1) when asked for; a tap reports the
 * position.
 */
public class TopicProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final boolean			withMore;
	private List<DealItem>			data	= new ArrayList<>();
	private OnItemViewClickListener	listener;

	public TopicProductAdapter(boolean withMore) {
		this.withMore = withMore;
	}

	public void setData(List<DealItem> data) {
		this.data = data == null ? new ArrayList<DealItem>() : data;
		notifyDataSetChanged();
	}

	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 deals and withMore true, positions 0 to 2 give type 0 and position 3 gives type
		// 1. Without withMore, position 3 never exists.
		return position < data.size() ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return data.size() + (withMore ? 1 : 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), viewType == 0 ? R.layout.item_topic_product : R.layout.item_topic_product_more, null);
		// An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Child views
		// are looked up on each bind rather than cached.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			DealItem deal = data.get(position);
			FrescoUtil.displayDraweeViewFromNet((SimpleDraweeView) holder.itemView.findViewById(R.id.sdvProduct), deal.getPic());
			((QaTextView) holder.itemView.findViewById(R.id.tvProductTitle)).setText(deal.getTitle());
			((QaTextView) holder.itemView.findViewById(R.id.tvProductPrice)).setText(PriceReplaceHtml.getPriceSpaned(deal.getPrice()));
		}
		// The more cell gets a listener too but binds no data.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read when the tap happens, so it reflects any moves since
					// binding.
					listener.onItemViewClick(holder.getAdapterPosition(), v);
				}
			}
		});
	}
}
