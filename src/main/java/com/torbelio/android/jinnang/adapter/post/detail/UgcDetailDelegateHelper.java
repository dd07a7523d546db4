package com.torbelio.android.jinnang.adapter.post.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.bean.post.UgcDetail;

/**
 * The page that hosts a detail list, as the list's action delegates use it: its views, its adapter,
 * its loading sign and what it does with a tapped ad.
 */
public interface UgcDetailDelegateHelper {

    View getContentView();

    RecyclerView getRecyclerView();

    UgcDetailListAdapter getUgcListAdapter();

    void handleAdsClick(UgcDetail ugcDetail, int position);

    void showRequestLoading();

    void hideRequestLoading();
}
