/*
 * Binds album Media items into cards showing a thumbnail, a date, a time, an optional video length
 * and a selection mark. Selection lives in the AlbumUtil singleton. When mIsSelect is on, a tap
 * toggles the item's membership; otherwise it opens AlbumDetailActivity for that item. Device
 * media loads from its local file and may show a video tag; any other media is cast to PicInfo and
 * loads its thumbnail URL. Both time labels come from timeForSort, read as epoch milliseconds.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.aliyun.iot.ilop.herospeed.page.my.album.AlbumDetailActivity;
import com.aliyun.iot.ilop.herospeed.ui.view.RoundImageView;
import com.aliyun.iot.ilop.herospeed.utils.AlbumUtil;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlbumCollectAdapter extends RecyclerView.Adapter<AlbumCollectAdapter.AlbumItemViewHolder> {
    private List<Media> mMedias;
    private Context mContext;

    private SimpleDateFormat sdf;
    public AlbumCollectAdapter(List<Media> data, Context context) {
        mMedias = data;
        mContext = context;
    }

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_item_layout, parent, false);
        return new AlbumItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlbumCollectAdapter.AlbumItemViewHolder holder, int position) {
        Media media = mMedias.get(position);
        // The check mark shows only in select mode, and its image reflects whether AlbumUtil
        // currently holds this media.
        if (AlbumUtil.getInstance().mIsSelect) {
            holder.chooseImageView.setVisibility(View.VISIBLE);
            if (AlbumUtil.getInstance().isChoose(media)) {
                holder.chooseImageView.setImageResource(com.longse.theme.R.drawable.choose_normal5);
            } else {
                holder.chooseImageView.setImageResource(com.longse.theme.R.drawable.choose_normal);
            }
        } else {
            holder.chooseImageView.setVisibility(View.GONE);
        }
        DeviceMediaDBTable.DeviceMedia deviceMedia;
        // 409: media stored on the device
        if (media.getMediaType() == Media.DEVICE_MEDIA) {
            // Any media whose type is not DEVICE_MEDIA must be a PicInfo, or the cast in the else
            // branch throws ClassCastException.
            deviceMedia = (DeviceMediaDBTable.DeviceMedia) media;
            Glide.with(mContext).load(MediaUtils.getImgUri(mContext, new File(deviceMedia.getAbsPath()))).into(holder.bgImageView);
            if (deviceMedia.isVideo()) {
                holder.videoView.setVisibility(View.VISIBLE);
                // The duration is read from the file through MediaPlayer every time this row is
                // bound.
                holder.setVideoLength(deviceMedia.getAbsPath());
            } else {
                holder.videoView.setVisibility(View.GONE);
            }
        } else {
            holder.videoView.setVisibility(View.GONE);
            PicInfo pic = (PicInfo) media;
            Glide.with(mContext).load(pic.getThumbUrl()).into(holder.bgImageView);
        }
        // timeForSort is turned into a String and parsed back to a Long. It is printed as
        // yyyy-MM-dd in the default time zone, while the next line prints its HH:mm:ss part.
        holder.yearTime.setText(getStringToDate(String.valueOf(media.timeForSort())));
        holder.hourTime.setText(getDateToString(media.timeForSort(),"HH:mm:ss"));
        // The media goes in the tag, so the click handler acts on whatever item the view holds at
        // tap time rather than the one captured when it was bound.
        holder.itemView.setTag(media);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof Media) {
                    Media media = (Media) view.getTag();
                    if (AlbumUtil.getInstance().mIsSelect) {
                        if (AlbumUtil.getInstance().isChoose(media)) {
                            AlbumUtil.getInstance().removeChoose(media);
                        } else {
                            AlbumUtil.getInstance().addChoose(media);
                        }
                        // AlbumUtil is told a selection changed after every toggle, including when
                        // an item was removed.
                        AlbumUtil.getInstance().setSelected(true);
                    } else {
                        AlbumDetailActivity.start(mContext, media);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMedias.size();
    }

    class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView bgImageView;
        private View videoView;
        private TextView videoLength;
        private TextView alarmType;
        private TextView deviceName;
        private TextView yearTime;
        private TextView hourTime;
        private ImageView chooseImageView;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            bgImageView = (RoundImageView) itemView.findViewById(R.id.img_source);
            videoView = itemView.findViewById(R.id.video_tag);
            videoLength = (TextView) itemView.findViewById(R.id.video_length);
            alarmType = (TextView) itemView.findViewById(R.id.alarm_type);
            deviceName = (TextView) itemView.findViewById(com.hs.smart.a4xlib.R.id.device_name);
            yearTime = (TextView) itemView.findViewById(R.id.save_year_time);
            hourTime = (TextView)itemView.findViewById(R.id.save_hour_time);
            chooseImageView = (ImageView) itemView.findViewById(R.id.gallery_choose);
        }

        /**
         * A null or empty path returns without touching the length label; a failed read clears it.
         */
        public void setVideoLength(String uri) {
            if (!TextUtils.isEmpty(uri)) {
                // A new player is created on each call and released in finally, so it is freed
                // whether prepare succeeds or throws.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(uri);
                    mediaPlayer.prepare();
                    int durationMs = mediaPlayer.getDuration();
                    videoLength.setText(getTimeText(durationMs));
                } catch (Exception e) {
                    videoLength.setText("");
                } finally {
                    mediaPlayer.release();
                }
            }
        }

        private String getTimeText(int timeStamp) {
            try {
                // Adds the duration to today's local midnight, so HH:mm:ss shows the duration
                // itself. For example, 83000 ms formats as 00:01:23. A duration of 24 hours or
                // more wraps past midnight.
                Date date = new Date(getDayTimeForEarly(System.currentTimeMillis()) + timeStamp);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                return sdf.format(date);
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * Clears hour, minute, second and millisecond to get the start of the current local day.
         */
        private long getDayTimeForEarly(long timeStamp) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }

    }

    public String getStringToDate(String dateString) {
        // Reassigns the sdf field on every call; the formatter is rebuilt each time.
        sdf = new SimpleDateFormat("yyyy-MM-dd");//定义格式，不显示毫秒
        Long time = Long.valueOf(dateString);
        Date now = new Date(time);
        return sdf.format(now);
    }

    public String getDateToString(long now , String formatString) {
        Date date = new Date(now);
        return  simpleDateFormat(formatString,date);
    }

    public String simpleDateFormat(String formatString , Date timeStamp) {
        // A null or empty pattern falls back to the full yyyy-MM-dd HH:mm:ss format.
        String pattern = TextUtils.isEmpty(formatString) ? "yyyy-MM-dd HH:mm:ss" : formatString;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(timeStamp);
    }
}
