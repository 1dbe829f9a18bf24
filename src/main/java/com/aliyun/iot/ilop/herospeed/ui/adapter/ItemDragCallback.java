package com.aliyun.iot.ilop.herospeed.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the devices of a room be dragged up and down to a new place (only where dragging is allowed:
 * rooms with an id); each step of the move goes to the adapter, which reorders its list and reports it.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final SortDeviceRecycleAdapter adapter;
    private final boolean canDrag;

    public ItemDragCallback(SortDeviceRecycleAdapter adapter, boolean canDrag) {
        this.adapter = adapter;
        this.canDrag = canDrag;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(canDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        adapter.itemMove(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
