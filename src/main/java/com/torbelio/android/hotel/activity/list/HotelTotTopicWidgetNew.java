/*
 * Shows a horizontal row of hotel cards in a layout widget, backed by HotelSelectionListAdapter,
 * with even 10 dp spacing. invalidate hides the widget for an empty or null list. Each new list
 * instance goes to the adapter, and the row then scrolls back to the start. A card tap picks a
 * hotel selection route from fromType, and the search route needs setCityOrCountyId to have been
 * called first.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.hotel.adapter.list.HotelSelectionListAdapter;
import com.torbelio.android.hotel.adapter.provider.FROM_TYPE;
import com.torbelio.android.hotel.bean.selection.HotelListDes;
import com.torbelio.android.hotel.utils.HotelJumpUtils;

import java.util.List;

public class HotelTotTopicWidgetNew extends ExLayoutWidget {

    private HotelSelectionListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private Activity mContext;

    /**
     * Decides the route taken on a card tap; values other than HOTEL_SEARCH and HOTEL_LIST make
     * taps do nothing.
     */
    private FROM_TYPE fromType;

    private int type;
    private String id_2;

    public HotelTotTopicWidgetNew(Activity context, FROM_TYPE fromType) {
        super(context);
        this.mContext = context;
        this.fromType = fromType;
    }

    /**
     * Must be called before any tap on the search route, since an empty id_2 there opens nothing.
     */
    public void setCityOrCountyId(String id_2, int type) {
        this.type = type;
        this.id_2 = id_2;
    }

    @Override
    protected View onCreateView(Activity context, Object... args) {
        View rootView = context.getLayoutInflater().inflate(R.layout.qh_item_main_deal_recyclerview, null);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setBackgroundColor(mRecyclerView.getResources().getColor(R.color.gray_f4f4f4));
        mRecyclerView.setPadding(0, DensityUtil.dip2px(4), 0, DensityUtil.dip2px(10));
        // The card adapter is built once per created view; invalidate only swaps its data.
        mAdapter = new HotelSelectionListAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position, item) -> {
            openDetailPage(item, position);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // All three spacing arguments are 10 dp here.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(
                DensityUtil.dip2px(10),
                DensityUtil.dip2px(10), DensityUtil.dip2px(10)));
        return rootView;
    }

    /**
     * 打开详情页
     */
    private void openDetailPage(HotelListDes item, int position) {
        if (item == null) {
            return;
        }
        // The search route sends the stored type and id_2 with the hotel id. The list route takes
        // the city id from the tapped item.
        if (fromType == FROM_TYPE.HOTEL_SEARCH && TextUtil.isNotEmpty(id_2)) {
            HotelJumpUtils.goHotelSelectionFromQyerSearchHotelTab(mContext, type, id_2, item.getId());
        } else if (fromType == FROM_TYPE.HOTEL_LIST) {
            HotelJumpUtils.goHotelSelectionFromHotelFilterList(mContext, item.getCity_id(), item.getId());
        }
    }

    public void invalidate(List<HotelListDes> list) {
        if (CollectionUtil.isEmpty(list)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        getContentView().setVisibility(View.VISIBLE);
        // Matches only the identical list object stored in the tag, so an equal but separate list
        // still goes to the adapter.
        if (list == mRecyclerView.getTag()) {
            return;
        }
        mRecyclerView.setTag(list);
        mAdapter.setData(list);
        // Resets the scroll offset so a new list is not shown part way along from where the
        // previous list was left.
        mRecyclerView.scrollToPosition(0);
    }

}
