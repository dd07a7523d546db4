/*
 * Backs an ExpandableListView with a catalog's pages: one group per top-level PageInfo, with its
 * pageInfoList as the children. Group rows show the text before the first "｜", and child rows the
 * text after the last one. Rows reuse a TextView only when it was inflated from the same layout.
 * Child taps go to the listener given to setOnItemChildViewClickListener, with the group and child
 * positions.
 */
package com.torbelio.android.guide.online.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentalor.adapter.OnItemChildViewClickListener;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.online.PageInfo;

import java.util.List;

/**
 * A catalog's pages: each group is a page, or the head of the pages that share the name before
 * "｜" (its pageInfoList, the head first); a group shows that shared name, a child the rest.
 */
public class GuideTagAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as given, not copied; after changing it the caller must notify the list view itself.
     */
    private List<PageInfo> mData;
    private OnItemChildViewClickListener mChildClickListener;

    public void setData(List<PageInfo> data) {
        mData = data;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        mChildClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        // No data shows nothing; the other methods assume setData was given a non-null list before
        // the list view asks for rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no pageInfoList has no children.
        List<PageInfo> children = mData.get(groupPosition).getPageInfoList();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public PageInfo getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getPageInfoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list view cannot track rows
        // across data changes by id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tvName = inflate(convertView, parent, R.layout.qy_guide_item_tag_group);
        // Example: "Food｜Street snacks" shows "Food" as the group; a name without "｜" is shown
        // whole.
        tvName.setText(mData.get(groupPosition).getName().split("｜")[0].trim());
        return tvName;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        TextView tvName = inflate(convertView, parent, R.layout.qy_guide_item_tag_child);
        String[] name = getChild(groupPosition, childPosition).getName().split("｜");
        // Takes the last part: "Food｜Street snacks" shows "Street snacks", and "A｜B｜C" shows "C".
        tvName.setText(name[name.length - 1].trim());
        // The listener is set again on every bind, replacing the one from the row's earlier
        // position, so a recycled view reports its current group and child.
        tvName.setOnClickListener(v -> {
            if (mChildClickListener != null) {
                mChildClickListener.onChildViewClick(groupPosition, childPosition, v);
            }
        });
        return tvName;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView inflate(View convertView, ViewGroup parent, int layoutId) {
        // The layout id stored as a tag under qy_guide_elv tells group and child rows apart, so a
        // group view is never reused as a child view or the reverse.
        if (convertView instanceof TextView && layoutId == (int) convertView.getTag(R.id.qy_guide_elv)) {
            return (TextView) convertView;
        }
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Marks the new view for the check above.
        view.setTag(R.id.qy_guide_elv, layoutId);
        return view;
    }
}
