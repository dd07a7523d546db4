package com.torbelio.android.jinnang.activity.bbs.action;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;

/**
 * The view that hosts a thread's hotel list, as its collect delegate uses it: its views, its loading sign, what it
 * does with a tapped ad, and the collected hotels.
 */
public interface BBSDelegateHelper {

    View getContentView();

    RecyclerView getRecyclerView();

    UgcDetailListAdapter getUgcListAdapter();

    void handleAdsClick(int position);

    void showRequestLoading();

    void hideRequestLoading();

    /** The hotels were collected. */
    void collectSuccess();
}
