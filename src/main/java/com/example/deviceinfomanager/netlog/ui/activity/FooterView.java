/*
 * A plain TextView used as a list footer: a tap asks its listener for the next page, and the text
 * shows load more, loading, or failed with retry. The owner drives the state by calling
 * onLoadMore() when a page load starts, then onSuccess() or onFailed() when it ends. Taps are
 * ignored only while loading.
 */
package com.example.deviceinfomanager.netlog.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The list's last row: tap to load more; shows while a page loads and when it failed.
 */
public class FooterView {

    private final TextView mView;
    private LoadMoreListener mListener;
    private boolean mLoading;

    public FooterView(Context context) {
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mView.setPadding(pad, pad, pad, pad);
        mView.setText("加载更多");
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap itself leaves mLoading false, so taps keep reaching the listener until
                // onLoadMore() is called on this footer.
                if (!mLoading && mListener != null) {
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public View getContentView() {
        return mView;
    }

    public void onLoadMore() {
        mLoading = true;
        mView.setText("加载中…");
    }

    public void onSuccess() {
        mLoading = false;
        mView.setText("加载更多");
    }

    public void onFailed() {
        mLoading = false;
        mView.setText("加载失败，点击重试");
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
