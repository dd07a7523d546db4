/*
 * Binds a list of AdverInfo entries to RecyclerView cells, each showing a network logo over a
 * name, and forwards taps to an optional OnItemClickListener. setData replaces the backing list
 * without notifying the RecyclerView, so callers must call a notify method themselves after
 * changing the data.
 */
package com.torbelio.android.lastminute.adapter.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cruise companies of the cruise channel in one row: each a logo over its name; a tap reports its position.
 */
public class CruiseCompanyAdapter extends RecyclerView.Adapter<CruiseCompanyAdapter.CompanyHolder> {

	private List<AdverInfo>		data	= new ArrayList<>();
	private OnItemClickListener	listener;

	public void setData(List<AdverInfo> data) {
		// A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
		// check.
		this.data = data == null ? new ArrayList<AdverInfo>() : data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CompanyHolder(View.inflate(parent.getContext(), R.layout.item_cruise_company, null));
	}

	@Override
	public void onBindViewHolder(final CompanyHolder holder, int position) {
		AdverInfo company = data.get(position);
		FrescoUtil.displayDraweeViewFromNet(holder.logo, company.getCover());
		holder.name.setText(company.getName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read when the tap happens rather than captured at bind time,
					// so it stays right after items move. It can be RecyclerView.NO_POSITION while
					// the cell is being removed.
					listener.onItemClick(holder.getAdapterPosition(), v);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	static class CompanyHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView	logo;
		QaTextView			name;

		CompanyHolder(View itemView) {
			super(itemView);
			logo = (SimpleDraweeView) itemView.findViewById(R.id.sdvCompany);
			name = (QaTextView) itemView.findViewById(R.id.tvCompany);
		}
	}
}
