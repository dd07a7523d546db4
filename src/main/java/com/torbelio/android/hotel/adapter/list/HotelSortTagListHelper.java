/*
 * Drives a two-pane tag picker over two RecyclerViews. The constructor wires a group adapter and a
 * tag adapter. setData loads the groups and shows the first one, tapping a group swaps the right
 * pane to that group's tags, and tapping a tag toggles it. Picks live in tagSparseArray, keyed by
 * group index and then tag id. applySelection copies that map onto every tag's selected flag
 * before redrawing, so the map, not the flags, decides what is picked. save and restore snapshot
 * and bring back the map; setData wipes both maps.
 */
package com.torbelio.android.hotel.adapter.list;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two lists of the tag pop-up: tag groups on the left, the tags of the highlighted group on the right. The tags
 * being picked are kept per group (group index to tag id to tag); save keeps them, restore brings the kept ones back.
 */
public class HotelSortTagListHelper {

    /**
     * The highlighted group is decided by position rather than by a flag on the bean, so the group
     * adapter has to be redrawn whenever currentGroup changes.
     */
    private final TextAdapter<HotelFilterTag> groupAdapter = new TextAdapter<HotelFilterTag>() {
        @Override
        protected void convert(BaseViewHolder helper, HotelFilterTag item) {
            bind(helper, item.getName(), helper.getAdapterPosition() == currentGroup);
        }
    };
    /**
     * Tag rows read the selected flag that applySelection writes.
     */
    private final TextAdapter<HotelFilterTag.DataListBean.TagListBean> tagAdapter = new TextAdapter<HotelFilterTag.DataListBean.TagListBean>() {
        @Override
        protected void convert(BaseViewHolder helper, HotelFilterTag.DataListBean.TagListBean item) {
            bind(helper, item.getName(), item.isSelected());
        }
    };
    private List<HotelFilterTag> groups = new ArrayList<>();
    /**
     * Index into groups of the group shown on the right. It is 0 after setData even when groups is
     * empty.
     */
    private int currentGroup;
    /**
     * Maps group index to a map of tag id to tag for the current picks. A group without picks may
     * be missing or hold an empty map.
     */
    private SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> tagSparseArray = new SparseArray<>();
    /**
     * Snapshot written by save and read by restore; setData empties it.
     */
    private SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> saved = new SparseArray<>();

