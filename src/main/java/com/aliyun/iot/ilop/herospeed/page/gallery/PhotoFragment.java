/*
 * Shows one device's gallery as a three-column grid in which date title rows span the full width
 * and each photo or video fills one cell. The list is shared with GalleryDataCenter, which loads
 * and refreshes it and holds selection state. The fragment redraws the grid whenever the data
 * center reports new data or an activity status change. Pull-to-refresh, load-more and the initial
 * load all go through the data center, and its finishLoad or onDataChanged callbacks stop the
 * spinners and the progress dialog. Tapping an item opens the detail screen, or toggles its
 * selection while selection mode is on; a long press adds the item to the selection.
 */
package com.aliyun.iot.ilop.herospeed.page.gallery;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.page.bean.PicInfo;
import com.aliyun.iot.ilop.herospeed.page.my.album.AlbumDetailActivity;
import com.aliyun.iot.ilop.herospeed.utils.MediaUtils;
import com.bumptech.glide.Glide;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;
import com.hs.smart.iotplayers.db.Media;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PhotoFragment extends BaseFragment implements GalleryDataCenter.ActivityStatusListener, GalleryDataCenter.GalleryDataListener {
    /**
     * Argument key under which the device id is passed in the fragment's Bundle.
     */
    public static final String IOT_ID_KEY = "photo_iotid";
    private String iotId;
    private RecyclerViewForEmpty recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The same list object GalleryDataCenter returns, so items it adds or removes appear here
     * after a notify; the adapter, span lookup and item decoration all index it by adapter
     * position.
     */
    private List<Media> mediaList;
    private static final int COLUMN_SIZE = 3;

    @Override
    public int getLayoutId() {
        return R.layout.photo_fg_layout;
    }


    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // Without arguments iotId stays null; with arguments but no key it becomes "".
        if (bundle != null)
            iotId = bundle.getString(IOT_ID_KEY, "");
        mediaList = GalleryDataCenter.getInstance().getMediaData(iotId);
        // An empty local list keeps getItemCount working, but it is detached from the data center,
        // so later loads will not show up in it.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        smartRefreshLayout = rootView.findViewById(R.id.refresh_rl);
        setRefreshString();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh is scoped to this device's id, while load-more calls load() with no
                // id.
                GalleryDataCenter.getInstance().refresh(iotId);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                GalleryDataCenter.getInstance().load();
            }
        });

        recyclerView = rootView.findViewById(R.id.photos_recycler_view);

        recyclerView.setEmptyView(rootView.findViewById(R.id.no_message_ll));
        // Default layout params fill the row width and wrap their height, so cells take the height
        // their content sets, such as the image height from setImageHeight.
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(getContext(), COLUMN_SIZE) {

            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        };

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows get all 3 spans and media items get 1, so three media items share a
                // row and a title always starts a new row.
                return getViewSpanSize(position);
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A view being removed can report NO_POSITION (-1); the lookup then throws inside
                // getViewSpanSize, which returns 3, so such a view gets zero insets.
                int position = parent.getChildAdapterPosition(view);
                if (getViewSpanSize(position) == COLUMN_SIZE) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.top = 1;
                    outRect.bottom = 1;
                    outRect.left = 1;
                    outRect.right = 1;
                }
            }
        });
        recyclerView.setAdapter(new PhotosAdapter());

        // Both listeners are removed in onDestroy; without that the singleton data center would
        // keep calling into a destroyed fragment.
        GalleryDataCenter.getInstance().addActivityStatusListener(this);
        GalleryDataCenter.getInstance().addGalleryDataListener(this);

        // The dialog is dismissed by whichever of finishLoad or onDataChanged arrives first.
        showProgressDialog();
        GalleryDataCenter.getInstance().load();
    }

    // Title rows (media type -1) span the whole row, media items take one column.
    private int getViewSpanSize(int adapterPosition) {
        // Full width is the fallback for a null list, a null item or an out-of-range position,
        // because any exception leaves this value in place.
        int spanSize = COLUMN_SIZE;
        try {
            if (mediaList == null)
                return spanSize;
            Media item = mediaList.get(adapterPosition);
            if (item != null) {
                if (item.getMediaType() != Media.TITLE_MEDIA) {
                    spanSize = 1;
                }
            }
        } catch (Exception e) {

        }

        return spanSize;
    }

    @Override
    public void finishLoad() {
        // Both spinners are stopped, since the same callback ends either a refresh or a load-more.
        dismissProgressDialog();
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(int errorType, String errorMessage) {

    }

    @Override
    public void onDelete(Media media) {

    }

    @Override
    public void onDataChanged() {
        // Rebinds the whole grid, because the change could be anywhere in the shared list.
        dismissProgressDialog();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void activityStatus(final int status) {
        LogUtils.d("debug photos activityStatus");
        // The status value is ignored; any status change only redraws, for example to show or hide
        // the selection marks. The posted Runnable lets this callback arrive on any thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    class PhotoTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;

        public PhotoTitleViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(zendesk.chat.R.id.title);
        }

    }

    class PhotoItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView bgImageView;
        private ImageView chooseImageView;
        private TextView videoLength;
        private View videoView;

        public PhotoItemViewHolder(View view) {
            super(view);
            bgImageView = view.findViewById(R.id.img_source);
            videoView = view.findViewById(R.id.video_tag);
            videoLength = view.findViewById(R.id.video_length);
            chooseImageView = view.findViewById(R.id.gallery_choose);
        }

        /**
         * Sets the image height to a quarter of the screen width, e.g. 1080 px wide gives 270 px;
         * the cast requires the image's parent to give it margin layout params.
         */
        public void setImageHeight() {
            int width = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgImageView.getLayoutParams();
            params.height = width / 4;
            bgImageView.setLayoutParams(params);
        }

        /**
         * Opens and prepares the file synchronously on every bind to read its duration. Any
         * failure clears the text.
         */
        public void setVideoLength(String path) {
            if (!TextUtils.isEmpty(path)) {
                // A new player per call, released in finally, so each bind opens and closes the
                // file once even when preparing fails.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    int duration = mediaPlayer.getDuration();
                    videoLength.setText(getTimeText(duration));
                } catch (Exception e) {
                    videoLength.setText("");
                } finally {
                    mediaPlayer.release();
                }

            }
        }

    }

    /**
     * Adds the duration to today's local midnight and formats only the clock part, e.g. 75000 ms
     * gives 00:01:15; a duration of 24 hours or more wraps back past 00:00:00.
     */
    private String getTimeText(int durationMs) {
        try {
            Date date = new Date(getDayTimeForEarly(System.currentTimeMillis()) + durationMs);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hour, minute, second and millisecond are set to zero.
     */
    private long getDayTimeForEarly(long currentTimeMillis) {
        // Uses the default time zone, so the result is local midnight of the day containing the
        // given instant.
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(currentTimeMillis);
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE, 0);
        dayCalendar.set(Calendar.SECOND, 0);
        dayCalendar.set(Calendar.MILLISECOND, 0);
        return dayCalendar.getTimeInMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initView.
        GalleryDataCenter.getInstance().removeActivityStatusListener(this);
        GalleryDataCenter.getInstance().removeGalleryDataListener(this);
    }

    class PhotosAdapter extends RecyclerView.Adapter {

        /**
         * Arbitrary distinct values; only their inequality matters to onCreateViewHolder.
         */
        private static final int TITLE_TYPE = 455;
        private static final int IMG_TYPE = 318;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TITLE_TYPE) {
                View view = View.inflate(getContext(), R.layout.gallery_item_title, null);
                viewHolder = new PhotoTitleViewHolder(view);
            } else {
                View view = View.inflate(getContext(), R.layout.gallery_img_layout, null);
                viewHolder = new PhotoItemViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            // Binding assumes the view holder matches the item: getItemViewType returned
            // TITLE_TYPE exactly for TITLE_MEDIA items, so each cast below agrees with it.
            Media item = mediaList.get(position);
            if (item.getMediaType() == Media.TITLE_MEDIA) {
                ((PhotoTitleViewHolder) viewHolder).titleTextView.setText(getDateStr(item.timeForSort()));
            } else {
                PhotoItemViewHolder photoItemViewHolder = (PhotoItemViewHolder) viewHolder;
                photoItemViewHolder.setImageHeight();

                // The selection mark is shown only in selection mode, with one drawable for chosen
                // items and another for the rest.
                if (GalleryDataCenter.getInstance().isSelectStatus()) {
                    photoItemViewHolder.chooseImageView.setVisibility(View.VISIBLE);
                    if (GalleryDataCenter.getInstance().isChoose(item)) {
                        photoItemViewHolder.chooseImageView.setImageResource(com.longse.theme.R.drawable.choose_normal5);
                    } else {
                        photoItemViewHolder.chooseImageView.setImageResource(com.longse.theme.R.drawable.choose_normal);
                    }
                } else {
                    photoItemViewHolder.chooseImageView.setVisibility(View.GONE);
                }

                // Device media is read from a local file; a video also shows the video tag and its
                // duration, which is read synchronously on the UI thread during binding.
                if (item.getMediaType() == Media.DEVICE_MEDIA) {
                    DeviceMediaDBTable.DeviceMedia deviceMedia = (DeviceMediaDBTable.DeviceMedia) item;
                    Glide.with(getContext()).load(MediaUtils.getImgUri(getContext(), new File(deviceMedia.getAbsPath()))).into(photoItemViewHolder.bgImageView);
                    if (deviceMedia.isVideo()) {
                        photoItemViewHolder.videoView.setVisibility(View.VISIBLE);
                        photoItemViewHolder.setVideoLength(deviceMedia.getAbsPath());
                    } else {
                        photoItemViewHolder.videoView.setVisibility(View.GONE);
                    }
                } else {
                    photoItemViewHolder.videoView.setVisibility(View.GONE);
                    // Any item that is neither a title nor device media is cast to PicInfo and
                    // shown from its thumbnail URL.
                    PicInfo picInfo = (PicInfo) item;
                    LogUtils.d("debug photos getThumbUrl = " + picInfo.getThumbUrl());
                    Glide.with(getContext()).load(picInfo.getThumbUrl()).into(photoItemViewHolder.bgImageView);
                }

                // The item is stored on the view, so the listeners read whichever item the view
                // holds when tapped rather than one captured at bind time.
                photoItemViewHolder.itemView.setTag(item);
                photoItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null && view.getTag() instanceof Media) {
                            Media tag = (Media) view.getTag();
                            // In selection mode a tap toggles membership in the data center's
                            // chosen set and redraws the grid to update the marks.
                            if (GalleryDataCenter.getInstance().isSelectStatus()) {
                                if (!GalleryDataCenter.getInstance().isChoose(tag)) {
                                    GalleryDataCenter.getInstance().addChoose(tag);
                                } else {
                                    GalleryDataCenter.getInstance().deleteChoose(tag);
                                }
                                notifyDataSetChanged();
                            } else {
                                AlbumDetailActivity.start(getContext(), tag);
                            }
                        }
                    }
                });
                photoItemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (view.getTag() != null && view.getTag() instanceof Media) {
                            Media tag = (Media) view.getTag();
                            // A long press always adds the item; outside selection mode it then
                            // switches the data center into select-to-action mode, otherwise it
                            // only redraws.
                            GalleryDataCenter.getInstance().addChoose(tag);
                            if (!GalleryDataCenter.getInstance().isSelectStatus()) {
                                GalleryDataCenter.getInstance().addActivityStatus(GalleryDataCenter.SELECT_TO_ACTION);
                            } else {
                                notifyDataSetChanged();
                            }
                            // Returning true consumes the long press, so the normal click handler
                            // does not fire as well.
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Throws if mediaList is null; initView makes sure it is not.
            return mediaList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Falls back to the image type for a null list, a null item or a bad position.
            int type = IMG_TYPE;
            try {
                if (mediaList == null)
                    return type;

                Media item = mediaList.get(position);
                if (item != null && item.getMediaType() == Media.TITLE_MEDIA) {
                    type = TITLE_TYPE;
                }
            } catch (Exception e) {
            }
            return type;
        }

        private String getDateStr(long timeForSort) {
            // Titles for today use the gallery_texte string and titles for yesterday use
            // gallery_textf; other days use the locale's default date format.
            if (isSameDayTime(timeForSort, System.currentTimeMillis())) {
                return getString(com.hs.smart.a4xlib.R.string.gallery_texte);
            }
            // Midnight today minus one hour is 23:00 yesterday, so this matches any time on the
            // previous calendar day, e.g. at 10:00 on the 5th it matches items from the 4th.
            if (isSameDayTime(timeForSort, getDayTimeForEarly(System.currentTimeMillis()) - 3600 * 1000l)) {
                return getString(com.hs.smart.a4xlib.R.string.gallery_textf);
            }
            return DateFormat.getDateInstance().format(new Date(timeForSort));
        }

        private boolean isSameDayTime(long t, long o) {
            Calendar tCalendar = Calendar.getInstance();
            tCalendar.setTimeInMillis(t);
            Calendar oCalendar = Calendar.getInstance();
            oCalendar.setTimeInMillis(o);
            // Compares year and day-of-year in the default time zone, which keeps the check
            // correct across year boundaries.
            return tCalendar.get(Calendar.DAY_OF_YEAR) == oCalendar.get(Calendar.DAY_OF_YEAR)
                    && tCalendar.get(Calendar.YEAR) == oCalendar.get(Calendar.YEAR);
        }

        /**
         * Only used to step back into the previous day, so the milliseconds it keeps cannot change
         * which day results.
         */
        private long getDayTimeForEarly(long day) {
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTimeInMillis(day);
            dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            dayCalendar.set(Calendar.MINUTE, 0);
            dayCalendar.set(Calendar.SECOND, 0);
            return dayCalendar.getTimeInMillis();
        }


    }
}
