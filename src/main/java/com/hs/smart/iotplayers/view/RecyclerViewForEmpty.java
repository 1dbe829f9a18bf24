/*
 * Keeps an empty view and the list in step: an observer on the adapter calls checkIfEmpty on full
 * changes, inserts and removes, and so do setAdapter and setEmptyView. Exactly one of the two is
 * visible once both an adapter and an empty view are set.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter has no items.
 */
public class RecyclerViewForEmpty extends RecyclerView {

    private View mEmptyView;

    /**
     * Only full changes, inserts and removes are handled; item changes and moves keep the count
     * the same.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewForEmpty(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewForEmpty(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewForEmpty(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The observer is taken off the old adapter so that its later changes stop switching
            // this view's visibility.
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Checked at once, because an adapter that is already empty sends no change event.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Nothing is changed until both an empty view and an adapter exist, whichever of the two
        // is set first.
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            // The list itself is hidden too, so the empty view can take its place.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
