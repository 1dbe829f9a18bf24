/*
 * Feeds a RecyclerView with one row per device, in one of two modes: a cloud-service list that
 * shows each device's subscription status, or a 4G list that shows only the 4G badge. The list
 * comes from the constructor. changeDatas replaces its contents and switches the mode, addData
 * appends devices not yet present by deviceName, and refreshDeviceAdapter rebinds one row by name.
 * onBindViewHolder reads the shared mode field on every bind. Row taps go to the registered
 * callback with the device and the current mode.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceStoreDeviceAdapter extends RecyclerView.Adapter<ServiceStoreDeviceAdapter.ServiceStoreDeviceHolder> {

    /**
     * The constructor replaces this default with the caller's own list object, so changeDatas and
     * addData modify that caller-held list in place.
     */
    private List<HomeBean.DeviceBean> mDatas=new ArrayList<>();
    private  Context mContext;
    /**
     * Top and bottom icon padding in pixels for isA4xData rows, computed once by
     * DensityUtils.dp2px from 8dp.
     */
    private  int iconPaddingTop;

    private IServiceStoreDeviceCallback callback;

    public static final int CLOUD_SERVICE_LIST=0;
    public static final int FOURG_SERVICE_LIST=1;
    /**
     * Only the two constants above lead to a layout branch in onBindViewHolder; any other value
     * leaves the badges and status text as a recycled row had them.
     */
    private int mode=CLOUD_SERVICE_LIST;


    public ServiceStoreDeviceAdapter(Context mContext, List<HomeBean.DeviceBean> list) {
        this.mContext = mContext;
        this.mDatas=list;
        iconPaddingTop= DensityUtils.dp2px(mContext,8f);
    }


    /**
     * May be set at any time or left null; the tap handler reads the field when tapped, so a later
     * call also applies to rows already bound.
     */
    public  void setCallback(IServiceStoreDeviceCallback callback)
    {
        this.callback=callback;
    }

    /**
     * 切换列表
     * 0 表示云服务列表
     * 1 表示4G云列表
     * @param list
     */
    public void changeDatas(int mode,List<HomeBean.DeviceBean> list) {
        // Clears and refills the held list instead of swapping references, and sets the mode
        // before notifying so every rebind sees the new mode and the new rows together.
        if(mDatas==null){
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        mDatas.addAll(list);
        this.mode=mode;
        notifyDataSetChanged();
    }


    /**
     * 添加绑定设备
     * @param deviceBean
     */
    public void addData(HomeBean.DeviceBean deviceBean){
        // Duplicates are detected by deviceName only; a duplicate is dropped silently and causes
        // no redraw.
        if(mDatas==null) {
            mDatas = new ArrayList<>();
        }

        if(!hasData(deviceBean))
        {
            mDatas.add(deviceBean);
            notifyDataSetChanged();
        }

    }


    /**
     * Linear scan for a row with the same deviceName. If a comparison throws, for example on a
     * null name in the list, the trace is printed and false is returned, so addData then appends
     * the device.
     */
    private boolean hasData(HomeBean.DeviceBean deviceBean)
    {
        try
        {
            for(int i=0;i<mDatas.size();i++)
            {
                if(mDatas.get(i).deviceName.equals(deviceBean.deviceName))
                {
                    return  true;
                }
            }
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    public int getCurrentMode()
    {
        return  mode;
    }


    @NonNull
    @Override
    public ServiceStoreDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View  view=LayoutInflater.from(mContext).inflate(R.layout.item_service_device_layout,parent,false);
        return new ServiceStoreDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceStoreDeviceHolder holder, int position) {

        HomeBean.DeviceBean deviceBean=mDatas.get(position);

        if(deviceBean!=null) {
            // Padding is set in both branches because holders are recycled and may still carry
            // another device's inset.
            if (deviceBean.isA4xData) {
                holder.deviceIv.setPadding(0, iconPaddingTop, 0, iconPaddingTop);
            } else {
                holder.deviceIv.setPadding(0, 0, 0, 0);
            }
            // Shows the nickname, falling back to deviceName when the nickname is null or empty.
            holder.tvDeviceName.setText(TextUtils.isEmpty(deviceBean.nickName)?deviceBean.deviceName:deviceBean.nickName);

            // With a null URL the icon is reset to the blank background. NVR channels get the
            // fixed icon instead of a load.
            if(deviceBean.getDeviceImageUrl()!=null)
            {
                if(deviceBean.isNVRChannel())
                {
                    holder.deviceIv.setImageResource(com.longse.theme.R.mipmap.ic_nvr_ipc);
                }
                else
                {
                    GlideUtil.loadImage(mContext,deviceBean.getDeviceImageUrl(), com.longse.theme.R.drawable.white_bg,
                            com.longse.theme.R.drawable.white_bg, DiskCacheStrategy.ALL,false,holder.deviceIv);
                }
            }
            else
            {
                // Cancels any load still pending for this recycled view, so an earlier device's
                // image cannot land after the blank background is set.
                Glide.clear(holder.deviceIv);
                holder.deviceIv.setImageResource(com.longse.theme.R.drawable.white_bg);
            }


            // A new listener on each bind captures this row's device, while mode and callback are
            // read at tap time rather than bind time.
            holder.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    if(callback!=null)
                    {
                        callback.onClickServiceDevice(deviceBean,mode);
                    }
                }
            });


            if(mode==CLOUD_SERVICE_LIST)
            {
                holder.iv4G.setVisibility(View.GONE);
                holder.ivCloud.setVisibility(View.VISIBLE);
                holder.tvDeviceStatusName.setVisibility(View.VISIBLE);


                // isA4xData devices use isOpenVip. Others use cloudStorageStatus: 1 shows the
                // opened text in grey, 0 the free-trial text in the main color, and any other
                // value, such as -1 or 2, the expired text in the main color.
                if(deviceBean.isA4xData) {
                    if (deviceBean.isOpenVip()) {
                        holder.tvDeviceStatusName.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_8e8e93));
                        holder.tvDeviceStatusName.setText(com.hs.smart.a4xlib.R.string.serveice_open);
                    } else {
                        holder.tvDeviceStatusName.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.tvDeviceStatusName.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence);
                    }
                }
                else {
                    if (deviceBean.cloudStorageStatus == 1) {
                        holder.tvDeviceStatusName.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_8e8e93));
                        holder.tvDeviceStatusName.setText(com.hs.smart.a4xlib.R.string.serveice_open);
                    } else if (deviceBean.cloudStorageStatus == 0) {
                        holder.tvDeviceStatusName.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.tvDeviceStatusName.setText(com.hs.smart.a4xlib.R.string.a4x_ai_cloud_free_experence);
                    } else {
                        holder.tvDeviceStatusName.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.app_main_color));
                        holder.tvDeviceStatusName.setText(com.hs.smart.a4xlib.R.string.share_status_expired);
                    }
                }
            }
            else if(mode==FOURG_SERVICE_LIST)
            {
                // 4G mode hides the cloud badge and the status text, so no status color or text is
                // set.
                holder.iv4G.setVisibility(View.VISIBLE);
                holder.ivCloud.setVisibility(View.GONE);
                holder.tvDeviceStatusName.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 when a null list was passed to the constructor and neither changeDatas nor
        // addData has created a new one since.
        return mDatas==null?0:mDatas.size();
    }


    public class ServiceStoreDeviceHolder extends RecyclerView.ViewHolder
    {
        TextView tvDeviceName;
        TextView tvDeviceStatusName;
        ImageView deviceIv;
        ImageView iv4G,ivCloud;
        View rootView;

        public ServiceStoreDeviceHolder(View itemView)
        {
            super(itemView);
            tvDeviceName=itemView.findViewById(R.id.device_name_tx);
            tvDeviceStatusName=itemView.findViewById(R.id.device_status_tx);
            deviceIv=itemView.findViewById(R.id.device_iv);
            iv4G=itemView.findViewById(R.id.iv_4g);
            ivCloud=itemView.findViewById(R.id.iv_cloud);
            rootView = itemView;
        }
    }





    /**
     * 更新单台设备
     *
     * @param deviceName
     */
    public void refreshDeviceAdapter(String deviceName) {
        // Returns quietly on null input. Only the first row with a matching deviceName is
        // notified. The payload is passed on, but since no payload overload of onBindViewHolder
        // exists here, RecyclerView rebinds the whole row.
        if (deviceName == null || mDatas == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (deviceName.equals(mDatas.get(i).deviceName)) {
                notifyItemChanged(i, "updateView");
                return;
            }
        }
    }



    /**
     * Implemented by the hosting screen to react to a row tap; mode tells which list the tap came
     * from.
     */
    public interface IServiceStoreDeviceCallback
    {
        void onClickServiceDevice(HomeBean.DeviceBean deviceBean,int mode);
    }

}
