/*
 * Builds each row in code as a TextView with 16 dp padding and 16 sp text, and binds the language
 * name at that position. One chosen index is kept. That row gets the main colour and the check
 * drawable on the right; the other rows get black text and no drawable. setChoosePosition rebinds
 * every row, and a tap only passes the row's current position to the listener, which decides the
 * choice.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

/**
 * The language list: one row per language name, the chosen one marked; a tap tells the listener the
 * row's position.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<String> languages;
    /**
     * -1 matches no row, so nothing is marked until setChoosePosition is called.
     */
    private int choosePosition = -1;
    private OnItemClickListener listener;

    public LanguageAdapter(Context context, List<String> languages) {
        this.context = context;
        this.languages = languages;
    }

    public void setChoosePosition(int position) {
        this.choosePosition = position;
        // Rebinding every row clears the old mark and sets the new one in one pass.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Converts 16 dp to pixels for this screen, for example 48 px at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(languages.get(position));
        boolean chosen = position == choosePosition;
        view.setTextColor(ContextCompat.getColor(context, chosen ? R.color.app_main_color : R.color.black));
        // Resource id 0 means no drawable, which removes a mark left on a reused view.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, chosen ? R.mipmap.order_choosed : 0, 0);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so a row reports its current index after the
                // list shifts.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return languages == null ? 0 : languages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
