/*
 * Lists found places for the want-to-go or been-to picker, with a mark on each row. The isPlanto
 * flag given at construction chooses which of the two states every row reads, changes and reports.
 * Tapping a mark changes the item's state, redraws the list and sends the place to the listener.
 * The Bundle holds "Position", "DestID", "type", "isCity", and "isPlanto" or "isBeento" with the
 * state read after the change. setShow hides or shows every mark at once.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExViewHolder;
import com.rentalor.util.NumberUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.AdapterClickListener;
import com.torbelio.android.jinnang.bean.search.DestItem;

/**
 * Found places, each with its want-to-go (planto) or been-to (beento) mark: a tapped mark flips at
 * once and hands the place ("Position", "DestID", "type" poi/city/country, and "isPlanto" or "isBeento"
 * with the new state) to the listener, which tells the server.
 */
public class PlantoDestListAdapter extends DestRowsAdapter {

    private final Activity mActivity;
    /**
     * Fixed for the adapter's life: true works with the want-to-go state, false with the been-to
     * state.
     */
    private final boolean mIsPlanto;
    /**
     * May be null. A tap then still changes and redraws the mark, but nothing is reported.
     */
    private AdapterClickListener mListener;
    private boolean mShow = true;

    public PlantoDestListAdapter(Activity activity, boolean isPlanto, String type) {
        mActivity = activity;
        mIsPlanto = isPlanto;
    }

    public void setListener(AdapterClickListener listener) {
        mListener = listener;
    }

    /** Whether the rows show their marks. */
    public void setShow(boolean show) {
        // Redraws all rows at once, because each bind reads mShow.
        mShow = show;
        notifyDataSetChanged();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /** The server's name of a place's kind: 1 a place (poi), 2 a city, 3 a country. */
    private static String kindOf(DestItem item) {
        // Unparsable types fall back to -1 and so to "poi". For example, "2" gives "city", "3"
        // gives "country", and "1" or "x" gives "poi".
        switch (NumberUtil.parseInt(item.getType(), -1)) {
            case 2:
                return "city";
            case 3:
                return "country";
            default:
                return "poi";
        }
    }

    class ViewHolder extends DestRowHolder {
        TextView tvFootPrint;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_planto_dest;
        }

        @Override
        public void initConvertView(View convertView) {
            super.initConvertView(convertView);
            tvFootPrint = convertView.findViewById(R.id.tvFootPrint);
            // The listener is set once per row view and reads mPosition when tapped, so it works
            // on the item the row shows at that moment.
            tvFootPrint.setOnClickListener(v -> {
                DestItem item = getItem(mPosition);
                Bundle bundle = new Bundle();
                bundle.putInt("Position", mPosition);
                bundle.putString("DestID", item.getId());
                bundle.putString("type", kindOf(item));
                // Carries the same city test as "type", as a boolean for listeners that only need
                // that.
                bundle.putBoolean("isCity", "city".equals(kindOf(item)));
                if (mIsPlanto) {
                    item.setNotPlanto();
                    bundle.putBoolean("isPlanto", item.isPlanto());
                } else {
                    item.setNotBeento();
                    bundle.putBoolean("isBeento", item.isBeento());
                }
                // Redraws before the listener runs, so the mark shows the new state at once.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.OnClickListener(bundle);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            super.invalidateConvertView();
            DestItem item = getItem(mPosition);
            // Only the direct parent's name is shown here, never the grandparent.
            tvParent.setText(item.getParentname());
            // The selected state and the string are both chosen from this one value, so look and
            // text stay in step. There are four strings: add or done, for want-to-go or been-to.
            boolean marked = mIsPlanto ? item.isPlanto() : item.isBeento();
            tvFootPrint.setSelected(marked);
            tvFootPrint.setText(mActivity.getString(mIsPlanto ? (marked ? R.string.search_planto_done : R.string.search_planto_add)
                    : (marked ? R.string.search_beento_done : R.string.search_beento_add)));
            tvFootPrint.setVisibility(mShow ? View.VISIBLE : View.GONE);
        }
    }
}
