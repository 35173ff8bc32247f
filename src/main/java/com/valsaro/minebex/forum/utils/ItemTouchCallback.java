/*
 * Lets RecyclerView items of view type 1 be reordered by long-press dragging, with swiping turned
 * off. Moves are passed to an ItemMoveListener as adapter positions, and holders that implement
 * ItemTouchViewHolder are told when a drag starts and when it ends so they can change how they
 * look.
 */
package com.valsaro.minebex.forum.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag-to-reorder callback for RecyclerView items of view type 1
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    ItemMoveListener listener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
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
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = 0;
        // The grid test must come first because GridLayoutManager is a subclass of
        // LinearLayoutManager; otherwise grids would take the linear branch.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (viewHolder.getItemViewType() == 1) {
                // Grid holders of type 1 get drag flags and no swipe flags; any other view type
                // keeps 0 and cannot be moved.
                flags = makeMovementFlags(51, 0);
            }
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && viewHolder.getItemViewType() == 1) {
            // Linear layouts build the flag value with makeFlag instead of makeMovementFlags.
            flags = makeFlag(2, 48);
        }
        return flags;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refusing moves across view types keeps type-1 items from being dropped among other kinds
        // of rows.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Returning true tells ItemTouchHelper the move was accepted; the listener receives the
        // two adapter positions.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onItemSelected is called only for a non-zero action state; the end of the interaction is
        // handled in clearView.
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the interaction is over, so the holder can undo what it did in
        // onItemSelected.
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }

        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Optional interface for view holders that react to the start and end of a drag.
     */
    public interface ItemTouchViewHolder {
        void onItemSelected();

        void onItemClear();
    }

    /**
     * Receives each accepted move as a pair of adapter positions.
     */
    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }


}
