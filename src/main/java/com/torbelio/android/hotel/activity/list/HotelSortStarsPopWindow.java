/*
 * Lists star classes and price ranges together in one pop-up, where a tap in the list only toggles
 * an entry and redraws. select lets stars toggle freely but keeps at most one price range on, by
 * clearing the other ranges before turning a new one on. report walks the entries in list order
 * and sends the joined star values, the selected price value and the joined names. Confirm reports
 * and closes, reset only clears the marks, and selectItem changes one entry and reports without
 * the pop-up being shown.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Stars and price pop-up of the hotel list: star classes are picked together, one price range at most. Confirm reports
 * the star ids joined by ",", the price range ("0,100000" when none) and the title the bar shows.
 */
public class HotelSortStarsPopWindow extends BasePopupWindow implements View.OnClickListener {

    /**
     * Price value that report sends when no price-range entry is selected.
     */
    public static final String ALL_PRICES = "0,100000";
    private static final String DEFAULT_TITLE = "价格星级";
    private final OptionAdapter adapter = new OptionAdapter();
    private OnSelectedItemChangedListener mLisn;
    private String mCityName;

    public HotelSortStarsPopWindow(Activity activity, String cityName) {
        super(activity);
        mCityName = cityName;
        setPopupGravity(Gravity.BOTTOM);
        RecyclerView recyclerView = getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelFilters.StarPricesBean>() {
            @Override
            public void onItemClick(BaseRvAdapter a, View view, int position, @Nullable HotelFilters.StarPricesBean item) {
                if (item != null) {
                    // Nothing is reported here; the list hears of the change only on confirm or
                    // through selectItem.
                    select(item, !item.isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        getContentView().findViewById(R.id.resetTv).setOnClickListener(this);
        getContentView().findViewById(R.id.confrimTv).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qh_view_hotel_option_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(-1f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, -1f, 200);
    }

    public void setData(List<HotelFilters.StarPricesBean> data) {
        adapter.setData(data == null ? new ArrayList<HotelFilters.StarPricesBean>() : data);
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener l) {
        mLisn = l;
    }

    /**
     * Selects (or drops) the entry at the position, as a chip of the list's row does, and reports at once.
     */
    public void selectItem(int position, boolean selected) {
        // A position outside the data, including any position while the data is empty, is ignored
        // and nothing is reported.
        if (position >= 0 && position < adapter.getData().size()) {
            select(adapter.getData().get(position), selected);
            adapter.notifyDataSetChanged();
            report();
        }
    }

    private void select(HotelFilters.StarPricesBean item, boolean selected) {
        // Only turning a price range on clears the other ranges; turning one off, or toggling a
        // star, leaves the rest unchanged. E.g. with ranges A and B and A on, selecting B clears A
        // and then sets B.
        if (selected && !item.isStar()) {
            for (HotelFilters.StarPricesBean other : adapter.getData()) {
                if (!other.isStar()) {
                    other.setSelected(false);
                }
            }
        }
        // Set after the clearing loop, because that loop would also clear the item itself when the
        // item is a price range.
        item.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resetTv) {
            for (HotelFilters.StarPricesBean item : adapter.getData()) {
                // Reset clears every mark but reports nothing and leaves the pop-up open.
                item.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.confrimTv) {
            report();
            dismiss();
        }
    }

    private void report() {
        List<String> stars = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Starts as all prices, so a choice with no range still sends a range; when more than one
        // range is on, the last one in list order wins.
        String price = ALL_PRICES;
        for (HotelFilters.StarPricesBean item : adapter.getData()) {
            if (item.isSelected()) {
                names.add(item.getName());
                if (item.isStar()) {
                    stars.add(item.getValue());
                } else {
                    price = item.getValue();
                }
            }
        }
        // The flag is true when any entry is on. E.g. two star entries with values "3" and "4"
        // plus one range give starIds "3,4", that range's value and all three names joined by ",";
        // with nothing on the listener gets false, "", ALL_PRICES and the default title.
        if (mLisn != null) {
            mLisn.onSelectedItemChanged(!names.isEmpty(), TextUtils.join(",", stars), price,
                    names.isEmpty() ? DEFAULT_TITLE : TextUtils.join(",", names));
        }
    }

    private static class OptionAdapter extends BaseRvAdapter<HotelFilters.StarPricesBean, BaseViewHolder> {

        OptionAdapter() {
            super(R.layout.qh_item_hotel_filter_option);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotelFilters.StarPricesBean item) {
            helper.setText(R.id.tvName, item.getName());
            // Both branches set a color because recycled rows would otherwise keep the color of an
            // earlier entry.
            helper.setTextColor(R.id.tvName, item.isSelected() ? Color.parseColor("#FF626EFD") : Color.parseColor("#FF333333"));
        }
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(boolean isSelected, String starIds, String priceRanges, String currentTitle);
    }
}
