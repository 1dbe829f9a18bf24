/*
 * Lists feedback images, loading each string entry with Glide and giving each a delete control. A
 * delete removes that entry from the very list passed to the constructor, so the caller's list
 * shrinks too, and then redraws every row.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class FeedbackImgAdapter extends RecyclerView.Adapter<FeedbackImgAdapter.ImgHolder> {

    private List<String> mImgs;
    private Context mContext;

    public FeedbackImgAdapter(List<String> imgs, Context context) {
        this.mImgs = imgs;
        this.mContext = context;
    }

    @Override
    public FeedbackImgAdapter.ImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactRootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_img, parent, false);
        ImgHolder viewHolder = new ImgHolder(contactRootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FeedbackImgAdapter.ImgHolder holder, int position) {
        // The string goes straight to Glide, so it can be any source Glide accepts, such as a file
        // path or a URL.
        Glide.with(mContext).load(mImgs.get(position)).into(holder.feedbackImg);
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the position captured when this row was bound, then rebinds all rows
                // so each remaining row captures its new index.
                mImgs.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the list given to the constructor must be non-null.
        return mImgs.size();
    }

    class ImgHolder extends RecyclerView.ViewHolder {
        private ImageView feedbackImg;
        private TextView imgDelete;
        public ImgHolder(View itemView) {
            super(itemView);
            feedbackImg = (ImageView) itemView.findViewById(R.id.feedback_img);
            imgDelete = (TextView) itemView.findViewById(R.id.img_delete);
        }
    }
}
