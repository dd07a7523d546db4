/*
 * Builds a block of two horizontal lists, a row of filters above a row of room items, and passes
 * taps on either list to the listener given at construction. onCreateView inflates the layout and
 * wires both adapters. invalidate then pushes data into those adapters, so it depends on
 * onCreateView having run first. The room list is kept as a tag on the room RecyclerView, so
 * passing the same list instance again changes nothing. A null listener silently drops every tap,
 * and room taps on a null item are dropped as well.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.hotel.adapter.list.HotelNiceRoomFilterAdapter;
import com.torbelio.android.hotel.adapter.list.HotelNiceRoomListAdapter;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.list.HotelNiceRoom;

import java.util.List;

public class HotelNiceRoomWidget extends ExLayoutWidget {

    private Activity                       mContext;
    private HotelNiceRoomFilterAdapter     filterAdapter;
    private HotelNiceRoomListAdapter       listAdapter;
    private RecyclerView                   filterRecyclerView;
    private RecyclerView                   mRecyclerView;
    private String                         id_2;
    private FROM_TYPE                      fromType;
    /**
     * May be null; each callback checks it before use.
     */
    private HotelNiceRoomFilterClickListener listener;
    private int                            type;

    public HotelNiceRoomWidget(Activity mContext, FROM_TYPE fromType, HotelNiceRoomFilterClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.fromType = fromType;
        this.listener = listener;
    }

    @Override
    protected View onCreateView(Activity mContext, Object... params) {
        // Inflated with no parent, so the layout params of the XML root are not resolved against
        // any container here.
        View contentView = mContext.getLayoutInflater().inflate(R.layout.qh_item_hot_nice_room_recyclerview, null);
        filterRecyclerView = contentView.findViewById(R.id.filterRecyclerView);
        // Nested scrolling is off on both lists, so they do not take part in nested scrolling with
        // an enclosing scrolling parent.
        filterRecyclerView.setNestedScrollingEnabled(false);
        filterRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
        filterAdapter = new HotelNiceRoomFilterAdapter();
        // Filter taps go straight to the listener with the tapped item and its adapter position,
        // with no null check on the item.
        filterAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            if (listener != null) {
                listener.onFilterClick(item, position);
            }
        });
        // The horizontal orientation lays the filters out in a single row that scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
        listAdapter = new HotelNiceRoomListAdapter();
        listAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            // Routed through openDetailPage so that a null item never reaches the listener.
            openDetailPage(item, position);
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager2);
        mRecyclerView.setAdapter(listAdapter);
        // Each spacing value is 10 dp, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10)));

        return contentView;
    }


    /**
     * Either a null item or a null listener ends the call with no effect.
     */
    private void openDetailPage(HotelSubItem item, int position) {
        if (item == null)
            return;
        if (listener != null)
            listener.onNiceRoomItemClick(item, position);
    }

    /**
     * 刷新
     *
     * @param listBean
     */
    public void invalidate(List<HotelNiceRoom.FiltersBean> filters, List<HotelSubItem> listBean) {
        // A null or empty list hides the whole widget. The other branch shows it again.
        if (CollectionUtil.isEmpty(listBean)) {
            ViewUtil.goneView(getContentView());
        } else {
            getContentView().setVisibility(View.VISIBLE);
            // The list shown last is kept as the tag; skip when nothing changed
            if (listBean == mRecyclerView.getTag())
                return;
            // Comparison is by reference, so a new list with equal contents still counts as
            // changed and is reloaded.
            mRecyclerView.setTag(listBean);
            // The filters are set only on this path, so a call that brings new filters but the
            // same room list instance leaves the old filters in place.
            filterAdapter.setData(filters);
            listAdapter.setData(listBean);
            // Returns to the first room so a fresh list does not appear at the scroll offset left
            // by the previous one.
            mRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * Receives taps from both rows; pos is the adapter position of the tapped item.
     */
    public interface HotelNiceRoomFilterClickListener {
        void onFilterClick(HotelNiceRoom.FiltersBean filtersBean, int pos);

        void onNiceRoomItemClick(HotelSubItem hotelSubItem, int pos);
    }
}
