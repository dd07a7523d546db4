/*
 * Flattens a day-by-day hotel plan into one row list for a RecyclerView, each day title followed
 * by its hotels, and keeps a second list holding only the hotels for collecting. The constructor
 * builds everything once: the rows, the hotel list and the entries in the caller's id map. The
 * other methods only read what it built. Day rows and hotel rows are told apart by the class of
 * the item, not by a stored type.
 */
package com.torbelio.android.jinnang.activity.bbs.action;

import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The hotels of a thread's plan, each day's title (view type 0) followed by its hotels (view type 1); every hotel is
 * put on the map of hotels whose real-time prices are loaded, under its id.
 */
public class HotelOfArticleAdapter extends BaseRvAdapter<Object, BaseViewHolder> {

    private static final int TYPE_DAY = 0;
    private static final int TYPE_HOTEL = 1;

    private final List<HotelSubItem> mHotels = new ArrayList<>();
    private final String mCover;

    /**
     * hotelsById belongs to the caller and is written here, so it must not be null when the plan
     * has any hotel. A hotel whose id is already in the map replaces the earlier entry.
     */
    public HotelOfArticleAdapter(HotelOfAriticleModel model, HashMap<String, HotelSubItem> hotelsById) {
        List<Object> rows = new ArrayList<>();
        if (model != null && model.getList() != null) {
            for (HotelOfAriticleModel.DayHotels day : model.getList()) {
                // Every day adds a title row, even a day with no hotels. For example, days D1 with
                // hotels h1 and h2 and D2 with none give the rows [D1, h1, h2, D2], and getHotels
                // returns [h1, h2].
                rows.add(TextUtil.filterNull(day.getDay()));
                if (day.getHotels() != null) {
                    for (HotelSubItem hotel : day.getHotels()) {
                        rows.add(hotel);
                        mHotels.add(hotel);
                        hotelsById.put(hotel.getId(), hotel);
                    }
                }
            }
        }
        // A null model gives an empty cover, but a model whose cover is null passes that null on.
        mCover = model == null ? "" : model.getCover();
        setData(rows);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Anything that is not a HotelSubItem, which means the day title strings, is drawn as a
        // day row.
        return getItem(position) instanceof HotelSubItem ? TYPE_HOTEL : TYPE_DAY;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Hotels use the platform's two-line list item, with the name and the price, and days use
        // the one-line item.
        return createBaseViewHolder(inflateItemView(viewType == TYPE_HOTEL ? android.R.layout.simple_list_item_2
                : android.R.layout.simple_list_item_1, parent));
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (item instanceof HotelSubItem) {
            HotelSubItem hotel = (HotelSubItem) item;
            helper.setText(android.R.id.text1, TextUtil.filterNull(hotel.getCn_name()));
            // The price line is blank when there is no price. Otherwise a price of "320" shows as
            // "¥320起".
            helper.setText(android.R.id.text2, TextUtil.isEmpty(hotel.getPrice()) ? "" : "¥" + hotel.getPrice() + "起");
        } else {
            helper.setText(android.R.id.text1, String.valueOf(item));
        }
    }

    public List<HotelSubItem> getHotels() {
        return mHotels;
    }

    /** The hotels' ids, comma separated. */
    public String getHotelIds() {
        // The ids follow the plan's order and duplicates are kept. Hotels with ids 11, 12 and 13
        // give "11,12,13", and no hotels give empty text.
        StringBuilder ids = new StringBuilder();
        for (HotelSubItem hotel : mHotels) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(hotel.getId());
        }
        return ids.toString();
    }

    public String getCover() {
        return mCover;
    }

    /** Whether every hotel is in the user's collection already. */
    public boolean isAllCollect() {
        for (HotelSubItem hotel : mHotels) {
            if (TextUtil.isEmpty(hotel.getCollection_id())) {
                return false;
            }
        }
        // Reached only when no hotel lacks a collection id. An empty plan still returns false, so
        // it never counts as fully collected.
        return !mHotels.isEmpty();
    }
}
