/*
 * A horizontal strip of city filter items for favourite hotels. onCreateView builds a horizontal
 * RecyclerView with spacing and an adapter, and passes item clicks and scroll deltas on to
 * listeners set from outside. Callers fill it through invalidateFilters, which hides the strip
 * when the list is empty, and then move the selection with updateSelected. show and hide toggle
 * the container and a visibility flag. invalidateFilters, updateSelected and scrollRecycleview use
 * the adapter and RecyclerView without null checks, so they need onCreateView to have run and,
 * below API 24, onDestroy not to have run.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.user.FavHotelFilterAdapter;
import com.torbelio.android.jinnang.bean.user.FavHotelFilterCity.FavHotelCityItem;

import java.util.List;

/**
 * 收藏酒店城市筛选头部
 */
public class UserFavHotelFilterWidget extends ExLayoutWidget {

    private RecyclerView          mRecyclerView;
    private FrameLayout           mFlContent;
    private FavHotelFilterAdapter mAdapter;
    /**
     * Records the last show or hide request, even when the container view did not exist yet.
     */
    private boolean               mVisiable;
    /**
     * Set by show. It makes hide use GONE, which frees the layout space, instead of INVISIBLE,
     * which keeps it.
     */
    private boolean               hasShowedOnce;
    /**
     * The inner adapter and scroll listeners read these fields at event time, so they may be set
     * before or after onCreateView. While a field is null, its events are dropped.
     */
    private OnItemClickListener<FavHotelCityItem> mLinstener;
    private OnTagScrollListener                   mOnScrollListener;

    public UserFavHotelFilterWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = ViewUtil.inflateLayout(R.layout.view_user_fav_hotel_filter);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mFlContent = contentView.findViewById(R.id.flContent);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The dp values are converted to pixels for the current screen density before they reach
        // the decoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(12), DensityUtil.dip2px(10)));

        mAdapter = new FavHotelFilterAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener<FavHotelCityItem>() {
            @Override
            public void onItemClick(int position, View view, FavHotelCityItem o) {
                if (mLinstener != null) {
                    mLinstener.onItemClick(position, view, o);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // setOnScrollListener replaces any earlier scroll listener, and each scroll delta goes on
        // to mOnScrollListener.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            // Only below API 24 is the RecyclerView detached and the adapter and view released. On
            // newer versions the references are kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ViewParent parent = mRecyclerView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mRecyclerView);
                }
                mRecyclerView.setAdapter(null);
                mRecyclerView = null;
                mAdapter = null;
            }
        }
    }

    public void invalidateFilters(List<FavHotelCityItem> list) {
        // An empty or null list hides the strip and leaves the adapter's previous data in place.
        if (CollectionUtil.isEmpty(list)) {
            hide();
            return;
        }
        mAdapter.setData(list);
        // Rebinds every item, because no finer change information is available.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<FavHotelCityItem> listener) {
        mLinstener = listener;
    }

    public void hide() {
        if (mFlContent != null) {
            // Only a visible container is changed. Calling hide on one that is already INVISIBLE
            // does not turn it into GONE.
            if (mFlContent.getVisibility() == View.VISIBLE) {
                if (hasShowedOnce) {
                    mFlContent.setVisibility(View.GONE);
                } else {
                    mFlContent.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Updated even when mFlContent is null, so isVisiable reflects the request and not the
        // view.
        mVisiable = false;
    }

    public void show() {
        if (mFlContent != null) {
            if (mFlContent.getVisibility() == View.INVISIBLE
                    || mFlContent.getVisibility() == View.GONE) {
                mFlContent.setVisibility(View.VISIBLE);
            }
        }
        mVisiable = true;
        // From now on hide collapses the container to GONE.
        hasShowedOnce = true;
    }

    public boolean isVisiable() {
        return mVisiable;
    }

    public void updateSelected(String poiId) {
        mAdapter.resetSelected(poiId);
    }

    public void scrollRecycleview(int x) {
        // Scrolls horizontally by x pixels. A positive x moves towards later items.
        mRecyclerView.scrollBy(x, 0);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Package-private, so only classes in this package can implement it and register it.
     */
    interface OnTagScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public void setOnTagScrollListener(OnTagScrollListener listener) {
        mOnScrollListener = listener;
    }
}
