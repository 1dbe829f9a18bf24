/*
 * Shows one flat list of Media in two kinds of row. Entries of type Media.TITLE_MEDIA become a
 * date line built from timeForSort; all others inflate a cell with a thumbnail, a video tag, the
 * time as HH:mm:ss and a choose mark. Selection state lives in the AlbumUtil singleton, which each
 * bind reads through mIsSelect and isChoose. A tap either toggles the item there or opens
 * AlbumDetailActivity, and a long press adds the item and turns select mode on. The adapter
 * neither groups nor sorts, so the list order decides where the headers appear.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.aliyun.iot.ilop.herospeed.page.my.album.AlbumDetailActivity;
import com.aliyun.iot.ilop.herospeed.utils.AlbumUtil;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The local album: a day header (media type -1) above that day's pictures and videos. In select mode
 * a tap chooses a cell, otherwise it opens the detail page.
 */
public class LocalAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DAY = 0;
    private static final int TYPE_MEDIA = 1;
    private final List<Media> mMedias;
    private final Context mContext;

    public LocalAlbumAdapter(List<Media> medias, Context context) {
        mMedias = medias;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per entry, so headers may appear anywhere; each header's date comes
        // from its own timeForSort.
        return mMedias.get(position).getMediaType() == Media.TITLE_MEDIA ? TYPE_DAY : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DAY) {
            TextView day = new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            // Half padding at the bottom keeps the date close to the cells below it.
            day.setPadding(pad, pad, pad, pad / 2);
            day.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses; the
            // binder looks up child views by id each time.
            return new RecyclerView.ViewHolder(day) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collect_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Media media = mMedias.get(position);
        if (getItemViewType(position) == TYPE_DAY) {
            ((TextView) holder.itemView).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(media.timeForSort())));
            return;
        }
        View item = holder.itemView;
        ImageView image = item.findViewById(R.id.img_source);
        View videoTag = item.findViewById(R.id.video_tag);
        ImageView choose = item.findViewById(R.id.gallery_choose);
        // DEVICE_MEDIA entries are loaded from their file and show the video tag when they are
        // videos; every other non-header entry is cast to PicInfo and loaded from its thumbnail
        // URL.
        if (media.getMediaType() == Media.DEVICE_MEDIA) {
            DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) media;
            Glide.with(mContext).load(MediaUtils.getImgUri(mContext, new File(deviceMedia.getAbsPath()))).into(image);
            // The tag is set in both branches, so a recycled cell never keeps the tag of an
            // earlier video.
            videoTag.setVisibility(deviceMedia.isVideo() ? View.VISIBLE : View.GONE);
        } else {
            Glide.with(mContext).load(((PicInfo) media).getThumbUrl()).into(image);
            videoTag.setVisibility(View.GONE);
        }
        ((TextView) item.findViewById(R.id.save_hour_time)).setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(media.timeForSort())));
        // Select mode is read at bind time, so turning it on or off shows or hides the marks only
        // when rows are bound again.
        boolean select = AlbumUtil.getInstance().mIsSelect;
        choose.setVisibility(select ? View.VISIBLE : View.GONE);
        choose.setImageResource(AlbumUtil.getInstance().isChoose(media) ? com.longse.theme.R.drawable.choose_normal5 : com.longse.theme.R.drawable.choose_normal);
        item.setOnClickListener(v -> {
            // The mode is read again at click time rather than taken from the value seen at bind.
            if (AlbumUtil.getInstance().mIsSelect) {
                if (AlbumUtil.getInstance().isChoose(media)) {
                    AlbumUtil.getInstance().removeChoose(media);
                } else {
                    AlbumUtil.getInstance().addChoose(media);
                }
                // Each tap in select mode calls setSelected(true), whether it added or removed the
                // item.
                AlbumUtil.getInstance().setSelected(true);
            } else {
                AlbumDetailActivity.start(mContext, media);
            }
        });
        // A long press always calls addChoose, never removeChoose, then calls setSelected(true);
        // returning true consumes the event so no click follows.
        item.setOnLongClickListener(v -> {
            AlbumUtil.getInstance().addChoose(media);
            AlbumUtil.getInstance().setSelected(true);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mMedias == null ? 0 : mMedias.size();
    }
}
