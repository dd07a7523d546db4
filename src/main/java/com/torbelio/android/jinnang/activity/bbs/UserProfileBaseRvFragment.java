package com.torbelio.android.jinnang.activity.bbs;

import android.view.ViewGroup;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;

/**
 * The base of the list tabs of a user's profile page (articles, asks, partner posts): a paged list from the server
 * in a RecyclerView. Tabs whose rows come from an ExRvAdapter get it inside the frame's paged adapter, so that
 * headers, paging and row taps work as with a BaseRvAdapter.
 */
public abstract class UserProfileBaseRvFragment<T> extends BaseHttpRvFragmentEx<T> {

    public void setAdapter(ExRvAdapter exAdapter) {
        setAdapter(new ExRowsAdapter(exAdapter));
    }

    private static class ExRowsAdapter extends BaseRvAdapter<Object, BaseViewHolder> {

        private final ExRvAdapter mRows;

        ExRowsAdapter(ExRvAdapter rows) {
            mRows = rows;
            setOnItemClickListener((adapter, view, position, item) -> {
                com.ixletro.ui.adapter.OnItemClickListener listener = mRows.getOnItemClickListener();
                if (listener != null) {
                    listener.onItemClick(position, view, item);
                }
            });
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            ExRvViewHolder row = (ExRvViewHolder) mRows.onCreateViewHolder(parent, viewType);
            return new RowHolder(row);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void convert(BaseViewHolder helper, Object item) {
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            ((RowHolder) helper).row.invalidateItemView(position, item);
        }
    }

    private static class RowHolder extends BaseViewHolder {
        final ExRvViewHolder row;

        RowHolder(ExRvViewHolder row) {
            super(row.itemView);
            this.row = row;
        }
    }
}
