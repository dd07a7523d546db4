/*
 * Lets users reorder image items in BiuTogetherAddImageAdapter by long-press dragging, with
 * swiping turned off. A drag may land only on an item of the same view type, and each accepted
 * move is passed to the adapter. The dragged item is scaled up while held and restored when the
 * drag ends.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PicItemTouchHelperCallbck  extends ItemTouchHelper.Callback{

    BiuTogetherAddImageAdapter mAdapter;

    public PicItemTouchHelperCallbck(BiuTogetherAddImageAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // only image items (view type 1) can be dragged
        if (viewHolder.getItemViewType() != 1) {
            return makeMovementFlags(0, 0);
        }
        // Image items can be dragged in all four directions; swiping stays disabled.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipFlags = 0;
        return makeMovementFlags(dragFlags, swipFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {//如果两个不是同一类型的不能拖动
        if (viewHolder.getItemViewType() != target.getItemViewType()){
            return false;
        }
        // Returning true tells ItemTouchHelper that the adapter has moved the item, so it carries
        // on from the new position.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * Remembers the dragged holder, because on the idle state ItemTouchHelper passes a null view
     * holder, so the scale can only be reset through this field.
     */
    private RecyclerView.ViewHolder mSourceViewHolder;


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            mSourceViewHolder = viewHolder;
            // Enlarges the held item by 1.2 in each axis; the idle branch below sets it back to 1.
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
            if (mSourceViewHolder != null){
                mSourceViewHolder.itemView.setScaleX(1f);
                mSourceViewHolder.itemView.setScaleY(1f);
                mSourceViewHolder = null;
            }
        }
    }
}