    public HotelSortTagListHelper(RecyclerView controllRecyclerView, RecyclerView recyclerView, Context context) {
        controllRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        controllRecyclerView.setAdapter(groupAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(tagAdapter);
        groupAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelFilterTag>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelFilterTag item) {
                showGroup(position);
            }
        });
        tagAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelFilterTag.DataListBean.TagListBean>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelFilterTag.DataListBean.TagListBean item) {
                // The item is annotated Nullable; a null item is ignored.
                if (item != null) {
                    notifyItem(item);
                }
            }
        });
    }

    /**
     * Shows the groups, drops what was picked, and returns the tags to offer as chips (the outter ones).
     */
    public List<HotelFilterTag.DataListBean.TagListBean> setData(List<HotelFilterTag> data) {
        // A null list becomes an empty one; a non-null list is kept by reference.
        groups = data == null ? new ArrayList<HotelFilterTag>() : data;
        // Both maps are reset, so anything picked or saved before setData is lost.
        tagSparseArray = new SparseArray<>();
        saved = new SparseArray<>();
        List<HotelFilterTag.DataListBean.TagListBean> outter = new ArrayList<>();
        for (HotelFilterTag group : groups) {
            for (HotelFilterTag.DataListBean section : group.getData_list()) {
                for (HotelFilterTag.DataListBean.TagListBean tag : section.getTag_list()) {
                    // Clears flags left on these beans so they match the emptied map.
                    tag.setSelected(false);
                    // Outter tags are collected across all groups in group, section and tag order;
                    // they still appear in the pop-up's tag pane too.
                    if (tag.isOutter()) {
                        outter.add(tag);
                    }
                }
            }
        }
        groupAdapter.setData(groups);
        // Always opens on the first group; with no groups the tag pane is emptied.
        showGroup(0);
        return outter;
    }

    private void showGroup(int position) {
        currentGroup = position;
        List<HotelFilterTag.DataListBean.TagListBean> tags = new ArrayList<>();
        // Guards against an index past the end, such as showGroup(0) on an empty list, which
        // leaves the tag pane empty.
        if (position < groups.size()) {
            for (HotelFilterTag.DataListBean section : groups.get(position).getData_list()) {
                tags.addAll(section.getTag_list());
            }
        }
        tagAdapter.setData(tags);
        // Redraws every group row, so both the old and the new highlighted rows change.
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the tag, or drops it when it was picked.
     */
    public void notifyItem(HotelFilterTag.DataListBean.TagListBean item) {
        // Finds the tag by list membership in every group, not only the shown one; contains means
        // the bean's equals decides.
        int group = groupOf(item);
        // A tag that is not in the loaded groups is ignored.
        if (group < 0) {
            return;
        }
        HashMap<String, HotelFilterTag.DataListBean.TagListBean> picked = tagSparseArray.get(group);
        if (picked == null) {
            picked = new HashMap<>();
            tagSparseArray.put(group, picked);
        }
        // remove returns the old entry when the tag was picked, so one call both tests and
        // un-picks. For example, tapping a tag once adds its id, and tapping it again removes it.
        if (picked.remove(item.getTag_id()) == null) {
            picked.put(item.getTag_id(), item);
        }
        // Rewrites every flag from the maps, so tags sharing one id within a group always show the
        // same state.
        applySelection();
    }

    private int groupOf(HotelFilterTag.DataListBean.TagListBean item) {
        for (int i = 0; i < groups.size(); i++) {
            for (HotelFilterTag.DataListBean section : groups.get(i).getData_list()) {
                if (section.getTag_list().contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only the current picks are dropped; the saved snapshot stays, so restore can still bring
     * them back.
     */
    public void clear() {
        tagSparseArray = new SparseArray<>();
        applySelection();
    }

    public void save() {
        // Copies rather than shares, so later toggles leave the snapshot unchanged.
        saved = copy(tagSparseArray);
    }

    public void restore() {
        // Copied again, so edits after restore leave saved intact for another restore.
        tagSparseArray = copy(saved);
        applySelection();
    }

    /**
     * Returns the live map; changes made through it show on the tags only after the next toggle,
     * clear or restore.
     */
    public SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> getTagSparseArray() {
        return tagSparseArray;
    }

    private void applySelection() {
        for (int i = 0; i < groups.size(); i++) {
            Map<String, HotelFilterTag.DataListBean.TagListBean> picked = tagSparseArray.get(i);
            for (HotelFilterTag.DataListBean section : groups.get(i).getData_list()) {
                for (HotelFilterTag.DataListBean.TagListBean tag : section.getTag_list()) {
                    tag.setSelected(picked != null && picked.containsKey(tag.getTag_id()));
                }
            }
        }
        // Only the tag pane is redrawn, since the group pane's look does not depend on picks.
        tagAdapter.notifyDataSetChanged();
    }

    private static SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> copy(
            SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> from) {
        SparseArray<HashMap<String, HotelFilterTag.DataListBean.TagListBean>> to = new SparseArray<>();
        // Each inner map is copied into a new HashMap, while the tag beans themselves are shared.
        for (int i = 0; i < from.size(); i++) {
            to.put(from.keyAt(i), new HashMap<>(from.valueAt(i)));
        }
        return to;
    }

    /**
     * Both panes share this chip layout and colours, and differ only in how each decides what
     * counts as selected.
     */
    private abstract static class TextAdapter<T> extends BaseRvAdapter<T, BaseViewHolder> {

        TextAdapter() {
            super(R.layout.qh_item_hotel_filter_option);
        }

        void bind(BaseViewHolder helper, String name, boolean selected) {
            helper.setText(R.id.tvName, name);
            helper.setTextColor(R.id.tvName, selected ? Color.parseColor("#FF626EFD") : Color.parseColor("#FF333333"));
        }
    }
}
