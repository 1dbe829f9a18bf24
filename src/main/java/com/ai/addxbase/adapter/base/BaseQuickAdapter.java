/*
 * Maps adapter positions onto three zones: at most one header block, then the data rows, then at
 * most one footer block. Every row position is shifted by getHeaderLayoutCount() to get its data
 * index. Each block is a vertical LinearLayout holding any number of added views, and it fills
 * exactly one adapter position. Subclasses supply convert, and may override getDefItemViewType,
 * createItemView and createBaseViewHolder to vary rows.
 */
package com.ai.addxbase.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over one row layout: convert fills a row for its item. Header views come before the
 * rows and footer views after them; click listeners get the item's position in getData().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * View types of the header and footer blocks. getDefItemViewType must never return these
     * values, or a data row would be treated as a block.
     */
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_FOOTER = 0x333;

    /**
     * Taken from the parent in every onCreateViewHolder call, so it is null until the first holder
     * is created.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // A null list becomes an empty one. A given list is kept, and replaceData and addData
        // change it in place.
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing. The position is a data index,
        // which does not count headers.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        // Copying first matters when data is a view of mData, since clear would empty it before
        // addAll. When data is mData itself, only the refresh runs.
        if (data != mData) {
            List<T> copy = new ArrayList<>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // A block counts as one position however many views it holds. Three header views give 1;
        // an empty or never-made block gives 0.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The block is created on first use, with the first added view's context.
            mHeaderLayout = block(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = block(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout block(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    void onChildClick(View view, int adapterPosition) {
        if (onItemChildClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            // Turns the adapter position into a data index. With a header block, adapter position
            // 3 becomes index 2.
            onItemChildClickListener.onItemChildClick(this, view, adapterPosition - getHeaderLayoutCount());
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 items and no footer give 6.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return TYPE_HEADER;
        }
        // With one header and 5 items, positions 6 and higher are the footer, and position 3 maps
        // to data index 2.
        if (position >= getHeaderLayoutCount() + mData.size()) {
            return TYPE_FOOTER;
        }
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The row view of an item; the layout given to the constructor unless a subclass makes its own. */
    protected View createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's params are applied.
        return LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The cast is unchecked, so a subclass whose K is a narrower holder class must override
        // this method to build that class.
        return (K) new BaseViewHolder(view);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // Every holder of a block type wraps the same LinearLayout. A view can have only one
            // parent, so the block is detached from any old parent before it is reused.
            LinearLayout block = viewType == TYPE_HEADER ? mHeaderLayout : mFooterLayout;
            if (block.getParent() instanceof ViewGroup) {
                ((ViewGroup) block.getParent()).removeView(block);
            }
            return createBaseViewHolder(block);
        }
        K holder = createBaseViewHolder(createItemView(parent, viewType));
        // Lets addOnClickListener send child clicks back to this adapter. Block holders get no
        // adapter, so child clicks inside them are dropped.
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it stays right after inserts or removals.
            // NO_POSITION means the row is not laid out yet, or is being removed.
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // A block shows its LinearLayout's children as they are; there is no item to bind.
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }
}
