/*
 * Shows a horizontal row of advert cover images, each decoded at 100 x 57 dp. The bind step sets
 * position-dependent margins, loads the cover, and attaches a click listener that reports the
 * bound position to an optional outside listener. Data is a plain list set from outside. Item
 * lookups outside its range give null.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.List;

public class TravelNeedsRvAdapter extends RecyclerView.Adapter<TravelNeedsRvAdapter.ViewHolder> {


    List<AdverInfo> mData;
    OnItemViewClickListener mItemClickListner;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtil.inflateLayout(R.layout.item_travel_needs);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cast requires the image's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.sdvImg.getLayoutParams();
        // The first image gets a 10 dp left margin and a 5 dp right margin, the last gets a 10 dp
        // right edge, and the others get 5 dp gaps. A single item matches the first branch only.
        if (position == 0) {
            lp.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(5), 0);
        } else if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        } else {
            lp.setMargins(0, 0, DensityUtil.dip2px(5), 0);
        }
        FrescoUtil.resizeInAdapter(holder.sdvImg, getItem(position).getCover(), DensityUtil.dip2px(100), DensityUtil.dip2px(57));

        // A new listener is attached on every bind and captures that bind's position. The index
        // reported is therefore the one the view was last bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(null != mItemClickListner){
                    mItemClickListner.onItemViewClick(position,v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the data size with no extra slots.
        return CollectionUtil.size(mData);
    }

    public void setData(List<AdverInfo> data) {
        mData = data;
    }

    public List<AdverInfo> getData() {
        return mData;
    }

    public void setOnItemClickListner(OnItemViewClickListener listner){
        mItemClickListner = listner;
    }

    public AdverInfo getItem(int index) {
        // Gives null for negative or too-large indexes instead of throwing.
        return index >= 0 && index < CollectionUtil.size(mData) ? mData.get(index) : null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvImg;

        public ViewHolder(final View itemView) {
            super(itemView);
            sdvImg = (SimpleDraweeView) itemView.findViewById(R.id.sdvImg);
        }
    }
}
