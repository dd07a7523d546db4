/*
 * Lists hotels as rows built by hand inside a LinearLayout rather than through an adapter.
 * invalidate(List) swaps in the list and rebuilds, and the no-argument invalidate rebuilds from
 * the list already held, so a caller that changes prices on the same HotelSubItem objects can
 * refresh without passing them again. The only click handled is the "all hotels" link, passed on
 * to the widget's listener.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotels near a place: photo, name and price each (the real-time price once it has come); "all hotels" goes
 * to the widget's click listener.
 */
public class PoiDetailHotelWidget extends ExLayoutWidget implements View.OnClickListener {

    private LinearLayout mHotelList;
    /**
     * Starts empty, so invalidate() before any data only clears the list and adds no rows.
     */
    private List<HotelSubItem> mHotels = new ArrayList<>();

    public PoiDetailHotelWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_poi_detail_hotel, null);
        mHotelList = view.findViewById(R.id.llHotelList);
        view.findViewById(R.id.tvAllHotel).setOnClickListener(this);
        return view;
    }

    public void invalidate(List<HotelSubItem> hotels) {
        // The list is kept as given, so later price changes on these objects show on the next
        // invalidate(); it must not be null, since the loop reads it.
        mHotels = hotels;
        invalidate();
    }

    /**
     * Shows the hotels again, with the prices they now hold.
     */
    public void invalidate() {
        mHotelList.removeAllViews();
        for (HotelSubItem hotel : mHotels) {
            // Inflated against mHotelList without attaching, so the row gets the container's
            // layout params; a hotel with an empty price gets blank price text instead of the
            // formatted price.
            View row = getActivity().getLayoutInflater().inflate(R.layout.item_dest_hotel_package, mHotelList, false);
            ((FrescoImageView) row.findViewById(R.id.fivCover)).setImageURI(hotel.getPic());
            ((TextView) row.findViewById(R.id.tvTitle)).setText(hotel.getName());
            ((TextView) row.findViewById(R.id.tvPrice)).setText(TextUtil.isEmpty(hotel.getPrice()) ? ""
                    : getString(R.string.fmt_dest_city_product, hotel.getPrice()));
            mHotelList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the "all hotels" link has this widget as its listener.
        callbackWidgetViewClickListener(v);
    }
}
