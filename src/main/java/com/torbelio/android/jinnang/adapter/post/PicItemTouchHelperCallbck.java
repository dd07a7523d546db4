/*
 * Lets the user reorder picture tiles in the note-posting grid by long-press dragging, and does
 * not allow swiping. Movement flags allow dragging only for image-type holders. onMove refuses any
 * move between holders of different view types, and passes allowed moves to the adapter's
 * onItemMove. onSelectedChanged enlarges the dragged tile and returns it to normal size when the
 * drag ends.
 */
package com.torbelio.android.jinnang.adapter.post;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PicItemTouchHelperCallbck extends ItemTouchHelper.Callback {

    PostNoteRvAdapter mAdapter;

    /**
     * Holds the dragged holder, because ItemTouchHelper passes a null holder when the state goes
     * back to idle and the scale could not be reset without it.
     */
    private RecyclerView.ViewHolder mSourceViewHolder;

    public PicItemTouchHelperCallbck(PostNoteRvAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Voice, add-image and video tiles get no drag or swipe directions at all.
        int type = viewHolder.getItemViewType();
        if (type != PostNoteRvAdapter.TYPE_IMAGE) {
            return makeMovementFlags(0, 0);
        }

        // Zero swipe flags, together with isItemViewSwipeEnabled returning false, make onSwiped
        // unreachable.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {

        // Stops an image from landing on the voice slot or the add-image tile, so position 0 and
        // the trailing tile stay where they are.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // onItemMove updates the model and display list and notifies the move; returning true lets
        // the drag continue past this target.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // The dragged tile is drawn at 120% of its size for as long as the drag lasts.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mSourceViewHolder = viewHolder;

            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        // When the drag ends, the stored holder is reset to its normal scale and released.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mSourceViewHolder != null) {
            mSourceViewHolder.itemView.setScaleX(1f);
            mSourceViewHolder.itemView.setScaleY(1f);
            mSourceViewHolder = null;
        }
    }

}
