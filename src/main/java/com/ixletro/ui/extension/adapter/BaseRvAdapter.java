/*
 * Lays out one RecyclerView list as, in order, at most one header row, the data rows, at most one
 * footer row and at most one load-more row. Positions map between adapter and data by subtracting
 * the header count. Each data change updates mData first, then sends the matching notice,
 * comparing the load-more count before and after so that row comes and goes with the data. Binding
 * a row near the end runs autoLoadMore, which sets the shared BaseLoadMoreView status to loading
 * and asks the RequestLoadMoreListener for a page; loadMoreComplete, loadMoreFail and loadMoreEnd
 * then move that status on.
 */
package com.ixletro.ui.extension.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter of a data list, with an optional header block, footer block and load-more footer, and item,
 * child and long-click listeners that get the data position and item. Subclasses bind a row in convert.
 */
public abstract class BaseRvAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types of the adapter's own rows; a data view type equal to one of these would be
     * created and bound as that fixed row instead.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable T item);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(BaseRvAdapter adapter, View view, int position, @Nullable T item);
    }

    public interface OnItemChildLongClickListener<T> {
        boolean onItemChildLongClick(BaseRvAdapter adapter, View view, int position, @Nullable T item);
    }

    private final int mLayoutResId;
    /**
     * Backing list, never null after construction or setData; a list passed in is used as is, so
     * changes made to it elsewhere reach the adapter without any notice.
     */
    protected List<T> mData;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    /**
     * Each block is one LinearLayout holding every header (or footer) view, and the whole block is
     * shown as a single adapter row.
     */
    private LinearLayout mFooterLayout;

    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemChildClickListener<T> mOnItemChildClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;
    private OnItemChildLongClickListener<T> mOnItemChildLongClickListener;

    private BaseLoadMoreView mLoadMoreView = new BaseLoadMoreView();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * The load-more row needs both a listener and this flag; mNextLoadEnable goes false after
     * loadMoreEnd and stops requests until setData, loadMoreComplete or setOnLoadMoreListener sets
     * it back.
     */
    private boolean mLoadMoreEnable;
    private boolean mNextLoadEnable = true;
    /**
     * How close to the end, in adapter rows, a bind must be to request the next page; 1 means only
     * the last row.
     */
    private int mPreLoadNumber = 1;

    public BaseRvAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseRvAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // null becomes a fresh empty list so later size and add calls need no null checks.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseRvAdapter() {
        this(0, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // data -----------------------------------------------------------------------------------------------------

    /** Replaces the data; a paged list starts over, so the load-more footer is reset. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Only a paged adapter has load-more state to reset; mNextLoadEnable may still be false
        // from an earlier loadMoreEnd.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, including the negative data positions of header rows, give null
        // rather than throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addData(T item) {
        int loadMoreBefore = getLoadMoreViewCount();
        mData.add(item);
        // Adapter position of the new last data row: one header and now 4 items gives 4 - 1 + 1 =
        // 4.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        notifyLoadMoreShown(loadMoreBefore);
    }

    public void addData(int position, T item) {
        int loadMoreBefore = getLoadMoreViewCount();
        mData.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        notifyLoadMoreShown(loadMoreBefore);
    }

    public void addData(Collection<? extends T> items) {
        addAll(items);
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int loadMoreBefore = getLoadMoreViewCount();
        mData.addAll(items);
        // The added range starts at the old size: 5 items after adding 2, with one header, gives 5
        // - 2 + 1 = 4, count 2.
        notifyItemRangeInserted(mData.size() - items.size() + getHeaderLayoutCount(), items.size());
        notifyLoadMoreShown(loadMoreBefore);
    }

    public void addAll(int position, Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int loadMoreBefore = getLoadMoreViewCount();
        mData.addAll(position, items);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), items.size());
        notifyLoadMoreShown(loadMoreBefore);
    }

    /** Rows added to an empty list bring the load-more row along: it is told as inserted too. */
    private void notifyLoadMoreShown(int loadMoreBefore) {
        // The load-more count is 0 while mData is empty, so the first rows added to an empty list
        // turn it to 1 and that row must be announced separately.
        if (loadMoreBefore == 0 && getLoadMoreViewCount() == 1) {
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int loadMoreBefore = getLoadMoreViewCount();
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        // Rows after the removed one shift up and are rebound to pick up their new positions; the
        // count runs from that place to the end of the data.
        notifyItemRangeChanged(position + getHeaderLayoutCount(), mData.size() - position);
        // Removing the last item drops the load-more count to 0; its position is computed after
        // the removal, where the row now sits.
        if (loadMoreBefore == 1 && getLoadMoreViewCount() == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        }
    }

    public void clear() {
        // Emptying the list also drops the load-more row, since its count needs data; the full
        // refresh covers that.
        mData.clear();
        notifyDataSetChanged();
    }

    /** The number of data rows, without header, footer and load-more rows. */
    public int getRealItemCount() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        // Example: a header block, 10 items, no footer and load more on gives 1 + 10 + 0 + 1 = 12
        // rows.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int dataPosition = position - header;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        // The footer comes after the data, then load-more: with 1 header, 3 items, a footer and
        // load more, position 4 gives offset 0 < 1 (FOOTER_VIEW) and position 5 gives offset 1
        // (LOADING_VIEW).
        return dataPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // Without a delegate every data row gets RecyclerView's default type 0.
        return mMultiTypeDelegate == null ? super.getItemViewType(position)
                : mMultiTypeDelegate.getItemType(mData, position);
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    protected void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    // expandable rows ----------------------------------------------------------------------------------------

    /** Shows the sub rows of the expandable row at the adapter position; the number of rows added. */
    public int expand(int position) {
        return expand(position, true, true);
    }

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate, boolean shouldNotify) {
        // Takes an adapter position; the header offset is removed before the lookup, and an item
        // that is not expandable or is already expanded adds nothing.
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        // The item is marked expanded even when it has no sub items, so a later collapse finds it
        // expanded and removes nothing.
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        if (subItems == null || subItems.isEmpty()) {
            return 0;
        }
        // Sub items go directly after the parent in mData, which is the layout that collapse and
        // getParentPosition search.
        mData.addAll(dataPosition + 1, subItems);
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeInserted(position + 1, subItems.size());
            } else {
                notifyDataSetChanged();
            }
        }
        return subItems.size();
    }

    /** Expands the row and, below it, every expandable sub row. */
    public int expandAll(int position, boolean animate, boolean notify) {
        // Expands quietly first, then walks the new sub rows from last to first, so rows inserted
        // by a nested expand lie below the indexes still to visit and never shift them.
        int count = expand(position, false, false);
        for (int i = position + count; i > position; i--) {
            count += expandAll(i, false, false);
        }
        if (notify) {
            if (animate) {
                // One insert notice covers the rows added at every depth, since together they form
                // one block under the parent.
                notifyItemRangeInserted(position + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /** Hides the sub rows (and theirs) of the expanded row at the adapter position; the number of rows removed. */
    public int collapse(int position) {
        return collapse(position, true, true);
    }

    @SuppressWarnings("unchecked")
    public int collapse(int position, boolean animate, boolean notify) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        int count = 0;
        List<T> subItems = ((IExpandable<T>) item).getSubItems();
        if (subItems != null) {
            // Sub items are removed from last to first, each found by indexOf and only when below
            // the parent; expanded sub items are collapsed first, so count covers every depth.
            for (int i = subItems.size() - 1; i >= 0; i--) {
                int sub = mData.indexOf(subItems.get(i));
                if (sub > dataPosition) {
                    count += collapse(sub + getHeaderLayoutCount(), false, false);
                    mData.remove(sub);
                    count++;
                }
            }
        }
        ((IExpandable<T>) item).setExpanded(false);
        if (notify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeRemoved(position + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /** The data position of the expandable row whose sub rows hold the item, or -1. */
    @SuppressWarnings("unchecked")
    public int getParentPosition(T item) {
        // Searches upward because parents sit above their sub rows; an item not in mData makes
        // indexOf return -1, so the loop starts at -2 and the result is -1.
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable && ((IExpandable<T>) candidate).getSubItems() != null
                    && ((IExpandable<T>) candidate).getSubItems().contains(item)) {
                return i;
            }
        }
        return -1;
    }

    // holders --------------------------------------------------------------------------------------------------

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // A header or footer block is a single View that may still belong to the
                // RecyclerView through a former holder, so detach removes it there first.
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent.getContext(), parent));
                // Tapping a failed load-more row sets it back to default and rebinds it; that bind
                // runs autoLoadMore, which asks for the page again.
                holder.itemView.setOnClickListener(v -> {
                    if (mLoadMoreView.getLoadMoreStatus() == BaseLoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Only data rows get the whole-row click and long-click listeners.
                bindItemListeners(holder);
                break;
        }
        // The holder needs the adapter to turn clicks into data positions; it is set again on each
        // bind.
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(inflateItemView(mLayoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    protected View inflateItemView(int layoutResId, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                // The load-more row shows the current status, and binding it may also start the
                // next request.
                mLoadMoreView.convert(holder.itemView);
                autoLoadMore(position);
                break;
            default:
                // Binding a data row also runs autoLoadMore, so with a preload number above 1 the
                // request starts before the load-more row comes into view.
                convert(holder, getItem(position - getHeaderLayoutCount()));
                autoLoadMore(position);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A GridLayoutManager set after the adapter is attached is not wrapped here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Fixed rows take the full span count; data rows keep whatever span the
                    // previous lookup gave.
                    return type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW
                            ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    private void bindItemListeners(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            // The data position is read at click time, so a row that moved since binding reports
            // where it is now; a negative value means no current position.
            int position = holder.getDataPosition();
            if (position >= 0) {
                onItemViewClick(holder, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getDataPosition();
            // Returns false without a listener, so the long click is not consumed.
            return mOnItemLongClickListener != null && position >= 0
                    && mOnItemLongClickListener.onItemLongClick(this, v, position, getItem(position));
        });
    }

    /** A row was clicked: tells the OnItemClickListener. */
    protected void onItemViewClick(K holder, View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, position, getItem(position));
        }
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    void dispatchItemChildClick(View view, int position) {
        // position is negative for a holder with no current adapter position; such clicks are
        // dropped.
        if (mOnItemChildClickListener != null && position >= 0) {
            mOnItemChildClickListener.onItemChildClick(this, view, position, getItem(position));
        }
    }

    boolean dispatchItemChildLongClick(View view, int position) {
        return mOnItemChildLongClickListener != null && position >= 0
                && mOnItemChildLongClickListener.onItemChildLongClick(this, view, position, getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener<T> listener) {
        mOnItemChildLongClickListener = listener;
    }

    // recycler view --------------------------------------------------------------------------------------------

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Also kept so that autoLoadMore can post its request after the bind.
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // header and footer ----------------------------------------------------------------------------------------

    public int getHeaderLayoutCount() {
        // 1 or 0: all headers share one row, and an empty block counts as none.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The block is created for the first header, with that view's Context and full-width
            // layout params.
            mHeaderLayout = block(header);
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            // Only the first child adds a row; later headers grow the existing block, so they send
            // no notice.
            notifyItemInserted(0);
        }
    }

    /** Adds the header at the index within the header block. */
    public void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = block(header);
        }
        // The index is clamped into 0..child count: with 2 headers, 5 becomes 2 and -1 becomes 0.
        mHeaderLayout.addView(header, Math.min(Math.max(index, 0), mHeaderLayout.getChildCount()));
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    /** The adapter's own rows (header, footer, load-more), not the data's. */
    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    /** Lets the row span the whole width in a staggered grid. */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Only StaggeredGridLayoutManager rows carry these params; other managers are left alone,
        // and a grid is handled by the span lookup instead.
        if (holder.itemView.getLayoutParams() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) {
            ((androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams())
                    .setFullSpan(true);
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            setFullSpan(holder);
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = block(footer);
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            // The footer row sits right after the data and before any load-more row.
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    public void removeHeaderView(View header) {
        // The count is also 0 when the block is null, so this guard keeps mHeaderLayout from being
        // dereferenced.
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            // The row goes only when the last header leaves the block.
            notifyItemRemoved(0);
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyItemRemoved(getHeaderLayoutCount() + mData.size());
    }

    private static LinearLayout block(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    // load more ------------------------------------------------------------------------------------------------

    public void setLoadMoreView(BaseLoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        // Setting a listener also turns load more on; the row shows once mData holds items.
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        // A RecyclerView given to bindToRecyclerView wins over the one passed here.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        // The counts before and after decide the notice; enabling with empty data keeps the count
        // at 0 and sends none.
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            // A row shown again starts in default, ready to request again.
            mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoading() {
        return mLoadMoreView.getLoadMoreStatus() == BaseLoadMoreView.STATUS_LOADING;
    }

    /** Asks for the next page this many rows before the end is reached. */
    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or less are ignored and the previous number stays; the default is 1.
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    /** The page came: the footer waits for the next scroll to the end. */
    public void loadMoreComplete() {
        // With no load-more row shown there is nothing to update, for example after
        // loadMoreEnd(true).
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** The page failed: the footer offers a retry. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** No more pages: the footer says so, or goes when gone. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Stops autoLoadMore until setData, loadMoreComplete or a new listener enables it again;
        // with gone the row's count turns 0, so the row is reported removed.
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_END);
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private int getLoadMoreViewCount() {
        // The row exists only with a listener, load more enabled and at least one item.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        // After loadMoreEnd(true) the row is dropped instead of showing the end state.
        return !mNextLoadEnable && mLoadMoreView.isLoadEndGone() ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        // Last position: 1 header, 10 items and a footer place it at 12.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        // Requests only when bound within mPreLoadNumber rows of the end, with the row idle and
        // more pages allowed; with 21 rows and preload 1, only position 20 (the load-more row)
        // qualifies, while preload 5 starts at 16.
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - mPreLoadNumber
                || mLoadMoreView.getLoadMoreStatus() != BaseLoadMoreView.STATUS_DEFAULT || !mNextLoadEnable) {
            return;
        }
        // Set before the request, so binds of other rows in the meantime see a non-default status
        // and do not ask again.
        mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_LOADING);
        // Asked after the bind: a list emptied meanwhile (its first page loading again) asks for no next page.
        Runnable request = () -> {
            if (getLoadMoreViewCount() > 0) {
                mRequestLoadMoreListener.onLoadMoreRequested();
            } else {
                mLoadMoreView.setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            // Without a RecyclerView the request runs inside the bind itself.
            request.run();
        }
    }
}
