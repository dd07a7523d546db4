/*
 * Shows one filter group's options as a single-select row of text chips, and mSelectedPosition is
 * the only selection state. A tap moves the selection, copies it into the attached pop window,
 * rebinds the old and new chips and then calls the click listener. asynchSeltedByFilter sets the
 * selection from an outside map of keys to values, and setParamHelper writes the current choice
 * into request parameters. setData resets the selection to the first option but does not notify
 * the list, so the caller must refresh it afterwards.
 */
package com.torbelio.android.jinnang.adapter.deal.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.window.pop.DealMoreOptionsPopWindow;

import java.util.Map;

public class FilterOutAdapter extends RecyclerView.Adapter<FilterOutAdapter.ViewHolder> {

	/**
	 * Index into mData's list. It is 0 after setData and whenever the outside map has no value for
	 * this group's key.
	 */
	private int									mSelectedPosition	= 0;

	OnItemViewClickListener						mOnItemClick;

	DealFilterList.FilterEntity.ExtraEntity		mData;
	private DealMoreOptionsPopWindow			mFilterPop;
	private RecyclerView.LayoutManager			mLayoutManager;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
		return new ViewHolder(ViewUtil.inflateLayout(R.layout.item_deal_filter_out));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.textView.setText(mData.getList().get(position).getLabel());
		// The selected chip gets the checked background and white text, and every other chip gets
		// the normal background and gray text. Both branches set both properties, so a recycled
		// holder never keeps an earlier chip's style.
		if (mSelectedPosition == position) {
			holder.textView.setBackgroundDrawable(holder.textView.getResources().getDrawable(R.drawable.bg_filter_out_checked));
			holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.white_normal));
		} else {
			holder.textView.setBackgroundDrawable(holder.textView.getResources().getDrawable(R.drawable.bg_filter_out_nor));
			holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.ql_gray_trans_80));
		}
		// Only the first chip gets a 10dp left margin, which gives the row a leading gap. Every
		// chip has a 10dp right gap.
		if (position == 0) {
			((RelativeLayout.LayoutParams) holder.textView.getLayoutParams()).setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
		} else {
			((RelativeLayout.LayoutParams) holder.textView.getLayoutParams()).setMargins(0, 0, DensityUtil.dip2px(10), 0);
		}
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time. The old index is saved before the
				// change so that both chips can be rebound.
				int lastSelection = mSelectedPosition;
				if (mSelectedPosition == position) {
					return;//重复点击直接返回
				}
				mSelectedPosition = position;
				if (mFilterPop != null) {
					// Sends this group's key and the newly chosen value to the pop window so that
					// its own selection matches.
					mFilterPop.asynchSelections(mData.getKey(), getItem(mSelectedPosition).getValue());
				}
				notifyItemChanged(mSelectedPosition);
				notifyItemChanged(lastSelection);
				if (mOnItemClick != null) {
					mOnItemClick.onItemViewClick(position, v);
				}
			}

		});
	}

	@Override
	public int getItemCount() {
		if (mData == null) {
			return 0;
		}
		return CollectionUtil.size(mData.getList());
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		QaTextView	textView;

		public ViewHolder(View itemView) {
			super(itemView);
			textView = (QaTextView) itemView.findViewById(R.id.tvFilter);
		}
	}

	public void setData(DealFilterList.FilterEntity.ExtraEntity data) {
		this.mData = data;
		mSelectedPosition = 0;
	}

	public void setOnItemClick(OnItemViewClickListener mOnItemClick) {
		this.mOnItemClick = mOnItemClick;
	}

	public void setParamHelper(DealListParamsHelper filterParamsHelper) {
		// Adds nothing when there is no data, when the selection is out of range, or when no
		// helper is given.
		DealFilterList.FilterEntity.ExtraEntity.ListEntity listEntity = getItem(mSelectedPosition);
		if (listEntity == null || filterParamsHelper == null) {
			return;
		}
		filterParamsHelper.addExtraParams(mData.getKey(), listEntity.getValue());
	}

	public void asynchSeltedByFilter(Map<String, String> selectedParams) {
		if (mData == null || CollectionUtil.size(mData.getList()) == 0) {
			return;
		}
		// Example: with values a, b and c, a map holding c for this key selects index 2. A null
		// map, or a map without the key, selects 0. A value that matches no option leaves the
		// previous selection in place.
		int lastSelection = mSelectedPosition;
		String currentValue = null;
		if (selectedParams == null) {
			mSelectedPosition = 0;
		} else {
			currentValue = selectedParams.get(mData.getKey());
		}
		if (currentValue != null) {
			for (int i = 0; i < CollectionUtil.size(mData.getList()); i++) {
				if (currentValue.equals(mData.getList().get(i).getValue())) {
					mSelectedPosition = i;
					break;
				}
			}
		} else {
			mSelectedPosition = 0;
		}
		// Rebinds the chips and scrolls only when the index has actually moved.
		if (lastSelection != mSelectedPosition) {
			notifyItemChanged(lastSelection);
			notifyItemChanged(mSelectedPosition);
			if (mLayoutManager != null) {
				mLayoutManager.scrollToPosition(mSelectedPosition >= 0 ? mSelectedPosition : 0);
			}
		}
	}

	public DealFilterList.FilterEntity.ExtraEntity.ListEntity getItem(int position) {
		// Returns null when there is no data, when the index is negative, or when it is at or past
		// the list size, such as 3 in a list of three.
		if (mData == null) {
			return null;
		}
		if (position < 0) {
			return null;
		}
		if (CollectionUtil.size(mData.getList()) > position) {
			return mData.getList().get(position);
		}
		return null;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}

	public void setFilterPop(DealMoreOptionsPopWindow filterPop) {
		mFilterPop = filterPop;
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		mLayoutManager = layoutManager;
	}
}
