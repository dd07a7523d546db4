/*
 * Row holder that fills one post entry by handing the same UgcDetail and position to a user
 * converter, a media converter and, only when an ad belongs at that position, an ads converter.
 * The ad list comes from the owning UgcDetailListAdapter, and visibility callbacks are forwarded
 * to the media converter.
 */
package com.torbelio.android.jinnang.adapter.post.detail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailAdsConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.TogetherMediaConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.TogetherUserConverter;
import com.torbelio.android.jinnang.adapter.video.items.ListItem;
import com.torbelio.android.jinnang.bean.post.UgcAdBean;
import com.torbelio.android.jinnang.bean.post.UgcDetail;

import java.util.List;

public class UgcTogetherViewHolder extends BaseViewHolder implements ListItem {
    private TogetherUserConverter mUserConverter;
    private TogetherMediaConverter mMediaConverter;
    /**
     * Created lazily on the first position that has a usable ad. It keeps the list it was built
     * with, and later binds reuse the same converter.
     */
    private DetailAdsConverter mAdsConverter;

    public UgcTogetherViewHolder(Activity activity, View itemView, RecyclerView.RecycledViewPool viewPool) {
        super(itemView);
        mUserConverter = new TogetherUserConverter(activity, this, itemView);
        mMediaConverter = new TogetherMediaConverter(this, itemView, viewPool, new TogetherScaleStrategy());
    }

    public void convert(UgcDetail item, int position) {
        mUserConverter.convert(item, position);
        mMediaConverter.convert(item, position);

        // Ads are considered only when the holder is attached to a UgcDetailListAdapter; under any
        // other adapter the ad views are left as they are.
        if (getAdapter() != null && getAdapter() instanceof UgcDetailListAdapter) {
            List<UgcAdBean> mAdsList = ((UgcDetailListAdapter) getAdapter()).getAdsList();
            int mAdsPosition = UgcAdBean.getAdsPositionByListPosition(position);
            // The list position is mapped to an ad index. Any index that is negative, past the end
            // or pointing at a null entry hides both ad containers. Each container may be missing
            // when its stub was never inflated, hence the null checks.
            if (CollectionUtil.isEmpty(mAdsList) || mAdsPosition < 0 || mAdsPosition >= mAdsList.size()
                    || null == mAdsList.get(mAdsPosition)) {
                if (getView(R.id.rlAds) != null) {
                    setGone(R.id.rlAds, false);
                }
                if (getView(R.id.llAds) != null) {
                    setGone(R.id.llAds, false);
                }
            } else {
                if (mAdsConverter == null) {
                    mAdsConverter = new DetailAdsConverter(this, itemView, mAdsList);
                }
                mAdsConverter.convert(item, position);
            }
        }
    }

    /**
     * Activation and deactivation are passed only to the media converter; the user and ad parts do
     * not react.
     */
    @Override
    public void setActive(View newView, int position) {
        mMediaConverter.active();
    }

    @Override
    public void deactivate(View currentView, int position) {
        mMediaConverter.deActive();
    }
}
