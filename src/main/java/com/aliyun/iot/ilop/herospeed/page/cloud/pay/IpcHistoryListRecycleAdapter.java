/*
 * Shows a list of recorded video clips in a RecyclerView, one row per VideoInfo, and tracks which
 * row is selected. The host must call setContext before any row is created, because inflation,
 * image loading and the record-type labels all use the context set there. Each row is bound
 * according to VideoInfo.type. A 1001 row gets a start time, a computed duration, a snapshot and
 * an event icon with a label. A 1002 row shows its start and end formatted from timestamps. The
 * selected index is kept in currentSelect: a row click, setCurrentPosition and setSelection write
 * it, and each bind reads it to show or hide the selection tag.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.iotplayers.bean.VideoInfo;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IpcHistoryListRecycleAdapter extends RecyclerView.Adapter<IpcHistoryListRecycleAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private List<VideoInfo> videoList;
    private OnHistoryRecordItemClickedListener onHistoryRecordItemClickedListener;
    /**
     * Labels for the fallback icon cases, loaded in setContext; index 0 is used when recordType is
     * 0 and index 1 for every other recordType.
     */
    private String[] mTypeString;
    /**
     * Adapter position of the selected row, starting at the first row; each bind compares it with
     * the row's position.
     */
    private int currentSelect = 0;
    public static final int TYPE_NORMAL = 2;

    /**
     * The list is kept by reference, so the caller and setVideoList both work on the same list
     * object.
     */
    public IpcHistoryListRecycleAdapter(List<VideoInfo> list) {
        this.videoList = list;
    }

    public void setCurrentPosition(int currentPosition) {
        currentSelect = currentPosition;
    }

    public IpcHistoryListRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.ipc_history_video_item, parent, false);
        // viewType is ignored here, since getItemViewType always returns TYPE_NORMAL.
        ViewHolder holder = new ViewHolder(view, TYPE_NORMAL);
        // Storing the holder as the view's tag lets refreshItemView get it back from a child view.
        view.setTag(holder);
        return holder;
    }


    public void onBindViewHolder(IpcHistoryListRecycleAdapter.ViewHolder holder, int position) {
        VideoInfo videoInfo = videoList.get(position);
        if (videoInfo.type == 1001) {
            holder.iotId = videoInfo.iotId;
            holder.fileName = videoInfo.fileName;
            // beginTime is expected in "yyyy-MM-dd HH:mm:ss" form, so splitting on the space
            // leaves the clock part at index 1; a value ending in "08:30:00" shows as 08:30:00.
            String[] times = videoInfo.beginTime.split(" ");
            holder.startTime.setText(times[1]);
            holder.totalTime.setText(getTotalTimeForFiles(videoInfo.endTime, videoInfo.beginTime));

            GlideUtil.loadImage(context, videoList.get(position).snapshotUrl, com.longse.theme.R.drawable.no_device_bg, com.longse.theme.R.drawable.no_device_bg, DiskCacheStrategy.NONE, true, holder.fileImg);

            // Only the first row hides its top connector; every other row shows both connectors.
            if (position == 0) {
                holder.topView.setVisibility(View.INVISIBLE);
            } else {
                holder.topView.setVisibility(View.VISIBLE);
                holder.bottomView.setVisibility(View.VISIBLE);
            }

            // Only the row whose position equals currentSelect keeps the tag, so the tag moves
            // only when rows are rebound.
            if(currentSelect == position){
                holder.slectTag.setVisibility(View.VISIBLE);
            } else {
                holder.slectTag.setVisibility(View.GONE);
            }

            // The codes are checked in a fixed order, and the first one found in the list picks
            // the icon, so a clip with several codes shows only the earliest match. Some branches
            // take the label from the event-name lookup on tags, with the generic AI string as
            // fallback; the others set that string directly.
            if (videoInfo.intelligentTypeList.contains("3")) {//人形
                holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.ai_people3x);
                holder.endTime.setText(AddxGlobalManager.getInstance().getEventNameByTag(videoInfo.tags, com.hs.smart.a4xlib.R.string.ai));
            } else if (videoInfo.intelligentTypeList.contains("11500")) {
                holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.ai_cat3x);
                holder.endTime.setText(AddxGlobalManager.getInstance().getEventNameByTag(videoInfo.tags, com.hs.smart.a4xlib.R.string.ai));
            } else if (videoInfo.intelligentTypeList.contains("11501")) {
                holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.ai_dog3x);
                holder.endTime.setText(com.hs.smart.a4xlib.R.string.ai);
            } else if (videoInfo.intelligentTypeList.contains("11015")) {
                holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.ai_fall3x);
                holder.endTime.setText(com.hs.smart.a4xlib.R.string.ai);
            } else if (videoInfo.intelligentTypeList.contains("600001")) {
                holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.ai_car3x);
                holder.endTime.setText(AddxGlobalManager.getInstance().getEventNameByTag(videoInfo.tags, com.hs.smart.a4xlib.R.string.ai));
            } else if (videoInfo.intelligentTypeList.contains("600002")) {
                holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.ai_box3x);
                holder.endTime.setText(AddxGlobalManager.getInstance().getEventNameByTag(videoInfo.tags, com.hs.smart.a4xlib.R.string.ai));
            } else {
                // No listed code matched, so the icon and label come from recordType and the
                // strings loaded in setContext.
                LogUtils.d("recordType is " + videoInfo.intelligentTypeList);
                if (videoInfo.recordType == 0) {//定时录像
                    holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.timing3x);
                    holder.endTime.setText(mTypeString[0]);
                } else {//报警录像
                    holder.aiTypeIv.setBackgroundResource(com.longse.theme.R.drawable.move3x);
                    holder.endTime.setText(mTypeString[1]);
                }
            }
        } else if (videoInfo.type == 1002) {
            // For this type the holder also stores the type, and begin and end go through
            // TimeStamp2Date rather than being split.
            holder.fileName = videoInfo.fileName;
            holder.iotId = videoInfo.iotId;
            holder.type = videoInfo.type;

            holder.startTime.setText(TimeUtil.TimeStamp2Date(videoInfo.beginTime, "yyyy-MM-dd HH:mm:ss", -1));
            holder.endTime.setText(TimeUtil.TimeStamp2Date(videoInfo.endTime, "yyyy-MM-dd HH:mm:ss", -1));
            holder.endTime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * pos is an index among the children currently attached to the RecyclerView, not an adapter
     * position, so the two agree only while the list is scrolled to its top. Only the tag is
     * changed and currentSelect stays as it is; an index with no attached child is just logged.
     */
    public void refreshItemView(RecyclerView recyclerView, int pos, boolean isVisible) {
        View view = recyclerView.getChildAt(pos);
        if (view != null) {
            if (isVisible) {
                LogUtils.d("show position is " + pos);
                IpcHistoryListRecycleAdapter.ViewHolder holder = (IpcHistoryListRecycleAdapter.ViewHolder) view.getTag();
                holder.slectTag.setVisibility(View.VISIBLE);
            } else {
                IpcHistoryListRecycleAdapter.ViewHolder holder = (IpcHistoryListRecycleAdapter.ViewHolder) view.getTag();
                holder.slectTag.setVisibility(View.GONE);
                LogUtils.d("gone position is " + pos);
            }
        } else {
            LogUtils.d("view is null position is " + pos);
        }
    }

    /**
     * Reports whether a child exists at that attached-child index, so a caller can check before
     * calling refreshItemView.
     */
    public boolean checkView(RecyclerView recyclerView, int pos) {
        View view = recyclerView.getChildAt(pos);
        if (view != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both strings are parsed with the same pattern and subtracted in milliseconds. For a begin of
     * 08:00:00 and an end of 08:01:30 on the same day, the difference is 90000, which becomes 90
     * seconds for TimeUtil.getTime. The int cast happens before the division, so the span in
     * milliseconds must fit in an int.
     */
    private String getTotalTimeForFiles(String endTime, String beginTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = null, end = null;
        try {
            start = format.parse(beginTime);
            end = format.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long duration = end.getTime() - start.getTime();
        LogUtils.i("time seconds is " + duration);
        return TimeUtil.getTime((int) duration / 1000);
    }

    /**
     * Holds the row's views and the iotId, fileName and type copied in while binding, and sets
     * click handlers that pass fileName to the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        String iotId;
        String fileName;
        int type;
        TextView startTime, endTime, totalTime;
        ImageView fileImg, aiTypeIv;
        View topView, bottomView;
        RelativeLayout fileImgRel;
        View slectTag;

        public ViewHolder(View itemView, int itemType) {
            super(itemView);
            startTime = itemView.findViewById(R.id.list_item_video_start_tv);
            endTime = itemView.findViewById(R.id.list_item_video_end_tv);
            totalTime = itemView.findViewById(R.id.totalTime);
            fileImg = itemView.findViewById(R.id.fileImg);
            topView = itemView.findViewById(R.id.top_view);
            bottomView = itemView.findViewById(R.id.bottom_view);
            aiTypeIv = itemView.findViewById(R.id.ai_type_iv);
            fileImgRel = itemView.findViewById(R.id.fileImgRel);
            slectTag = itemView.findViewById(R.id.selectTag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click does nothing, not even a selection change.
                    // Otherwise the clicked row becomes currentSelect, and notifyDataSetChanged
                    // rebinds every row so the previous row's tag is hidden.
                    if(onHistoryRecordItemClickedListener != null) {
                        onHistoryRecordItemClickedListener.onItemClick(fileName);
                        currentSelect = getPosition();
                        notifyDataSetChanged();
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(onHistoryRecordItemClickedListener != null) {
                        onHistoryRecordItemClickedListener.onItemLongClick(fileName);
                    }
                    // Returning true consumes the long press, so the normal click handler does not
                    // also run.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videoList == null ? 0 : videoList.size();
    }


    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    /**
     * Appends each incoming item that is not already present, as judged by VideoInfo equality, to
     * the shared list. Nothing happens when that list is null or the input is empty. The
     * RecyclerView is not notified, so the caller must trigger a refresh.
     */
    public void setVideoList(List<VideoInfo> list, String userId) {
        if (list != null && list.size() > 0) {
            for (VideoInfo info : list) {
                if (videoList != null && !videoList.contains(info)) {
                    videoList.add(info);
                }
            }
        }
    }

    public void setVideoChangeListener(OnHistoryRecordItemClickedListener listener) {
        this.onHistoryRecordItemClickedListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
        // Must run before any row is created or bound.
        mTypeString = context.getResources().getStringArray(com.hs.smart.a4xlib.R.array.StorageRecordType);
    }

    public int getCurrentPosition() {
        return currentSelect;
    }

    public void setSelection(int currentSelect){
        this.currentSelect = currentSelect;
    }

    public interface OnHistoryRecordItemClickedListener {
        public void onItemClick(String fileName);
        public void onItemLongClick(String fileName);
        public void scrollBottom();
    }

}
