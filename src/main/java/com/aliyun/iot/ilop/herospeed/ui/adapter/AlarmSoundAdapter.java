/*
 * Lists sound names with a check mark on the one chosen row. Row 0 always shows the default-sound
 * string instead of datas[0]. IMG_SHOW_POSITION starts at -1, meaning no row is checked. It is
 * shared by setChoosePosition and the row click handler: a tap stores the row index, reports it to
 * the listener and then redraws every row.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;

public class AlarmSoundAdapter extends RecyclerView.Adapter<AlarmSoundAdapter.ViewHolder> {

    //用于记录imgShow的位置

    private int IMG_SHOW_POSITION=-1;

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private ArrayList<String> datas;
    public AlarmSoundAdapter(Context context,ArrayList<String> data) {
        mContext = context;
        datas = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Negative positions are ignored, so this method cannot return the adapter to the unchecked
     * state. A position past the list end is stored, and then no row shows as checked.
     */
    public void setChoosePosition(int position){
        if(position<0){
            return;
        }
        IMG_SHOW_POSITION = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sound_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position goes in the tags because the click lambda reads the row index from the
        // clicked view at tap time.
        holder.soundRel.setTag(position);
        holder.chooseImg.setTag(position);
        // Row 0 is fixed to the default-sound label whatever datas holds there, so the list's
        // first entry serves only as a placeholder for it.
        if(position==0){
            holder.name.setText(mContext.getText(com.hs.smart.a4xlib.R.string.default_sound));
        }else {
            holder.name.setText(datas.get(position));
        }

        if(IMG_SHOW_POSITION==position&&IMG_SHOW_POSITION!=-1){
            holder.chooseImg.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
        }else {
            holder.chooseImg.setImageResource(com.longse.theme.R.drawable.choose_normal);
        }

        // setOnItemClickListener must be called before any row is tapped, since the listener is
        // called without a null check. The new index is stored before the callback, so the
        // listener and the redraw both see it.
        holder.soundRel.setOnClickListener((v)->{
            IMG_SHOW_POSITION = (int)v.getTag();
            onItemClickListener.onItemClick(IMG_SHOW_POSITION);
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return datas == null ? 0 : datas.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout soundRel;
        ImageView chooseImg;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            soundRel = (RelativeLayout) view.findViewById(R.id.sound_layout);
            chooseImg = (ImageView) view.findViewById(R.id.sound_choose);
            name = (TextView) view.findViewById(R.id.sound_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
