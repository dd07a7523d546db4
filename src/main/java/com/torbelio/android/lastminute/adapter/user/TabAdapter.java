/*
 * Horizontal text tabs for a RecyclerView. Each cell is a centred TextView built in code, coloured
 * green when its position equals selectedPosition and grey otherwise. A tap records the new
 * selection and rebinds every cell so that only one tab is green, then forwards the index to the
 * optional listener.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.DensityUtil;
import com.torbelio.android.lastminute.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs over the favourites: one text per category; the tapped one is marked selected.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

	private final List<String> tabs = new ArrayList<>();
	private OnItemClickListener onItemClickListener;
	/**
	 * Starts at 0, so the first tab shows as selected until a tap; setData leaves it unchanged.
	 */
	private int selectedPosition;

	/**
	 * Copies the entries into the held list instead of keeping the caller's list. It does not
	 * notify, so the caller must refresh the adapter.
	 */
	public void setData(List<String> data) {
		tabs.clear();
		if (data != null) {
			tabs.addAll(data);
		}
	}

	public String getItem(int position) {
		return tabs.get(position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tab = new TextView(parent.getContext());
		tab.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(16);
		tab.setPadding(padding, 0, padding, 0);
		// Each tab fills the RecyclerView's height, and its width wraps the text plus 16dp of
		// padding on each side.
		tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return new TabHolder(tab);
	}

	@Override
	public void onBindViewHolder(final TabHolder holder, int position) {
		TextView tab = (TextView) holder.itemView;
		tab.setText(tabs.get(position));
		tab.setTextColor(tab.getResources().getColor(position == selectedPosition ? R.color.ql_green : R.color.ql_text_black_66));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int clicked = holder.getAdapterPosition();
				selectedPosition = clicked;
				notifyDataSetChanged();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(clicked, v);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return tabs.size();
	}

	static class TabHolder extends RecyclerView.ViewHolder {
		TabHolder(View itemView) {
			super(itemView);
		}
	}
}
