/*
 * A full-screen popup of filter groups, one per extra filter entry, with a row of option labels in
 * each. The chosen value per key lives in mSelections, and a key with no entry falls back to its
 * first option. Tapping an option records it and redraws every group from mTypeData. Reset clears
 * the choices and redraws. Confirm builds a key-to-value map from the current choices, marks it in
 * the filter strip's adapter and then passes it to the listener.
 */
package com.torbelio.android.jinnang.window.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.torbelio.android.hotel.view.FlowLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList.FilterEntity.ExtraEntity;
import com.torbelio.android.jinnang.adapter.deal.filter.FilterOutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The deal list's "more" filters: one group of options per filter key, one option chosen in each
 * (the first, "all", unless another is picked). Confirm hands the chosen key-value pairs to the
 * listener and marks the same choice in the filter strip under the bar.
 */
public class DealMoreOptionsPopWindow extends PopupWindow {

    private final LinearLayout mGroupsDiv;
    /**
     * The groups in display order. Confirm walks this list, so a key held in mSelections but not
     * listed here never reaches the request map.
     */
    private List<ExtraEntity> mTypeData = new ArrayList<>();
    /** The chosen value of each key; a key without an entry is at its first option. */
    private final Map<String, String> mSelections = new HashMap<>();
    private OnCateTypeItemClick mOnItemClickListener;
    private FilterOutAdapter mFilterOutAdapter;
    private boolean mNeedRefresh = true;

    public DealMoreOptionsPopWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_deal_pop_more_options, null);
        mGroupsDiv = (LinearLayout) contentView.findViewById(R.id.llGroups);
        // Reset only redraws; the listener is not told until the user confirms.
        contentView.findViewById(R.id.resetTv).setOnClickListener(v -> resetSelection());
        contentView.findViewById(R.id.confrimTv).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            for (ExtraEntity extra : mTypeData) {
                String value = selectedValue(extra);
                // A null or empty value adds no key, so a group whose chosen option has an empty
                // value is left out of the request.
                if (value != null && !value.isEmpty()) {
                    params.put(extra.getKey(), value);
                }
            }
            // The strip is marked before the listener runs, so it already shows the choice when
            // the listener reacts.
            if (mFilterOutAdapter != null) {
                mFilterOutAdapter.asynchSeltedByFilter(params);
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(params);
            }
        });
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A translucent dark backdrop fills the screen around the content.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setContentView(contentView);
    }

    /**
     * With no recorded choice, the first option's value is used. For example, with no entry for
     * the key and options whose first value is "", the result is "". The result is null when there
     * is no entry and the option list is null or empty.
     */
    private String selectedValue(ExtraEntity extra) {
        String value = mSelections.get(extra.getKey());
        if (value == null && CollectionUtil.isNotEmpty(extra.getList())) {
            value = extra.getList().get(0).getValue();
        }
        return value;
    }

    public void setTypeData(List<ExtraEntity> typeData) {
        // A null list becomes an empty one so that the loops here and in confirm run zero times.
        // The given list is kept by reference.
        mTypeData = typeData == null ? new ArrayList<>() : typeData;
        invalidateGroups();
    }

    private void invalidateGroups() {
        // Every change rebuilds all groups from scratch, so the marks always match mSelections.
        mGroupsDiv.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mGroupsDiv.getContext());
        for (ExtraEntity extra : mTypeData) {
            View group = inflater.inflate(R.layout.item_deal_more_options_group, mGroupsDiv, false);
            ((TextView) group.findViewById(R.id.tvName)).setText(extra.getName());
            FlowLayout options = (FlowLayout) group.findViewById(R.id.flOptions);
            // The selected value is worked out once per group, before its options are drawn.
            String selected = selectedValue(extra);
            for (int i = 0; i < CollectionUtil.size(extra.getList()); i++) {
                ExtraEntity.ListEntity option = extra.getList().get(i);
                // The row layout is inflated and its TextView is detached from the inflated
                // parent. A view that still has a parent cannot be added to the FlowLayout.
                TextView tv = (TextView) inflater.inflate(R.layout.item_deal_filter_out, options, false).findViewById(R.id.tvFilter);
                ((ViewGroup) tv.getParent()).removeView(tv);
                tv.setText(option.getLabel());
                // An option with a null value is never marked. If two options share the chosen
                // value, both are marked.
                boolean chosen = option.getValue() != null && option.getValue().equals(selected);
                tv.setSelected(chosen);
                tv.setBackgroundResource(chosen ? R.drawable.bg_filter_out_checked : R.drawable.bg_filter_out_nor);
                // A tap only records the choice and redraws; the listener hears of it only on
                // confirm.
                tv.setOnClickListener(v -> asynchSelections(extra.getKey(), option.getValue()));
                options.addView(tv);
            }
            mGroupsDiv.addView(group);
        }
    }

    /** Chooses the value in the group of the key (a choice made in the filter strip). */
    public void asynchSelections(String key, String value) {
        // This replaces the key's earlier choice. A null value makes the lookup return null, so
        // the group falls back to its first option.
        mSelections.put(key, value);
        invalidateGroups();
    }

    /** Chooses the values of the keys that the map names. */
    public void setSelection(Map<String, String> selections) {
        // The map is merged into the current choices, so keys it doesn't name keep their earlier
        // choice.
        mSelections.putAll(selections);
        invalidateGroups();
    }

    /** Every group back at its first option. */
    public void resetSelection() {
        mSelections.clear();
        invalidateGroups();
    }

    /** Forgets the choices, without redrawing. */
    public void clearParams() {
        // The next redraw, from any setter or tap, shows every group at its first option.
        mSelections.clear();
    }

    /**
     * The flag is only stored and returned here; callers decide what it means.
     */
    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public void setFilterOutAdapter(FilterOutAdapter filterOutAdapter) {
        mFilterOutAdapter = filterOutAdapter;
    }

    public void setOnItemClickListener(OnCateTypeItemClick onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the map built on confirm, holding only keys whose value is non-empty.
     */
    public interface OnCateTypeItemClick {
        void onItemClick(Map<String, String> extraRequestMap);
    }
}
