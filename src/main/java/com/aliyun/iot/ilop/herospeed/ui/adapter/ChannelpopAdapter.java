/*
 * Shows devices as tiles in two columns, each with an offline overlay, a display name and a saved
 * snapshot image. Two callbacks go to the listener: the status icon reports the single device, and
 * a tile tap reports a list with the tapped device first, followed by the other online devices.
 * changeData swaps the list and redraws; the listener must be set before any tap, because it is
 * called without a null check.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.DensityUtils;
import com.aliyun.iot.ilop.herospeed.utils.CornerUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChannelpopAdapter extends RecyclerView.Adapter<ChannelpopAdapter.ViewHolder> {
    private Context mContext;
    private List<HomeBean.DeviceBean> mDeviceBeans;

    private OnItemClickListener listener;

    public void changeData(List<HomeBean.DeviceBean> deviceBeans) {
        mDeviceBeans = deviceBeans;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    // 构造方法
    public ChannelpopAdapter(Context context, List<HomeBean.DeviceBean> data) {
        mContext = context;
        mDeviceBeans = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_channel_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeBean.DeviceBean device = mDeviceBeans.get(position);
        RelativeLayout.LayoutParams rootParames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //奇数
        if ((position & 1) == 1) {
            rootParames.setMargins(DensityUtils.dp2px(mContext, 3), 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 5));
        } else {
            rootParames.setMargins(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 3), DensityUtils.dp2px(mContext, 5));
        }
        holder.mParentRl.setLayoutParams(rootParames);
        // The offline overlay is hidden only when status equals 1; any other status shows it.
        holder.mOffLienLl.setVisibility(device.status == 1 ? View.GONE : View.VISIBLE);
        // nickName is preferred and falls back to deviceName when it is null or empty.
        holder.mDeviceNameTx.setText(TextUtils.isEmpty(device.nickName) ? device.deviceName : device.nickName);
        holder.mDeviceStatus.setTag(position);
        holder.mDeviceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                HomeBean.DeviceBean deviceBean = mDeviceBeans.get(index);
                listener.itemMoreClick(deviceBean);
            }
        });

        holder.mDeviceCv.setTag(position);
        holder.mDeviceCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer index = (Integer) v.getTag();
                HomeBean.DeviceBean deviceBean = mDeviceBeans.get(index);
                // Marks the tapped bean as shared. The flag stays set on that bean in the
                // adapter's list after the callback.
                deviceBean.setShare(true);
                List<HomeBean.DeviceBean> selectDevice = new ArrayList<>();
                selectDevice.add(mDeviceBeans.get(index));
                // The tapped device is always first, even when offline, followed by the other
                // status-1 devices in list order. Devices are skipped by iotId match, so the
                // tapped one is not added twice. For example, [A online, B offline, C online] with
                // B tapped gives [B, A, C].
                for (HomeBean.DeviceBean device :mDeviceBeans){
                    if(device.status==1){
                        if(!deviceBean.iotId.equals(device.iotId)){
                            selectDevice.add(device);
                        }
                    }
                }
                LogUtils.d("selectDevice == "+selectDevice.toString());
                listener.itemChannelClick(selectDevice);
            }
        });
        if (device.status == 1) {
            // Online tiles load the snapshot at /hsiot/deviceImg/<iotId>.jpg under the Android
            // root path. The same drawable is passed for both placeholder slots, with
            // DiskCacheStrategy.NONE.
            File file = new File(FileUtils.getAndroidRootPath() +
                    "/hsiot/deviceImg/" + device.iotId + ".jpg");
            GlideUtil.loadImage(mContext, file, com.longse.theme.R.drawable.no_video_bg3x,
                    com.longse.theme.R.drawable.no_video_bg3x, DiskCacheStrategy.NONE, true, holder.mDeviceBgIv);
        } else {
            // Offline tiles always show the no-device drawable instead of a snapshot.
            Glide.with(mContext).load(com.longse.theme.R.drawable.no_device_bg).into(holder.mDeviceBgIv);
        }
        // Corner clipping is reapplied on every bind, with the corner size given as 10 dp
        // converted to pixels.
        CornerUtil.clipViewCornerByDp(holder.mParentRl,DensityUtils.dp2px(mContext,10));
    }

    @Override
    public int getItemCount() {
        return mDeviceBeans == null ? 0 : mDeviceBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mDeviceBgIv;
        LinearLayout mOffLienLl;
        TextView mDeviceNameTx;
        ImageView mDeviceStatus;
        RelativeLayout mDeviceCv;
        RelativeLayout mParentRl;
        public ViewHolder(View view) {
            super(view);
            mDeviceBgIv = (ImageView) view.findViewById(R.id.device_bg_iv);
            mOffLienLl = (LinearLayout) view.findViewById(R.id.off_lien_ll);
            mDeviceNameTx = (TextView) view.findViewById(R.id.device_name_tx);
            mDeviceStatus = (ImageView) view.findViewById(R.id.device_status);
            mDeviceCv = (RelativeLayout) view.findViewById(R.id.device_cv);
            mParentRl = (RelativeLayout) view.findViewById(R.id.parent_rl);
        }
    }

    public interface OnItemClickListener {
        void itemMoreClick(HomeBean.DeviceBean device);
        void itemChannelClick(List<HomeBean.DeviceBean> selectDevice);
    }
}
