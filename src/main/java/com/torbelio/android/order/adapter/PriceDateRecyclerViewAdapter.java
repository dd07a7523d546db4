/*
 * Shows one TextView tab per month string and marks the tab at the selected index through the
 * view's selected state. The owner calls setSelectedPosition to move the mark, and that rebinds
 * every row. A tap on a tab reports three things to the listener, if one is set: the tab's current
 * adapter position, the tab view and its month string.
 */
package com.torbelio.android.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.order.R;

import java.util.List;

/**
 * The month strip above a price calendar: one tab a month, the month shown marked; a tap goes to the listener.
 */
public class PriceDateRecyclerViewAdapter extends RecyclerView.Adapter<PriceDateRecyclerViewAdapter.Holder> {

    private final Context mContext;
    private final List<String> mMonths;
    /**
     * Index of the marked tab; it starts at 0, so the first month is marked until
     * setSelectedPosition is called.
     */
    private int mSelectedPosition;
    private OnItemClickListener mOnItemClickListener;

    public PriceDateRecyclerViewAdapter(Context context, List<String> months) {
        mContext = context;
        mMonths = months;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds all rows, because both the old and the new marked tab must change their selected
        // state.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item layout's root are not applied to
        // the tab.
        TextView tab = (TextView) View.inflate(mContext, R.layout.qyorder_item_price_date_month, null);
        return new Holder(tab);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final Holder holder, int position) {
        holder.tab.setText(mMonths.get(position));
        holder.tab.setSelected(position == mSelectedPosition);
        holder.tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reads the position at tap time instead of the bound one, so the month
                    // reported still matches after items move.
                    int at = holder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(at, v, mMonths.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mMonths == null ? 0 : mMonths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView tab;

        Holder(TextView tab) {
            super(tab);
            this.tab = tab;
        }
    }
}
