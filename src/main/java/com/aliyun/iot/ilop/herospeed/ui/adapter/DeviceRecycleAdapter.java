/*
 * Turns a flat device list into list rows and binds each row's header and a nested list of its
 * devices. The constructor groups the list: each gateway with sub-devices becomes one row whose
 * channelList collects the matching non-gateway devices, and every device not taken into a gateway
 * becomes its own row. showContent builds a new RealDeviceAdapter for each bound row and fills the
 * header: name, icon, online status, battery and bottom action buttons. The large-mode flag set at
 * construction decides the nested layout (vertical list or two-column grid) and which header parts
 * are shown. Header clicks, and clicks inside the nested adapters, go to one
 * OnItemMoreClickListener; updateItem and updateVipStatus redraw a single row.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.DensityUtils;
import com.aliyun.iot.ilop.herospeed.utils.CornerUtil;
import com.aliyun.iot.ilop.herospeed.utils.ScreenTools;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceRecycleAdapter extends RecyclerView.Adapter<DeviceRecycleAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Row list built once in the constructor: gateways with sub-devices first, in input order,
     * then every ungrouped device. Its indexes are the adapter positions used by notifyItemChanged
     * and the click tags.
     */
    private List<HomeBean.DeviceBean> mDeviceBeans;
    private OnItemMoreClickListener mListener;
    /**
     * Fixed for the adapter's lifetime and also passed to every ViewHolder and nested adapter.
     */
    private boolean mDisplayModeLarge;
    /**
     * Vertical padding, from 10 dp, around remote icons of a4x devices in setLeftLogo.
     */
    private int iconPaddingTop;
    /**
     * Left, top and right padding, from 5 dp, around icons of non-a4x devices in setLeftLogo.
     */
    private int selfIconPaddingTop;

    /**
     * Scans only top-level rows, so a device held in a gateway's channelList is never matched. The
     * cloud-storage flag is copied on any iotId match, but the VIP level is copied and the row
     * redrawn only when both beans carry a4x data; only then does the scan stop. newBean and each
     * row's iotId must be non-null.
     */
    public void updateVipStatus(HomeBean.DeviceBean newBean) {
        if (mDeviceBeans != null && !mDeviceBeans.isEmpty()) {
            int size = mDeviceBeans.size();

            for (int i = 0; i < size; i++){
                HomeBean.DeviceBean deviceBean = mDeviceBeans.get(i);
                if (deviceBean.iotId.equals(newBean.iotId)) {
                    //更新免费云存储状态
                    deviceBean.hasUsedCloudStorage = newBean.hasUsedCloudStorage;
                    if (deviceBean.isA4xData && newBean.isA4xData) {
                        //更新云存储VIP状态
                        deviceBean.a4xData.deviceVipLevel = newBean.a4xData.deviceVipLevel;
                        // No payload, so RecyclerView takes the two-argument onBindViewHolder path
                        // and rebinds the whole row.
                        notifyItemChanged(i);
                        LogUtils.d("重绘列表第" + i + "项");
                        return;
                    }
                }
            }
        }

    }

    /**
     * One listener serves the header buttons here and, through setOnItemClickListener in
     * showContent, the items of every nested RealDeviceAdapter.
     */
    public interface OnItemMoreClickListener {
        void itemMoreClick(HomeBean.DeviceBean deviceBean);

        void itemNvrClick(List<HomeBean.DeviceBean> deviceBeans);

        void itemMessageClick(HomeBean.DeviceBean deviceBean);

        void itemPlayBackClick(HomeBean.DeviceBean deviceBean);

        void itemShareClick(HomeBean.DeviceBean deviceBean);

        void itemSettingClick(HomeBean.DeviceBean deviceBean);

        void itemGalleryClick(HomeBean.DeviceBean deviceBean);

        void itemIPCClick(HomeBean.DeviceBean deviceBean, int position);
    }

    /**
     * Header click lambdas read mListener when clicked. Nested adapters get it only when a row is
     * next bound, so rows bound before this call keep the earlier value in their nested lists.
     */
    public void setOnItemClickListener(OnItemMoreClickListener listener) {
        mListener = listener;
    }

    /**
     * The input list is not kept, but its beans are changed: gone flags are set and matched
     * children are appended to gateway channelList. Example: gateway G with subDeviceIotIdList [a,
     * a, b] and inputs G, A(a), B(b), C. G.channelList becomes A, A, B, then A, B after dedupe,
     * and the rows are G and C.
     */
    public DeviceRecycleAdapter(Context context, List<HomeBean.DeviceBean> deviceBeans, boolean isDisplayModeLarge) {
        this.mContext = context;
        this.mDeviceBeans = new ArrayList<>();
        this.mDisplayModeLarge = isDisplayModeLarge;
        iconPaddingTop = DensityUtils.dp2px(mContext,10);
        selfIconPaddingTop = DensityUtils.dp2px(mContext,5);
        //处理逻辑:遍历，dev-ipc分组
        if (deviceBeans != null && deviceBeans.size() > 0) {
            //将所有带子设备的网关放入mDeviceBeans列表
            for (HomeBean.DeviceBean deviceBean : deviceBeans) {
                // Substring match on nodeType, which must be non-null. A gateway with an empty or
                // null id list is not grouped and later becomes an ordinary row.
                if (deviceBean.nodeType.contains("GATEWAY")) {
                    if (deviceBean.subDeviceIotIdList != null && deviceBean.subDeviceIotIdList.size() > 0) {
                        // Marks the gateway so the final pass does not add it a second time.
                        deviceBean.gone = true;
                        mDeviceBeans.add(deviceBean);
                    }
                }
            }

            // Each sub-device id is compared against every non-gateway input device, so a
            // duplicated id appends the same child twice. Each gateway's channelList must already
            // be non-null.
            for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                for (String iotId : deviceBean.subDeviceIotIdList) {
                    for (HomeBean.DeviceBean deviceBeanChild : deviceBeans) {
                        if (!deviceBeanChild.nodeType.contains("GATEWAY") && deviceBeanChild.iotId.equals(iotId)) {
                            deviceBeanChild.gone = true;
                            deviceBean.channelList.add(deviceBeanChild);
                        }
                    }
                }
            }
            // Keeps one child per iotId after the repeats the matching loop can create.
            for (HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                removeDeviceDuplicate(deviceBean.channelList);
            }

            //其他设备也需要遍历一次，列表显示其他设备，同时没有展示过的nvr也需要显示
            for (HomeBean.DeviceBean deviceBean : deviceBeans) {
                // Adds, in input order, every device neither taken in as a gateway row nor claimed
                // as a child: gateways without sub-devices, unmatched devices, and all others.
                if (!deviceBean.gone) {
                    mDeviceBeans.add(deviceBean);
                }
            }
        }
    }

    /**
     * here to update the device value in some position
     *
     * @param deviceName
     */
    public void updateItem(String deviceName) {
        if (deviceName == null || mDeviceBeans == null) {
            return;
        }
        // Matches deviceName, not nickName, and only the first top-level row; channel devices
        // inside gateways are not searched.
        for (int i = 0; i < mDeviceBeans.size(); i++) {
            HomeBean.DeviceBean deviceBean = mDeviceBeans.get(i);
            if (deviceName.equals(deviceBean.deviceName)) {
                //匹配到之后进行adapter的更新
                LogUtils.d("updateItem position = " + i);
                // The non-null payload routes the bind to the three-argument onBindViewHolder.
                notifyItemChanged(i, "updateView");
                return;
            }
        }
    }

    @Override
    public DeviceRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both modes; showContent switches the mode-specific parts by
        // visibility.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_a4x_device_layout, parent, false);
        ViewHolder holder = new ViewHolder(view, mDisplayModeLarge);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any payload, such as "updateView" from updateItem, goes to showContent with isInit
        // false. An empty list falls back to super, which calls the two-argument overload.
        if(payloads != null && !payloads.isEmpty()) {
            LogUtils.d("onBindViewHolder2 position = " + position);
            showContent(holder,position, false);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    public void onBindViewHolder(DeviceRecycleAdapter.ViewHolder holder, int position) {
        LogUtils.d("onBindViewHolder position = " + position);
        showContent(holder,position, true);

    }

    public void showContent(ViewHolder holder, int position, boolean isInit) {
        HomeBean.DeviceBean deviceBean = mDeviceBeans.get(position);
        // A fresh nested adapter is made on every bind, carrying the row position and this row's
        // bean.
        RealDeviceAdapter realDeviceAdapter = new RealDeviceAdapter(position, deviceBean, mContext, mDisplayModeLarge);
        realDeviceAdapter.setOnItemClickListener(mListener);
        holder.mRealDeviceRecyclerView.setAdapter(realDeviceAdapter);
        if (mDisplayModeLarge) {
            holder.mRealDeviceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            holder.bottomOptContainer.setVisibility(View.VISIBLE);
        } else {
            GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
            // Span depends on the row's bean, not on the nested item position. A standalone device
            // (no channels) spans both columns and fills the width; a gateway's channels take one
            // column each, two per line.
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (deviceBean.channelList == null || deviceBean.channelList.size() == 0){
                        return 2;
                    }
                    return 1;
                }
            });
            holder.mRealDeviceRecyclerView.setLayoutManager(mLayoutManager);
            holder.bottomOptContainer.setVisibility(View.GONE);
        }
        // Title layout parameters; they are applied to titleRl only in large mode, with a 40 dp
        // height and the screen width minus 20 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        setLeftLogo(holder, deviceBean);
        if (mDisplayModeLarge) {
            params.height = DensityUtils.dp2px(mContext, 40);
            // Example: if dp2px gives 60 px for 20 dp, a 1080 px wide screen yields a 1020 px
            // title.
            params.width = ((int) ScreenTools.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 20));
            holder.titleRl.setLayoutParams(params);
            holder.deviceIv.setVisibility(View.VISIBLE);
            // 4G devices reuse the gallery slot with a "4G" label and icon. The click still goes
            // to itemGalleryClick.
            if (DeviceInfoUtil.is4GDevice(deviceBean.deviceType)) {
                holder.galleryTv.setText("4G");
                holder.galleryIv.setImageResource(com.longse.theme.R.mipmap.h_4g_pay);
            } else {
                holder.galleryTv.setText(HSApplication.getInstance().getText(com.hs.smart.a4xlib.R.string.album));
                holder.galleryIv.setImageResource(com.longse.theme.R.mipmap.icon_device_list_gallery);
            }
        } else {
            holder.deviceIv.setVisibility(View.GONE);
            params.height = DensityUtils.dp2px(mContext, 25);
        }
        // Rounds the corners of the row's parent view on every bind.
        CornerUtil.clipViewCornerByDp(holder.paraentRl,DensityUtils.dp2px(mContext,8));
        // nickName wins when it is neither null nor empty; otherwise deviceName is shown.
        holder.deviceNameTx.setText(TextUtils.isEmpty(deviceBean.nickName) ? deviceBean.deviceName : deviceBean.nickName);
        if (!mDisplayModeLarge) {
            holder.deviceMoreIv.setVisibility(View.VISIBLE);
            holder.deviceStatusTv.setVisibility(View.GONE);
            holder.deviceElectricityIv.setVisibility(View.GONE);
            holder.deviceStatusIv.setVisibility(View.GONE);
            holder.deviceMoreIv.setTag(position);
            // In small mode the "more" icon stands in for the hidden settings button and reports
            // itemSettingClick.
            holder.deviceMoreIv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.itemSettingClick(deviceBean);
                }
            });
        } else {
            // Sets large-mode visibility before setBatteryInfo runs, so that call can still hide
            // the battery icon afterwards.
            holder.deviceStatusTv.setVisibility(View.VISIBLE);
            holder.deviceElectricityIv.setVisibility(View.VISIBLE);
            holder.deviceStatusIv.setVisibility(View.VISIBLE);
            holder.deviceMoreIv.setVisibility(View.GONE);
        }
        // Must come after the visibility block above: the non-a4x path shows a battery level
        // without setting visibility itself.
        setBatteryInfo(holder, deviceBean);
        setOfflineStatus(holder, deviceBean);
        holder.deviceCv.setTag(position);
        holder.deviceCv.setOnClickListener(v -> {
            // The tag holds the position at bind time, the same value passed as the second
            // argument, so both point at the row last bound to this holder.
            int pos = (int) v.getTag();
            HomeBean.DeviceBean bean = mDeviceBeans.get(pos);
            if (mListener != null) {
                mListener.itemIPCClick(bean, position);
            }
        });
        // Bottom-bar listeners are attached only in large mode, the only mode where that bar is
        // visible.
        if (mDisplayModeLarge) {
            holder.messageLl.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.itemMessageClick(deviceBean);
                }
            });
            holder.galleryLl.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.itemGalleryClick(deviceBean);
                }
            });
            holder.playbackLl.setOnClickListener(v -> {
                if (mListener != null) {
                    //NVR设备此按钮为分享，其他设备为云存储回看
                    if (deviceBean.isNVRDevice()) {
                        mListener.itemShareClick(deviceBean);
                    } else {
                        mListener.itemPlayBackClick(deviceBean);
                    }
                }
            });
            holder.settingLl.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.itemSettingClick(deviceBean);
                }
            });
        }
        // Each of these three helpers does nothing outside large mode.
        setDeviceVersionShow(holder, deviceBean);
        setVipShow(holder, deviceBean);
        setShareBtnShow(holder,deviceBean);
    }

    /**
     * 被分享的设备不显示回看/云存储按钮
     * @param holder
     * @param deviceBean
     */
    private void setShareBtnShow(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        // The explicit VISIBLE branch is needed because holders are recycled. Without it, a bar
        // hidden for a shared device would stay hidden for the next unshared device bound there.
        if (mDisplayModeLarge) {
            if (deviceBean.isShare()){
                holder.playbackLl.setVisibility(View.GONE);
            }else {
                holder.playbackLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * NVR显示分享图标，其他设备按是否开通云存储显示图标
     * @param holder
     * @param deviceBean
     */
    private void setVipShow(ViewHolder holder,HomeBean.DeviceBean deviceBean){
        // Only the NVR branch sets the label text. Other devices change only the icon: an
        // open-cloud icon when isOpenVip, else the plain cloud icon.
        if (mDisplayModeLarge) {
            if(deviceBean.isNVRDevice()) {
                holder.playbackIv.setImageResource(com.longse.theme.R.mipmap.icon_share);
                holder.playbackTv.setText(HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.device_share));
            }else {
                if (deviceBean.isOpenVip()) {
                    holder.playbackIv.setImageResource(com.longse.theme.R.mipmap.icon_device_list_cloud_open);
                } else {
                    holder.playbackIv.setImageResource(com.longse.theme.R.mipmap.icon_device_list_cloud);
                }
            }
        }
    }


    /**
     * The setting button shows an upgrade badge icon when hasNewDeviceVersion reports a newer
     * firmware.
     */
    private void setDeviceVersionShow(ViewHolder holder,HomeBean.DeviceBean deviceBean){
        if (mDisplayModeLarge) {
            if (deviceBean.hasNewDeviceVersion()) {
                holder.settingIv.setImageResource(com.longse.theme.R.mipmap.icon_device_list_setting_upgrade);
            } else {
                holder.settingIv.setImageResource(com.longse.theme.R.mipmap.icon_device_list_setting);
            }
        }
    }

    /**
     * Status 1 counts as online. Under it the sleep, wake-up-support and default branches all
     * apply the same online text, green colour and selected icon, so only status changes what
     * appears. Any other status shows grey offline text with the icon unselected. This runs in
     * both modes, even though small mode hides these views.
     */
    private void setOfflineStatus(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        if (deviceBean.status == 1) {
            // The null check on a4xData guards isDeviceSleep.
            if(deviceBean.isA4xData && deviceBean.a4xData != null && deviceBean.a4xData.isDeviceSleep()) {
                if(holder.deviceStatusTv != null ) {
                    holder.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.device_status_online);
                    holder.deviceStatusTv.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_4CD964));
                    holder.deviceStatusIv.setSelected(true);
                }
            } else {
            DevicePropertiesBean bean = deviceBean.getDevicePropertiesBean();
            // Each level of the WakeUpControl chain is null-checked before isSupport and
            // deviceStatus are read.
            if (bean != null && bean.WakeUpControl != null &&
                            bean.WakeUpControl.value != null &&
                            bean.WakeUpControl.value.isSupport == 1 && bean.WakeUpControl.value.deviceStatus == 1) {
                if (holder.deviceStatusTv != null) {
                    holder.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.device_status_online);
                    holder.deviceStatusTv.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_4CD964));
                    holder.deviceStatusIv.setSelected(true);
                }
            } else {
                if (holder.deviceStatusTv != null) {
                    holder.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.device_status_online);
                    holder.deviceStatusTv.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_4CD964));
                    holder.deviceStatusIv.setSelected(true);
                }
            }
        }
        } else {
            if (holder.deviceStatusTv != null) {
                holder.deviceStatusTv.setText(com.hs.smart.a4xlib.R.string.device_status_offline);
                holder.deviceStatusTv.setTextColor(HSApplication.getInstance().getApplicationContext().getResources().getColor(com.longse.theme.R.color.color_C7C7CC));
                holder.deviceStatusIv.setSelected(false);
            }
        }
    }

    /**
     * Large mode only, and assumes a4xData is non-null whenever isA4xData is true. A4x icons get
     * vertical padding and load from the small icon URL, or fall back to a bundled device icon
     * when it is empty. Other devices get padding on every side but the bottom, and show white
     * when getSmall is null. The Glide placeholder and error image are both the white background.
     */
    private void setLeftLogo(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        if (mDisplayModeLarge) {
            if (deviceBean.isA4xData) {
                if (!TextUtils.isEmpty(deviceBean.a4xData.getSmallIcon())) {
                    holder.deviceIv.setPadding(0,iconPaddingTop,0,iconPaddingTop);
                    GlideUtil.loadImage(mContext, deviceBean.a4xData.getSmallIcon(), com.longse.theme.R.drawable.white_bg, com.longse.theme.R.drawable.white_bg, DiskCacheStrategy.ALL, false, holder.deviceIv);
                } else {
                    holder.deviceIv.setImageResource(com.longse.theme.R.drawable.icon_addx_device);
                }
            } else {
                holder.deviceIv.setPadding(selfIconPaddingTop,selfIconPaddingTop,selfIconPaddingTop,0);
                if (deviceBean.getSmall() != null) {
                    GlideUtil.loadImage(mContext, deviceBean.getSmall(), com.longse.theme.R.drawable.white_bg, com.longse.theme.R.drawable.white_bg, DiskCacheStrategy.ALL, false, holder.deviceIv);
                } else {
                    holder.deviceIv.setImageResource(com.longse.theme.R.drawable.white_bg);
                }
            }
        }
    }

    /**
     * A4x devices show the icon only when battery is supported and the device is online. Other
     * devices treat battery -1 as no reading. Any offline device hides the icon.
     */
    private void setBatteryInfo(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        if (mDisplayModeLarge) {
            if (deviceBean.isA4xData) {
                if (deviceBean.a4xData != null && deviceBean.a4xData.isSupportBattery() && deviceBean.status == 1) {
                    holder.deviceElectricityIv.setVisibility(View.VISIBLE);
                    setBatteryLevel(holder, deviceBean);
                } else {
                    holder.deviceElectricityIv.setVisibility(View.GONE);
                }
            } else {
                if (deviceBean.battery != -1 && deviceBean.status == 1) {
                    setBatteryLevel(holder, deviceBean);
                } else {
                    holder.deviceElectricityIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * battery level
     * 5: charging； 4：100%—80%； 3：80%—60%； 2：60%—40%； 1：40%—20%； 0：20%以下
     *
     * @param holder
     * @param deviceBean
     */
    private void setBatteryLevel(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        // Any exception while reading the bean, such as a null a4xData, is printed and the icon is
        // left as it was.
        try {
            int level = deviceBean.battery;
            if (deviceBean.isA4xData) {
                if (deviceBean.a4xData.isCharging()) {
                    holder.deviceElectricityIv.setImageResource(com.hs.smart.a4xlib.R.drawable.icon_electricity_charging);
                    return;
                } else {
                    level = deviceBean.a4xData.getBatteryLevel() / 20;
                }
            } else {
                if (level == 5) {
                    holder.deviceElectricityIv.setImageResource(com.hs.smart.a4xlib.R.drawable.icon_electricity_charging);
                    return;
                }
            }
            switch (level) {
                case 4:
                case 5:
                    holder.deviceElectricityIv.setImageResource(com.longse.theme.R.drawable.icon_electricity_100_80);
                    break;
                case 3:
                    holder.deviceElectricityIv.setImageResource(com.longse.theme.R.drawable.icon_electricity_80_60);
                    break;
                case 2:
                    holder.deviceElectricityIv.setImageResource(com.longse.theme.R.drawable.icon_electricity_60_40);
                    break;
                case 1:
                    holder.deviceElectricityIv.setImageResource(com.longse.theme.R.drawable.icon_electricity_40_20);
                    break;
                case 0:
                    holder.deviceElectricityIv.setImageResource(com.longse.theme.R.drawable.icon_electricity_20_0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWifiInfo(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        if (mDisplayModeLarge) {
            if (deviceBean.isA4xData) {
                holder.deviceSignalIv.setVisibility(View.VISIBLE);
                setWifiLevel(holder, deviceBean);
            } else {
                holder.deviceSignalIv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Bands: above -50 and below 0 gives four bars, down to -50 three, down to -70 two, down to
     * -80 one. Everything else, including 0, positive values and -100 or lower, also gets one bar.
     * Example: -65 gives icon_wifi_3.
     */
    private void setWifiLevel(ViewHolder holder, HomeBean.DeviceBean deviceBean) {
        try {
            int signalStrength = deviceBean.a4xData.getSignalStrength();
            if (signalStrength > -50 && signalStrength < 0) {
                holder.deviceSignalIv.setImageResource(com.longse.theme.R.drawable.icon_wifi_4);
            } else if (signalStrength > -70 && signalStrength <= -50) {
                holder.deviceSignalIv.setImageResource(com.longse.theme.R.drawable.icon_wifi_3);
            } else if (signalStrength > -80 && signalStrength <= -70) {
                holder.deviceSignalIv.setImageResource(com.longse.theme.R.drawable.icon_wifi_2);
            } else if (signalStrength > -100 && signalStrength <= -80) {
                holder.deviceSignalIv.setImageResource(com.longse.theme.R.drawable.icon_wifi_1);
            } else {
                holder.deviceSignalIv.setImageResource(com.longse.theme.R.drawable.icon_wifi_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts top-level rows only; channels inside a gateway row are counted by that row's
        // nested adapter.
        return mDeviceBeans == null ? 0 : mDeviceBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNameTx;
        RecyclerView mRealDeviceRecyclerView;
        ImageView deviceMoreIv;
        ImageView galleryIv;
        TextView galleryTv;
        ImageView deviceIv;
        ImageView deviceSignalIv;
        ImageView settingIv;
        ImageView deviceElectricityIv;
        LinearLayout messageLl;
        LinearLayout galleryLl;
        LinearLayout playbackLl;
        LinearLayout settingLl;
        RelativeLayout titleRl;
        TextView deviceStatusTv;
        ImageView deviceStatusIv;
        boolean mDisplayModeLarge;
        ImageView playbackIv;
        TextView playbackTv;
        LinearLayout deviceCv;
        View paraentRl;
        private View bottomOptContainer;

        /**
         * Looks up every child view once so binding only sets values. Ids come from both the app's
         * R and the a4xlib R, and findViewById returns null for any id the inflated layout lacks.
         */
        public ViewHolder(View itemView, boolean isDisplayModeLarge) {
            super(itemView);
            bottomOptContainer = itemView.findViewById(com.hs.smart.a4xlib.R.id.ll_bottom_opt_container);
            mDisplayModeLarge = isDisplayModeLarge;
            deviceNameTx = itemView.findViewById(R.id.device_name_tx);
            mRealDeviceRecyclerView = itemView.findViewById(R.id.room_device_rv);
            deviceMoreIv = itemView.findViewById(R.id.device_more_iv);
            galleryIv = itemView.findViewById(R.id.gallery_iv);
            galleryTv = itemView.findViewById(R.id.gallery_tv);
            deviceIv = itemView.findViewById(R.id.device_iv);
            deviceSignalIv = itemView.findViewById(R.id.device_signal_iv);
            settingIv = itemView.findViewById(R.id.setting_iv);
            deviceElectricityIv = itemView.findViewById(R.id.device_electricity_iv);
            messageLl = itemView.findViewById(R.id.message_ll);
            galleryLl = itemView.findViewById(R.id.gallery_ll);
            playbackLl = itemView.findViewById(R.id.playback_ll);
            settingLl = itemView.findViewById(R.id.setting_ll);
            titleRl = itemView.findViewById(R.id.title_ll);
            deviceStatusTv = itemView.findViewById(com.hs.smart.a4xlib.R.id.device_status_tv);
            deviceStatusIv = itemView.findViewById(R.id.device_status_iv);
            playbackIv = itemView.findViewById(R.id.playback_iv);
            playbackTv = itemView.findViewById(R.id.playback_tv);
            deviceCv = itemView.findViewById(R.id.device_cv);
            paraentRl = itemView.findViewById(R.id.parent_rl);
        }
    }


    /**
     * Keeps the first bean for each iotId in original order. Example: [A1, B, A2] with A1 and A2
     * sharing an id becomes [A1, B]. The list is rewritten in place, so the caller's channelList
     * reference stays the same. The cost grows with the square of the list length, and every iotId
     * must be non-null.
     */
    private static void removeDeviceDuplicate(List<HomeBean.DeviceBean> list) {
        List<HomeBean.DeviceBean> result = new ArrayList<>(list.size());

        for (HomeBean.DeviceBean candidate : list) {
            boolean repeat = false;
            for (HomeBean.DeviceBean kept : result) {
                if (kept.iotId.equals(candidate.iotId)) {
                    repeat = true;
                }
            }
            if (!repeat) {
                result.add(candidate);
            }
        }
        list.clear();
        list.addAll(result);
    }
}
