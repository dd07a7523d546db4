/*
 * Shows the rows of the together place search in one layout and gives each row a view type equal
 * to its getType value. When the list uses a GridLayoutManager, a span lookup makes each position
 * before mSpanStartIndex, counted after the header views, fill the whole line, and every other
 * position take one cell. Binding picks the text by type and shows and wires the cancel button
 * only on the selected-place row.
 */
package com.torbelio.android.jinnang.adapter.post;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlace;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlaceSelected;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlaceTitle;

/**
 * The hot-place grid of the together place search: the rows before spanStartIndex (titles and the selected place,
 * its tvCancel tapped) take a whole line, the hot places one cell each. The view type is the row's type.
 */
public class TogetherHotDesAdapter extends BaseRvAdapter<IHotPlaceAdapterType, BaseViewHolder> {

    /**
     * Data rows whose index is below this value take the whole grid width.
     */
    private final int mSpanStartIndex;

    public TogetherHotDesAdapter(int spanStartIndex) {
        super(R.layout.item_together_hot_des);
        mSpanStartIndex = spanStartIndex;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Other layout managers get no lookup, so the span index has no effect there.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header views shift positions, so they are subtracted. With one header and
                    // mSpanStartIndex 2, positions 0 to 2 fill the line (the header too, since -1
                    // < 2) and position 3 takes one cell.
                    return position - getHeaderLayoutCount() < mSpanStartIndex ? grid.getSpanCount() : 1;
                }
            });
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, IHotPlaceAdapterType item) {
        String name;
        // Types other than 1 and 2 are cast to TogetherHotPlace, so each row's class must match
        // its type number.
        if (item.getType() == 1) {
            name = ((TogetherHotPlaceTitle) item).getTitle();
        } else if (item.getType() == 2) {
            TogetherHotPlace selected = ((TogetherHotPlaceSelected) item).getSelectedItem();
            // A selected row with no place shows an empty name.
            name = selected == null ? "" : selected.getName();
            helper.addOnClickListener(R.id.tvCancel);
        } else {
            name = ((TogetherHotPlace) item).getName();
        }
        helper.setText(R.id.tvName, name);
        // Set on every bind, so a reused holder hides cancel again on title and place rows.
        helper.setGone(R.id.tvCancel, item.getType() == 2);
    }
}
