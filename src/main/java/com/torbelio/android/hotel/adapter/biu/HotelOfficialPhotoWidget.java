/*
 * Shows a hotel's official photos as a horizontal strip of at most five items, and opens the photo
 * album with the full list when an item is tapped. onCreateView builds the RecyclerView and
 * adapter that invalidate later fills, so invalidate needs the view created first.
 */
package com.torbelio.android.hotel.adapter.biu;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.detail.HotelPhotoAlbumActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;

import java.util.ArrayList;
import java.util.List;

public class HotelOfficialPhotoWidget extends ExLayoutWidget {

    private String hotelID;
    private int type;
    private String id_2;
    private FROM_TYPE fromType;
    private RecyclerView mRecyclerView;
    private HotelPhotosAdapter mAdapter;
    private Activity mContext;
    private ArrayList<String> list;

    public HotelOfficialPhotoWidget(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected View onCreateView(Activity activity, Object... modules) {

        View topView = activity.getLayoutInflater().inflate(R.layout.qh_item_main_deal_recyclerview, null);

        mRecyclerView = topView.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new HotelPhotosAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(10), DimenCons.DP_5));
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable String bean) {
                // Reads the field copy saved by the last invalidate, not just the items on screen,
                // so the album gets every photo; nothing opens before data has arrived.
                if (CollectionUtil.isNotEmpty(list)) {
                    HotelPhotoAlbumActivity.startActivity(getActivity(), list);
                }

            }
        });
        return topView;

    }

    public void invalidate(List<String> list) {
        // A list that CollectionUtil counts as empty hides the whole widget; a non-empty one makes
        // it visible again, because an earlier bind may have hidden it.
        if (CollectionUtil.isEmpty(list)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        getContentView().setVisibility(View.VISIBLE);
        // The RecyclerView's tag holds the caller's last list instance, so binding that same
        // instance again skips resetting the adapter and scroll position; an equal but different
        // list still rebinds.
        if (list == mRecyclerView.getTag()) {
            return;
        }
        this.list = new ArrayList<>(list);
        // For example, with 8 photos the adapter gets the first 5 with the show-more flag set,
        // while the field keeps all 8 for the album.
        if (CollectionUtil.size(list) > 5) {
            mAdapter.setShowMore(true);
            mRecyclerView.setTag(list);
            mAdapter.setData(list.subList(0, 5));
            mRecyclerView.scrollToPosition(0);
        } else {
            mAdapter.setShowMore(false);
            mRecyclerView.setTag(list);
            mAdapter.setData(list);
            mRecyclerView.scrollToPosition(0);
        }
    }
}
