/*
 * RecyclerView adapter for a list of recorded clips: each row shows start time, total length, a
 * rounded snapshot, a selection tag and icons for detected events. currentSelect marks the playing
 * row; clicks move it and report the clip to OnHistoryRecordItemClickedListener, while
 * getNextPlayPosition and getPlayingVideo let the player step through the list. setContext must
 * run before rows are created, since inflation, image loading and resources all use that context.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.player.interfaces.ICloudVideo;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.List;

/**
 * 回放历史列表适配器
 */
public class CloudVideoListAdapter extends RecyclerView.Adapter<CloudVideoListAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    // 当前选择列表项
    private int currentSelect = 0;
    /**
     * Corner radius handed to GlideUtil.loadRoundImage for every snapshot.
     */
    private int radius = 8;
    //历史记录列表集合
    private List<ICloudVideo> videoList;
    //上下文
    private Context context;
    //播放历史列表记录变化回调
    private OnHistoryRecordItemClickedListener onHistoryRecordItemClickedListener;
    //录像类型
    private String[] mTypeString;
    /**
     * The only view type getItemViewType returns, so every row uses the same layout.
     */
    public static final int TYPE_NORMAL = 2;

    /**
     * Chooses how setEventView reads events: text tags when true, numeric intelligent-type codes
     * when false.
     */
    private boolean isA4xData = false;




    public CloudVideoListAdapter(List<ICloudVideo> mCloudVideos,boolean isA4xData) {
        // The list is kept by reference, so later edits to it appear once the adapter is notified.
        this.videoList =mCloudVideos;
        this.isA4xData = isA4xData;
    }

    /**
     * 设置当前播放位置
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        this.currentSelect = position;
        // A full rebind is used so the old row's tag is hidden as well as the new one shown.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // context comes from setContext and must already be set here.
        View view = LayoutInflater.from(context).inflate(R.layout.cloud_video_list_item, viewGroup,
                false);
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        // Storing the holder on the row view lets refreshItemView get it back from a child view.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ICloudVideo item = videoList.get(position);
        holder.startTime.setText(item.getBeginTimeMinuteAndSeconds());
        //总时长
        holder.totalTime.setText(item.getTotalTimeForFiles());
        //选中tag
        if (currentSelect == position) {
            // Both branches set visibility because holders are recycled; a reused row would
            // otherwise keep another clip's tag.
            holder.slectTag.setVisibility(View.VISIBLE);
        } else {
            holder.slectTag.setVisibility(View.GONE);
        }

        //录像快照
        GlideUtil.loadRoundImage(context, videoList.get(position).getSnapshotUrl(), com.longse.theme.R.drawable.no_device_bg,
                com.longse.theme.R.drawable.no_device_bg, DiskCacheStrategy.NONE, true, holder.fileImg,radius);

        setEventView(holder,item);
        //item点击事件监听
        holder.itemView.setOnClickListener(v -> {
            // The selection moves only when a listener is set. getAdapterPosition is used because
            // position may be out of date after the list changes.
            if (onHistoryRecordItemClickedListener != null) {
                onHistoryRecordItemClickedListener.onItemClick(item);
                currentSelect = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
        //item长点击事件监听
        holder.itemView.setOnLongClickListener(v -> {
            if (onHistoryRecordItemClickedListener != null) {
                onHistoryRecordItemClickedListener.onItemLongClick(item);
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        });
    }

    /**
     * Shows the event icons for one clip; matching is by substring, so tags "person,pet" on A4x
     * data show the person and pet icons.
     */
    private void setEventView(ViewHolder holder, ICloudVideo item){
        if(isA4xData){
            String tags = item.getTags();
            if(TextUtils.isEmpty(tags)){
                // INVISIBLE rather than GONE keeps the layout's space whether or not the clip has
                // events.
                holder.eventLayout.setVisibility(View.INVISIBLE);
                return;
            }
            holder.eventLayout.setVisibility(View.VISIBLE);

            // Every icon is hidden first because the holder may still show a previous clip's
            // icons.
            holder.carEventIv.setVisibility(View.GONE);
            holder.persionEventIv.setVisibility(View.GONE);
            holder.petEventIv.setVisibility(View.GONE);
            holder.packageEventIv.setVisibility(View.GONE);
            holder.falldownEventIv.setVisibility(View.GONE);
            // The fall-down icon stays hidden in this branch; no tag turns it on.
            holder.birdEventIv.setVisibility(View.GONE);

            if(tags.contains("pet")){
                holder.petEventIv.setVisibility(View.VISIBLE);
            }

            if(tags.contains("person")){
                holder.persionEventIv.setVisibility(View.VISIBLE);
            }

            if(tags.contains("vehicle") || tags.contains("vehicle_enter") || tags.contains("vehicle_held_up") ||tags.contains("vehicle_out")){
                holder.carEventIv.setVisibility(View.VISIBLE);
            }

            if(tags.contains("package") || tags.contains("package_drop_off") || tags.contains("package_pick_up") || tags.contains("package_exist")){
                holder.packageEventIv.setVisibility(View.VISIBLE);
            }

            if(tags.contains("bird")){
                holder.birdEventIv.setVisibility(View.VISIBLE);
            }

        }else{
            String intelligentTypeList = item.getIntelligentTypeList();
            // An empty string or "-1" is taken to mean no events.
            if(TextUtils.isEmpty(intelligentTypeList)||"-1".equals(intelligentTypeList)){
                holder.eventLayout.setVisibility(View.INVISIBLE);
                return;
            }

            holder.eventLayout.setVisibility(View.VISIBLE);
            // Vehicle and package icons are only reset here; no code in this branch shows them.
            holder.carEventIv.setVisibility(View.GONE);
            holder.persionEventIv.setVisibility(View.GONE);
            holder.petEventIv.setVisibility(View.GONE);
            holder.packageEventIv.setVisibility(View.GONE);
            holder.falldownEventIv.setVisibility(View.GONE);
            holder.birdEventIv.setVisibility(View.GONE);


            // Codes are matched as substrings of the list, so a list containing "3" and "11500"
            // shows the person and pet icons.
            if(intelligentTypeList.contains("3")){
                holder.persionEventIv.setVisibility(View.VISIBLE);
            }

            if(intelligentTypeList.contains("11500") || intelligentTypeList.contains("11501")){
                holder.petEventIv.setVisibility(View.VISIBLE);
            }


            if(intelligentTypeList.contains("11015")){
                //摔倒事件
                holder.falldownEventIv.setVisibility(View.VISIBLE);
            }

            if(intelligentTypeList.contains("bird")){
                holder.birdEventIv.setVisibility(View.VISIBLE);
            }
        }

    }

    public void refreshItemView(RecyclerView recyclerView, int uiPosition,boolean isShow){
        // getChildAt indexes the views currently attached to the RecyclerView, so uiPosition is an
        // on-screen index, not an adapter position.
        View view = recyclerView.getChildAt(uiPosition);
        if(view!=null){
            // The holder comes from the tag set in onCreateViewHolder; only the tag's visibility
            // changes, without a rebind.
            ViewHolder holder = (ViewHolder) view.getTag();
            if(isShow){
                LogUtils.d("show position is "+uiPosition);
                holder.slectTag.setVisibility(View.VISIBLE);
            }else{
                holder.slectTag.setVisibility(View.GONE);
                LogUtils.d("gone position is "+uiPosition);
            }

        }else{
            LogUtils.d("view is null position is "+uiPosition);
        }
    }

    public boolean checkView(RecyclerView recyclerView,int uiPosition){
        // Reports whether an attached child exists at that on-screen index.
        View view = recyclerView.getChildAt(uiPosition);
        if(view!=null){
            return true;
        }else{
            return false ;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        // 选中标签
        View slectTag;
        ImageView fileImg;
        // 起始时间
        TextView startTime;
        // 总时长
        TextView totalTime;
        // 录像事件
        LinearLayout eventLayout;
        ImageView persionEventIv;
        ImageView carEventIv;
        ImageView petEventIv;
        ImageView falldownEventIv;
        ImageView packageEventIv;
        ImageView birdEventIv;


        /**
         * Looks up each child view once so onBindViewHolder can set them directly.
         */
        ViewHolder(View view, int viewTpye) {
            super(view);
            this.slectTag = view.findViewById(R.id.selectTag);
            this.fileImg = view.findViewById(R.id.fileImg);
            this.startTime = view.findViewById(R.id.list_item_video_start_tv);
            this.totalTime = view.findViewById(R.id.totalTime);

            persionEventIv = view.findViewById(R.id.persionEventIv);
            carEventIv = view.findViewById(R.id.carEventIv);
            petEventIv = view.findViewById(R.id.petEventIv);
            falldownEventIv = view.findViewById(R.id.falldownEventIv);
            packageEventIv = view.findViewById(R.id.packageEventIv);
            eventLayout = view.findViewById(R.id.eventLayout);
            birdEventIv = view.findViewById(R.id.birdEventIv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videoList == null ? 0 : videoList.size();
    }

    public void setVideoList(List<ICloudVideo> cloudVideos) {
        // currentSelect is kept as an index, so it points at whatever clip now sits at that
        // position.
        this.videoList = cloudVideos;
        notifyDataSetChanged();
    }
    public List<ICloudVideo> getVideoList() {
        return videoList;
    }

    public void setVideoChangeListener(OnHistoryRecordItemClickedListener onHistoryRecordItemClickedListener) {
        this.onHistoryRecordItemClickedListener = onHistoryRecordItemClickedListener;
    }

    public void setContext(Context context){
        this.context = context;
        // Loads the StorageRecordType string array into mTypeString; context must be non-null
        // here.
        mTypeString = context.getResources().getStringArray(com.hs.smart.a4xlib.R.array.StorageRecordType);
    }


    @Override
    public int getItemViewType(int position) {
       return CloudVideoListAdapter.TYPE_NORMAL;
    }


    public int getCurrentPosition(){
        return currentSelect;
    }

    public int getNextPlayPosition(){
        // Moves the selection forward by one; past the last row it returns 0 and leaves
        // currentSelect unchanged, e.g. with 5 clips and currentSelect 4 it returns 0 and
        // currentSelect stays 4.
        int nextPosition = currentSelect + 1;
        if(nextPosition>=getItemCount()){
            return 0;
        }else{
            currentSelect = nextPosition;
            return currentSelect;
        }
    }

    public ICloudVideo getPlayingVideo(){
        // Needs a non-null list with currentSelect inside its range.
        return videoList.get(currentSelect);
    }

    public void setSelection(int position) {
        // Same effect as setCurrentPosition.
        this.currentSelect = position;
        notifyDataSetChanged();
    }

    /**
     * 播放历史记录Item点击事件监听回调接口
     */
    public interface OnHistoryRecordItemClickedListener {
        void onItemClick(ICloudVideo video);
        void onItemLongClick(ICloudVideo video);
        void scrollBottom();
    }
}
