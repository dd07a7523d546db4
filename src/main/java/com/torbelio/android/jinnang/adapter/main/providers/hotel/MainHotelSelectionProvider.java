/*
 * Fills a city's stay floor with three texts: a title formatted with the city name, the selection
 * names joined on one line with two spaces between them, and the hotels joined one per line. Each
 * text view is written even when its list is missing or empty, and its visibility flag follows
 * whether that list has items, so a reused holder never keeps the previous city's text.
 */
package com.torbelio.android.jinnang.adapter.main.providers.hotel;

import android.text.TextUtils;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.MainSelectionHotelListData;

/**
 * The "stay" floor of a city page: the city's hotel selections and its hotels, by name; a tap opens the city's hotel
 * list (the page handles it).
 */
public class MainHotelSelectionProvider extends BaseItemProvider<MainSelectionHotelListData, BaseViewHolder> {

    private final int mViewType;

    public MainHotelSelectionProvider(int viewType) {
        mViewType = viewType;
    }

    @Override
    public int viewType() {
        return mViewType;
    }

    @Override
    public int layout() {
        return R.layout.item_main_hotel_selection;
    }

    @Override
    public void convert(BaseViewHolder helper, MainSelectionHotelListData data, int position) {
        helper.setText(R.id.tvSelectionTitle, mContext.getString(R.string.qh_hotel_selection_title, data.getCityName()));
        // A null board model and an empty selection list both count as no selections; the null
        // check also guards the getter chain used on the next line.
        boolean hasSelections = data.getBoardModel() != null && CollectionUtil.isNotEmpty(data.getBoardModel().getSelection_list());
        helper.setText(R.id.tvSelections, hasSelections ? TextUtils.join("  ", data.getBoardModel().getSelection_list()) : "");
        helper.setGone(R.id.tvSelections, hasSelections);
        boolean hasHotels = data.getHotels() != null && CollectionUtil.isNotEmpty(data.getHotels().getList());
        // TextUtils.join calls toString on each element, so hotels A and B give "A\nB", one per
        // line.
        helper.setText(R.id.tvSelectionHotels, hasHotels ? TextUtils.join("\n", data.getHotels().getList()) : "");
        helper.setGone(R.id.tvSelectionHotels, hasHotels);
    }
}
