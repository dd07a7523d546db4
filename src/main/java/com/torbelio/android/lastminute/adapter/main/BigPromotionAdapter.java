/*
 * Shows a horizontal RecyclerView strip of promotion mall images, each sized to 134 by 96 dp and
 * opening its URL when tapped. setData only stores the list reference, which getItemCount, getItem
 * and onBindViewHolder then read, so the RecyclerView shows a new list only after the caller
 * notifies it. Binding sets margins by position, loads the image and installs a click listener.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.main.HomePromotionMallItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class BigPromotionAdapter extends RecyclerView.Adapter<BigPromotionAdapter.ViewHolder> {
    List<HomePromotionMallItem> mData;

    Activity mActivity;

    public BigPromotionAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = ViewUtil.inflateLayout(R.layout.item_promotion_mall);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.simpleDraweeView.getLayoutParams();
        // The first card gets 10 dp on both sides and every later card 10 dp on its right only.
        // With three items the strip reads 10, card, 10, card, 10, card, 10 dp.
        if (position == 0) {
            params.setMargins(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
        } else if (position == getItemCount() - 1) {
            params.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        } else {
            params.setMargins(0, 0, DensityUtil.dip2px(10), 0);
        }
        // Captured as final so the click handler acts on the item bound here.
        final HomePromotionMallItem item = getItem(position);
        FrescoUtil.resizeInAdapter(holder.simpleDraweeView, item.getImg(), DensityUtil.dip2px(134), DensityUtil.dip2px(96));
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is stored only when it has non-blank text; blank or whitespace-only
                // values leave the stored one unchanged.
                if (!TextUtil.isEmptyTrim(item.getRa_n_model())) {
                    RaUtils.getmRa().storeRaNmodel(item.getRa_n_model());
                }
                UmengAgent.onEvent(mActivity, "HomepageTopsale");
                WebViewUrlUtil.getUrlDistribute(mActivity, item.getUrl(), false, "", null, false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mData);
    }

    public void setData(List<HomePromotionMallItem> data) {
        this.mData = data;
    }

    public List<HomePromotionMallItem> getData() {
        return mData;
    }

    public HomePromotionMallItem getItem(int position) {
        // Positions outside the list return null instead of throwing; with three items, position 3
        // or -1 gives null.
        return (position >= 0 && position < CollectionUtil.size(mData)) ? mData.get(position) : null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdvImg);
        }
    }
}
