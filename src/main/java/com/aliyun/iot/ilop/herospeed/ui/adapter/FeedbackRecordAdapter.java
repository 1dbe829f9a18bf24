/*
 * Lists feedback records grouped under date headers. Media entries with the title media type
 * become header rows showing a relative or locale date, and every other entry becomes a record row
 * showing its file name and a feedback category. getItemViewType picks the row kind from the
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both the
 * holder and the entry to match. Every non-title entry must be a DeviceMediaDBTable.DeviceMedia,
 * because the bind step casts it without checking.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedbackRecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Media> mMedias;
    /**
     * Two view-type keys; their values only need to differ from each other and are returned by
     * getItemViewType.
     */
    private static final int TITLE_TYPE = 455;
    private static final int IMG_TYPE = 318;
    public FeedbackRecordAdapter(List<Media> medias, Context context) {
        this.mMedias = medias;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than TITLE_TYPE, including the fallback from getItemViewType, gets a
        // record row.
        if (viewType == TITLE_TYPE) {
            View titleView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_item_title, parent, false);
            viewHolder = new AlbumTitleViewHolder(titleView);
        } else {
            View contactRootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_record_layout, parent, false);
            viewHolder = new AlbumItemViewHolder(contactRootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Media media = mMedias.get(position);
        // media type -1 marks a date title row
        if (media.getMediaType() == Media.TITLE_MEDIA) {
            ((AlbumTitleViewHolder)holder).titleTextView.setText(this.getDateStr(media.timeForSort()));
        } else {
            // This cast holds because getItemViewType gave every non-title position the record
            // layout.
            AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) holder;
            DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) media;
            viewHolder.recordContent.setText(deviceMedia.getFileName());
            viewHolder.recordType.setText(getRecordType(deviceMedia.getType()));
        }
    }

    /**
     * Maps record type 1, 2 or 3 to a localized category label; any other value returns an empty
     * string, which leaves the row's type text blank.
     */
    private String getRecordType(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = mContext.getResources().getString(com.hs.smart.a4xlib.R.string.feedback_exception_1);

                break;
            case 2:
                name = mContext.getResources().getString(com.hs.smart.a4xlib.R.string.feedback_suggest_1);

                break;
            case 3:
                name = mContext.getResources().getString(com.hs.smart.a4xlib.R.string.feedback_other_1);
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    public int getItemCount() {
        return mMedias.size();
    }

    /**
     * A null list, a null entry or any exception from the lookup falls back to IMG_TYPE, so only a
     * non-null entry with the title media type becomes a header.
     */
    public int getItemViewType(int position) {
        int type = IMG_TYPE;
        try {
            if (mMedias != null) {
                Media model = mMedias.get(position);
                if (model != null && model.getMediaType() == Media.TITLE_MEDIA) {
                    type = TITLE_TYPE;
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Chooses the header text: an entry from today gets one resource string, an entry from the
     * previous day gets another, and anything else uses the default locale's date format.
     */
    private String getDateStr (long time) {
        if (isSameDayTime(time, System.currentTimeMillis())) {
            return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.gallery_texte);
        } else if (isSameDayTime(time, (getDayTimeForEarly(System.currentTimeMillis()) - 60 * 60 * 1000))) {
            return mContext.getResources().getString(com.hs.smart.a4xlib.R.string.gallery_textf);
        } else {
            DateFormat format = DateFormat.getDateInstance();
            return format.format(new Date(time));
        }
    }

    private boolean isSameDayTime(long oneDate, long otherDate) {
        Calendar oneCalendar = Calendar.getInstance();
        Calendar otherCalendar = Calendar.getInstance();
        oneCalendar.setTimeInMillis(oneDate);
        otherCalendar.setTimeInMillis(otherDate);
        // Compares day-of-year together with year, so the same day number in different years does
        // not match, and Dec 31 compared with Jan 1 does not match either.
        return oneCalendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
                && oneCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR);
    }

    /**
     * Returns the start of the given day in the default time zone by zeroing the hour, minute and
     * second fields.
     */
    private long getDayTimeForEarly(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        private TextView recordType, recordContent;

        AlbumItemViewHolder(View itemView) {
            super(itemView);
            recordType = (TextView) itemView.findViewById(R.id.record_type);
            recordContent = (TextView) itemView.findViewById(R.id.record_content);
        }
    }

    class AlbumTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;

        AlbumTitleViewHolder(View itemView) {
            super(itemView);
            // The id comes from another library's R class, so gallery_item_title must contain a
            // view with that id.
            titleTextView = (TextView) itemView.findViewById(zendesk.chat.R.id.title);
        }
    }
}
