/*
 * Connects ItemTouchHelper to the layer adapter. Each drag step forwards the binding positions of
 * the dragged row and the target row to onItemMove and accepts the move, so rows reorder live as
 * the finger moves.
 */
package com.samsung.android.app.clockface.setting;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag of layer rows up and down; no swipe.
 */
class CustomLayerWidgetItemTouchCallback extends ItemTouchHelper.Callback {
    private final CustomLayerWidgetItemAdapter mAdapter;

    public CustomLayerWidgetItemTouchCallback(CustomLayerWidgetItemAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so ItemTouchHelper starts no swipe and onSwiped has nothing to
        // handle.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so dragging continues from the
        // new position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
