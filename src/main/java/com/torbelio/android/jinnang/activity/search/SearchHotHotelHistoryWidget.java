/*
 * Builds a search panel with two tag grids, one of recent search strings and one of hot hotel
 * destinations, where each cell is a fixed-width tile in an AutoChangeLineViewGroup. onCreateView
 * inflates the layout, computes the tile widths and fills the history grid from QaShareUtil before
 * returning. Later the owner replaces a grid through invalidateHistoryItem, invalidateHotItem or
 * addCityHotel, which rebuild its children from scratch. History taps and the clear button are
 * passed to the SearchHotHistoryListener, while hotel tiles open ChinaHotelListActivity or
 * BookingHotelActivity themselves. Registering a listener through setListener at once asks it to
 * refresh the hot data.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.hotel.ChinaHotelListActivity;
import com.torbelio.android.jinnang.bean.hotel.HotelInSpecifiedCity;
import com.torbelio.android.jinnang.bean.hotel.HotelLastlyList;
import com.torbelio.android.jinnang.bean.search.BaseSearchItem;
import com.torbelio.android.jinnang.bean.search.HotRecommendItem;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class SearchHotHotelHistoryWidget extends ExLayoutWidget implements View.OnClickListener, UmengEvent {

    private LinearLayout            llSearchHistory;
    private AutoChangeLineViewGroup historyDiv;
    private LinearLayout            llSearchHotHotel;
    private AutoChangeLineViewGroup hotHotelDiv;
    /**
     * Width of one tile, so that three fit in a row: the screen width minus two 9dp and two 14dp
     * margins, divided by 3. If dip2px gives 27 for 9 and 42 for 14 on a 1080px screen, (1080 − 54
     * − 84) / 3 = 314px. It is set in onCreateView, so every grid-filling method must run after
     * that.
     */
    private int                 mItemWidth;
    private QaTextView          tvClearHistory;
    /**
     * Receives history taps, clear requests and refresh requests; while it is null those events
     * are dropped.
     */
    private SearchHotHistoryListener mListener;
    private SearchHotHotelListener   mHotelListener;
    /**
     * Width of the 国内酒店特卖 tile: three normal tiles plus 24dp, so it takes a whole row. With the
     * numbers above, and dip2px giving 72 for 24, that is 314 × 3 + 72 = 1014px.
     */
    private int                 ChinaHotelWidth;

    public SearchHotHotelHistoryWidget(Activity activity) {
        super(activity);
    }

    public SearchHotHotelListener getmHotelListener() {
        return mHotelListener;
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View v = activity.getLayoutInflater().inflate(R.layout.view_search_hotel, null);

        mItemWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(9) * 2 - DensityUtil.dip2px(14) * 2) / 3;
        ChinaHotelWidth = mItemWidth * 3 + DensityUtil.dip2px(24);

        llSearchHistory = (LinearLayout) v.findViewById(R.id.llSearchHistory);
        historyDiv = (AutoChangeLineViewGroup) v.findViewById(R.id.historyDiv);
        llSearchHotHotel = (LinearLayout) v.findViewById(R.id.llSearchHotHotel);
        hotHotelDiv = (AutoChangeLineViewGroup) v.findViewById(R.id.hotHotelDiv);

        tvClearHistory = (QaTextView) v.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(this);

        // History is filled only after the widths and views above are set, because its tiles use
        // mItemWidth as their layout width.
        invalidateHistoryItem(QaShareUtil.getGlobalSearchHistoryData(getActivity()));
        return v;
    }

    /**
     * Rebuilds the history grid. A non-empty list shows the section and adds one tile per
     * non-empty string, in list order. A null or empty list hides the section and drops the old
     * tiles, and this else branch also tolerates historyDiv not yet being bound.
     */
    public void invalidateHistoryItem(List<String> list) {
        if (CollectionUtil.isNotEmpty(list)) {
            ViewUtil.showView(llSearchHistory);
            ViewUtil.showView(historyDiv);
            historyDiv.removeAllViews();
            for (String item : list) {
                if (TextUtil.isNotEmpty(item)) {
                    historyDiv.addView(createSubItemView(item), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            ViewUtil.goneView(llSearchHistory);
            if (historyDiv != null) {
                historyDiv.removeAllViews();
            }
        }
    }

    /**
     * Fills the hot hotel grid from two sources: first the recommended cities in item, then up to
     * four HotelInSpecifiedCity entries from list (getItem0 to getItem3 in that order, each
     * skipped when null). Old tiles are cleared only when item is non-null. A non-null list shows
     * the section again even when item had no city list.
     */
    public void addCityHotel(HotelLastlyList list, BaseSearchItem item) {
        if (item != null) {
            if (item.getHotel_city() != null) {
                ViewUtil.showView(llSearchHotHotel);
                hotHotelDiv.removeAllViews();
            } else {
                ViewUtil.goneView(llSearchHotHotel);
                hotHotelDiv.removeAllViews();
            }

            if (item != null && item.getHotel_city() != null && CollectionUtil.isNotEmpty(item.getHotel_city())) {

                for (HotRecommendItem item2 : item.getHotel_city()) {
                    // Entries with no city name are skipped and never become tiles.
                    if (item2 != null && TextUtil.isNotEmpty(item2.getCity_name())) {
                        // The 国内酒店特卖 entry gets the full-row width; every other city gets one
                        // third of the row.
                        if (item2.getCity_name().equals("国内酒店特卖")) {
                            hotHotelDiv.addView(createHotelSubItemView(item2),
                                    new ViewGroup.LayoutParams(ChinaHotelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            hotHotelDiv.addView(createHotelSubItemView(item2),
                                    new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
            }

        }
        if (list != null) {
            ViewUtil.showView(llSearchHotHotel);

            if (list.getItem0() != null) {
                hotHotelDiv.addView(createHotelSearchSubItemView(list.getItem0()), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (list.getItem1() != null) {
                hotHotelDiv.addView(createHotelSearchSubItemView(list.getItem1()), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (list.getItem2() != null) {
                hotHotelDiv.addView(createHotelSearchSubItemView(list.getItem2()), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (list.getItem3() != null) {
                hotHotelDiv.addView(createHotelSearchSubItemView(list.getItem3()), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    /**
     * Rebuilds the hot grid the same way addCityHotel does, but without the second source, and it
     * also toggles hotHotelDiv itself. A null item hides the section and clears any tiles.
     */
    public void invalidateHotItem(BaseSearchItem item) {
        if (item != null) {
            if (item.getHotel_city() != null) {
                ViewUtil.showView(llSearchHotHotel);
                ViewUtil.showView(hotHotelDiv);
                hotHotelDiv.removeAllViews();
            } else {
                ViewUtil.goneView(llSearchHotHotel);
                ViewUtil.goneView(hotHotelDiv);
                hotHotelDiv.removeAllViews();
            }

            if (item != null && item.getHotel_city() != null && CollectionUtil.isNotEmpty(item.getHotel_city())) {

                for (HotRecommendItem item2 : item.getHotel_city()) {
                    if (item2 != null && TextUtil.isNotEmpty(item2.getCity_name())) {
                        if (item2.getCity_name().equals("国内酒店特卖")) {
                            hotHotelDiv.addView(createHotelSubItemView(item2),
                                    new ViewGroup.LayoutParams(ChinaHotelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            hotHotelDiv.addView(createHotelSubItemView(item2),
                                    new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
            }

        } else {
            ViewUtil.goneView(llSearchHotHotel);
            if (hotHotelDiv != null) {
                hotHotelDiv.removeAllViews();
            }
        }

    }

    /**
     * Tile labelled with the city name. A tap opens BookingHotelActivity with the booking URL and
     * city id, and does nothing when the URL is empty.
     */
    private View createHotelSearchSubItemView(final HotelInSpecifiedCity data) {
        View v = getItemView(data.getCity_name());
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtil.isNotEmpty(data.getCity_booking_url())) {
                    BookingHotelActivity.startActivity(getActivity(), data.getCity_booking_url(), data.getCity_id());
                }
            }
        });
        return v;
    }

    /**
     * History tile. A tap stores the text as the view's tag and passes it to mListener; with no
     * listener the tap does nothing.
     */
    private View createSubItemView(final String data) {
        View v = getItemView(data);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    v.setTag(data);
                    mListener.onClickHotHistoryItem(data);
                }

            }
        });
        return v;
    }

    /**
     * Hot city tile. The 国内酒店特卖 tile opens the domestic list. Any other tile needs a non-empty
     * URL; it then logs an analytics event chosen by its mark ("热门" or "专属"; other marks log
     * nothing) and opens BookingHotelActivity. A tile without a URL does nothing.
     */
    private View createHotelSubItemView(final HotRecommendItem data) {
        View v = getItemView(data.getCity_name());
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This opens the domestic hotel list and returns, so the booking page below is not
                // opened as well.
                if (data != null && TextUtil.isNotEmpty(data.getCity_name()) && data.getCity_name().equals("国内酒店特卖")) {
                    ChinaHotelListActivity.startActivity(getActivity());
                    return;
                }

                if (TextUtil.isNotEmpty(data.getUrl())) {
                    if (TextUtil.isNotEmpty(data.getMark()) && data.getMark().equals("热门")) {
                        UmengAgent.onEvent(getActivity(), "home_serch_hothotel");
                    } else if (TextUtil.isNotEmpty(data.getMark()) && data.getMark().equals("专属")) {
                        UmengAgent.onEvent(getActivity(), "home_serch_keyhotel");
                    }
                    BookingHotelActivity.startActivity(getActivity(), data.getUrl(), data.getCity_id());
                }
            }
        });
        return v;
    }

    /**
     * Inflates a fresh tile for each call, so grids never share child views. The tile gets a green
     * rounded background and a single line cut with an end ellipsis, and only the 国内酒店特卖 label
     * gets qa_green text.
     */
    private View getItemView(String info) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.item_search_hothistory_grid_subitem, null);
        TextView tvSubItem = (TextView) v.findViewById(R.id.tvSubItem);
        tvSubItem.setBackgroundResource(R.drawable.shape_round_rect_solid_qa_green);
        tvSubItem.setSingleLine(true);
        tvSubItem.setEllipsize(TextUtils.TruncateAt.END);
        if (TextUtil.isNotEmpty(info) && info.equals("国内酒店特卖")) {
            tvSubItem.setTextColor(tvSubItem.getResources().getColor(R.color.qa_green));
        }
        tvSubItem.setText(info);
        return v;
    }

    /**
     * A non-null listener is asked for a hot search refresh at once, so the owner's data load
     * starts as soon as it registers. Passing null only clears the listener.
     */
    public void setListener(SearchHotHistoryListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.executeHotSearchRefresh();
        }
    }

    public void setHotelListener(SearchHotHotelListener listener) {
        mHotelListener = listener;
    }

    /**
     * Only tvClearHistory registers this handler. The click is passed to mListener, and the widget
     * keeps its tiles until invalidateHistoryItem is called again.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvClearHistory) {
            if (mListener != null) {
                mListener.onClickClearHistoryView();
            }
        }

    }
}
