/*
 * Relies on BaseUgcDetailListActivity for the list and its adapter, and supplies the RecyclerView
 * and a vertical LinearLayoutManager. It creates a UgcDetailActionsDelegate when content is set up
 * and passes activity results and destruction on to it. It implements the helper interface that
 * gives the adapter, ad taps and loading display to the delegate and adapter side.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.RefreshMode;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailDelegateHelper;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailListAdapter;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

/**
 * The detail list every post opens in (UgcIntentHelper builds its intents): the opened post first,
 * then the posts of the list it was opened from, each with its actions (like, collect, comment,
 * share, the author's page).
 */
public class UgcDetailListActivity extends BaseUgcDetailListActivity implements UgcDetailDelegateHelper {

    /**
     * Null until initContentView runs; the null checks in onActivityResult and onDestroy cover a
     * call that comes earlier.
     */
    private UgcDetailActionsDelegate mActionsDelegate;

    @Override
    public RecyclerView provideRecyclerView() {
        // Built by a static helper, so the view exists before any delegate instance.
        return UgcDetailActionsDelegate.provideRecyclerView(this);
    }

    @Override
    public RecyclerView.LayoutManager provideLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mActionsDelegate = new UgcDetailActionsDelegate(this, this);
        // The first load starts only after the delegate is created.
        launchRefreshOnly();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mActionsDelegate != null) {
            mActionsDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActionsDelegate != null) {
            mActionsDelegate.onDestroy();
        }
    }

    @Override
    public UgcDetailListAdapter getUgcListAdapter() {
        return mAdapter;
    }

    @Override
    public void handleAdsClick(UgcDetail ugcDetail, int position) {
        // Only items flagged as ads react; a null item or a normal post does nothing here.
        if (ugcDetail != null && ugcDetail.isIsAd()) {
            ActivityUrlUtil2.startActivityByHttpUrl4Ad(this, ugcDetail.getQyerBaseAd());
        }
    }

    @Override
    public void showRequestLoading() {
        // The loading indicator covers the whole frame instead of using pull-to-refresh.
        setRefreshMode(RefreshMode.FRAME);
        showLoading();
    }

    @Override
    public void hideRequestLoading() {
        hideLoading();
    }

    /** Opens the post id and the posts after it. */
    public static void startActivity(Activity activity, String id) {
        // Builds the intent with UgcIntentHelper.getBaseIntent, passing false and null for its
        // last two arguments.
        activity.startActivity(UgcIntentHelper.getBaseIntent(activity, id, false, null));
    }
}
