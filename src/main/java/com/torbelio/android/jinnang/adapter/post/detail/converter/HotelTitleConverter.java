/*
 * Binds the header of a hotel post: the author's avatar and name, plus a "go to detail" button
 * whose label and style depend on the post type. Hotel packages get a "more packages" label whose
 * visibility comes from the package view holder. Other posts get either a gold trophy "full
 * ranking" style when the recommendation type is "1", or a plain purple "more hotels" style.
 * Clicks on the button are routed to the holder's click listener, which is registered once in
 * init.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.UgcHotelPackageViewHolder;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelTitleConverter extends BaseDetailConverter<UgcDetail, BaseViewHolder> {

    private FrescoImageView mIvAuthor;
    private TextView mTvAuthorName, mTvGoToDetail;

    public HotelTitleConverter(BaseViewHolder holder, View hostLayout) {
        super(holder, hostLayout);
    }

    @Override
    public void init(BaseViewHolder holder, View hostLayout) {
        // With a missing holder or layout no views are looked up, and the fields stay null.
        if (hostLayout == null || holder == null) {
            return;
        }
        mIvAuthor = hostLayout.findViewById(R.id.ivAuthor);
        mTvAuthorName = hostLayout.findViewById(R.id.tvAuthorName);
        mTvGoToDetail = hostLayout.findViewById(R.id.tvGoDetail);
        holder.addOnClickListener(R.id.tvGoDetail);
    }

    @Override
    public void convert(UgcDetail t, int position) {
        mIvAuthor.setImageURI(t.getAvator());
        mTvAuthorName.setText(t.getUsername());
        boolean isHotelPackage = t.isHotelPackage();
        if (isHotelPackage) {
            if (mHostHolder instanceof UgcHotelPackageViewHolder) {
                // INVISIBLE keeps the button's space in the layout so the header does not shift
                // when it is hidden; for other holder types the visibility is left as it is.
                mTvGoToDetail.setVisibility(((UgcHotelPackageViewHolder) mHostHolder).isShowMorePackages() ? View.VISIBLE :
                        View.INVISIBLE);
            }
            mTvGoToDetail.setText("更多套餐");
        } else {
            // Each non-package branch sets text, color, background and icon together, so a
            // recycled view never keeps the other branch's style.
            if ("1".equals(t.getRectype())) {
                mTvGoToDetail.setText("完整榜单");
                mTvGoToDetail.setTextColor(ResourcesUtil.getColor(R.color.hotel_selecton_gold3));
                mTvGoToDetail.setBackgroundResource(R.drawable.shape_bg_corner_stroke_gold);
                mTvGoToDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_trophy, 0, 0, 0);
            } else {
                mTvGoToDetail.setText("更多酒店");
                mTvGoToDetail.setTextColor(ResourcesUtil.getColor(R.color.hotel_purple));
                mTvGoToDetail.setBackgroundResource(R.drawable.shape_bg_corner_stroke_purple);
                mTvGoToDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDetachedFormWindow() {
    }
}
