/*
 * Builds the cells for one home-screen device: a device with no channels gets a single cell, while
 * a device with channels gets one cell per channel. Those channels are filtered by the cached
 * channel selection unless the device is shared. Each bind sizes the cell for the large or compact
 * display mode, loads a local preview file for online devices, and sets the force-update, sleep
 * and offline overlays from the device's state. A tap on a cell goes to the listener with the
 * parent position. The wake-up button sends a wake request by one of two routes and posts its
 * progress and outcome as EventBus events.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.widget.verificationCode.DensityUtils;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxDeviceSettingManager;
import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.bean.NVRDeviceProperties;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;
import com.hs.smart.util.DeviceCaches;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealDeviceAdapter extends RecyclerView.Adapter<RealDeviceAdapter.RealDeviceViewHolder> {

    //item 的点击监听
    private DeviceRecycleAdapter.OnItemMoreClickListener mListener;

    /**
     * Position of the enclosing row in the outer list, handed back unchanged with every cell
     * click.
     */
    private int mParentPos;

    private Context mContext;

    /**
     * Device this adapter was built for; its channelList decides whether names show in large mode,
     * and it is the bound item when mDeviceList is empty.
     */
    private HomeBean.DeviceBean mDeviceBean;

    /**
     * One entry per cell, filled only in the constructor; it is allocated before any early return,
     * so getItemCount can always read its size, which may be zero.
     */
    private List<HomeBean.DeviceBean> mDeviceList;

    public void setOnItemClickListener(DeviceRecycleAdapter.OnItemMoreClickListener listener) {
        this.mListener = listener;
    }

    /**
     * True selects full-width cells with names and a larger offline icon; false selects the
     * compact two-column cells.
     */
    private boolean mDisplayModeLarge;

    /**
     * Example: channels 1, 2 and 3, with a cached ChannelSelect marking only 1 and 3 as selected,
     * give two cells; a shared device with the same channels gets all three.
     */
    public RealDeviceAdapter(int parentPos, HomeBean.DeviceBean realDeviceBean, Context context, boolean displayModeLarge) {
        this.mParentPos = parentPos;
        this.mDeviceBean = realDeviceBean;
        this.mContext = context;
        this.mDisplayModeLarge = displayModeLarge;
        // A device without channels is shown as its own single cell.
        if (mDeviceBean.channelList == null || mDeviceBean.channelList.size() == 0) {
            mDeviceList = new ArrayList<>(1);
            mDeviceList.add(mDeviceBean);
        } else {
            mDeviceList = new ArrayList<>(mDeviceBean.channelList.size());
            // The cache is keyed by the parent device's iotId and is read before the share check,
            // though only the non-shared branch uses it.
            NVRDeviceProperties nvrDeviceProperties = DeviceCaches.getInstance().mNVRDevicePropertiesCache.get(mDeviceBean.iotId);
            // 分享设备直接显示所有设备
            if (mDeviceBean.isShare() && mDeviceBean.channelList.size() > 0) {
                mDeviceList.addAll(mDeviceBean.channelList);
            } else {
                // With no cached selection the list stays empty and the adapter shows no cells.
                if (nvrDeviceProperties == null || nvrDeviceProperties.ChannelSelect == null || nvrDeviceProperties.ChannelSelect.value == null || nvrDeviceProperties.ChannelSelect.value.size() <= 0) {
                    return;
                }
                // 根据返回的通道属性展示设备
                for (HomeBean.DeviceBean item : mDeviceBean.channelList) {
                    // A channel is added once for each selected entry whose channelNo matches it,
                    // so the order of cells follows channelList.
                    for (NVRDeviceProperties.ChannelStatusValue channelStatusValue : nvrDeviceProperties.ChannelSelect.value) {
                        if (item.getChannelNo() == channelStatusValue.channelNo && channelStatusValue.selected()) {
                            mDeviceList.add(item);
                        }
                    }
                }
            }

        }
    }

    @Override
    public RealDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both display modes inflate the same layout; the size differences are applied in
        // onBindViewHolder.
        return new RealDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_device_item_big, parent, false));
    }

    @Override
    public void onBindViewHolder(RealDeviceViewHolder holder, int position) {
        if (mDisplayModeLarge) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Height is 56% of the screen width, so a screen 1080 px wide gives a cell 604 px
            // tall.
            lp.height = (int) (SizeUtils.getScreenWidth(mContext) * 0.56);
            lp.setMargins(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 5));
            holder.parentLayout.setLayoutParams(lp);
            holder.deviceNickName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // In large mode the name is shown only for channel cells, not for a plain single
            // device.
            if (mDeviceBean.channelList == null || mDeviceBean.channelList.size() == 0) {
                holder.deviceNickName.setVisibility(View.GONE);
            } else {
                holder.deviceNickName.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The integer division happens first: a width of 1080 gives 540 * 0.7 = 378 px, and a
            // width of 1081 gives the same 378.
            lp.height = (int) (SizeUtils.getScreenWidth(mContext) / 2 * 0.7);
            // Odd positions get the 10dp margin on the right and even ones on the left, so a
            // two-column grid keeps a margin at both screen edges.
            if ((position & 1) == 1) {
                lp.setMargins(DensityUtils.dp2px(mContext, 0), 0, DensityUtils.dp2px(mContext, 10), 0);
            } else {
                lp.setMargins(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 0), 0);
            }
            holder.parentLayout.setLayoutParams(lp);
            holder.deviceNickName.setVisibility(View.GONE);
        }
        HomeBean.DeviceBean itemDeviceBean = mDeviceBean;
        // Holders are recycled, so the old name is cleared before a new one may be set.
        holder.deviceNickName.setText(null);
        if (mDeviceList != null && mDeviceList.size() != 0) {
            // The name falls back to deviceName when nickName is null or empty.
            itemDeviceBean = mDeviceList.get(position);
            String nickName = itemDeviceBean.nickName;
            if (TextUtils.isEmpty(nickName)) {
                nickName = itemDeviceBean.deviceName;
            }
            holder.deviceNickName.setText(nickName);
        }
        // Only status 1 counts as online here; every other status takes the placeholder path.
        if (itemDeviceBean.status == 1) {
            File previewImageFile = null;
            // These devices get a preview only when they carry a thumbnail URL; the file is looked
            // up under the iotId first, then under the serial number.
            if (itemDeviceBean.isA4xData) {
                if (itemDeviceBean.a4xData != null && !TextUtils.isEmpty(itemDeviceBean.a4xData.getThumbImgUrl())) {
                    previewImageFile = new File(FileUtils.getDevicePreviewImageFileFullPath(itemDeviceBean.iotId));
                    if (!previewImageFile.exists()) {
                        previewImageFile = new File(FileUtils.getDevicePreviewImageFileFullPath(itemDeviceBean.a4xData.getSerialNumber()));
                    }
                }

            } else {
                previewImageFile = new File(FileUtils.getDevicePreviewImageFileFullPath(itemDeviceBean.iotId));
            }
            if (previewImageFile != null) {
                // DiskCacheStrategy.NONE keeps Glide from caching the file, so a rewritten preview
                // appears on the next bind; the same drawable serves as placeholder and error
                // image.
                GlideUtil.loadImage(mContext, previewImageFile, com.longse.theme.R.drawable.no_video_bg_new, com.longse.theme.R.drawable.no_video_bg_new, DiskCacheStrategy.NONE, false, holder.deviceImageIv);
            } else {
                loadNoVideoBgImage(holder);
            }
        } else {
            loadNoVideoBgImage(holder);
        }
        // The force-update panel is hidden first because a recycled holder may still show it from
        // another device.
        holder.deviceForceupdateLl.setVisibility(View.GONE);
        if (itemDeviceBean.isA4xData && itemDeviceBean.a4xData != null && AddxDeviceSettingManager.isDeviceForceUpdate(itemDeviceBean.a4xData)) {
            holder.deviceForceupdateLl.setVisibility(View.VISIBLE);
            // Shared users see a different tip and no update button.
            if (itemDeviceBean.isShare()){
                holder.updateTipsTv.setText(com.hs.smart.a4xlib.R.string.share_force_update_tips);
                holder.updateBtn.setVisibility(View.GONE);
            }else {
                holder.updateTipsTv.setText(com.hs.smart.a4xlib.R.string.lv_fireware_need_update_tips);
                holder.updateBtn.setVisibility(View.VISIBLE);
            }

        }

        // Runs after the force-update panel is set; setSleepVisiable also checks force-update
        // state to hide the sleep overlay.
        setOfflineStatus(holder, itemDeviceBean);
        HomeBean.DeviceBean finalItemDeviceBean = itemDeviceBean;
        // The cell is disabled for one second after a tap so a quick double tap fires the listener
        // once.
        holder.parentLayout.setOnClickListener(v -> {
            holder.parentLayout.setEnabled(false);
            holder.parentLayout.postDelayed(() -> holder.parentLayout.setEnabled(true), 1000);
            if (mListener != null) {
                mListener.itemIPCClick(finalItemDeviceBean, mParentPos);
            }
        });
    }

    private void loadNoVideoBgImage(RealDeviceViewHolder holder) {
    }

    /**
     * 设置是否离线
     */
    private void setOfflineStatus(RealDeviceViewHolder holder, HomeBean.DeviceBean itemDeviceBean) {
        // 设备在线状态
        if (itemDeviceBean.status == 1) {
            // 设备休眠
            if (itemDeviceBean.isA4xData && itemDeviceBean.a4xData != null && itemDeviceBean.a4xData.isDeviceSleep() && holder.deviceSleepLL != null) {
                // A sleeping device shows the sleep overlay instead of the play icon and the
                // offline row.
                holder.playIv.setVisibility(View.GONE);
                holder.offlinLin.setVisibility(View.GONE);
                setSleepVisiable(holder, true, itemDeviceBean);
                holder.offlineTv.setText(com.hs.smart.a4xlib.R.string.camera_offline);
            } else {
                // Other devices count as asleep when WakeUpControl reports support (isSupport 1)
                // and deviceStatus 1.
                DevicePropertiesBean devicePropertiesBean = itemDeviceBean.getDevicePropertiesBean();
                if (devicePropertiesBean != null && devicePropertiesBean.WakeUpControl != null && devicePropertiesBean.WakeUpControl.value != null
                        && devicePropertiesBean.WakeUpControl.value.isSupport == 1 && devicePropertiesBean.WakeUpControl.value.deviceStatus == 1
                        && holder.deviceSleepLL != null) {
                    // 设备休眠
                    holder.playIv.setVisibility(View.GONE);
                    holder.offlinLin.setVisibility(View.GONE);
                    setSleepVisiable(holder, true, itemDeviceBean);
                    holder.offlineTv.setText(com.hs.smart.a4xlib.R.string.camera_offline);
                } else {
                    // Awake and online: only the play icon is shown.
                    holder.playIv.setVisibility(View.VISIBLE);
                    holder.offlinLin.setVisibility(View.GONE);
                    setSleepVisiable(holder, false, itemDeviceBean);
                }
            }
        } else {
            // 设备离线
            holder.playIv.setVisibility(View.GONE);
            // Offline: the offline row and text are shown, and the sleep overlay is forced hidden.
            holder.offlinLin.setVisibility(View.VISIBLE);
            holder.offlineTv.setVisibility(View.VISIBLE);
            // The offline icon appears only in large mode, and the text is one sp smaller in
            // compact mode.
            if (mDisplayModeLarge) {
                holder.offlineImg.setVisibility(View.VISIBLE);
                holder.offlineTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                holder.offlineImg.setVisibility(View.GONE);
                holder.offlineTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            setSleepVisiable(holder, false, itemDeviceBean);
            // Status 2 shows the not-connected text; any other non-online status shows the offline
            // text.
            if (itemDeviceBean.status == 2) {
                holder.offlineTv.setText(com.hs.smart.a4xlib.R.string.not_connected);
            } else {
                holder.offlineTv.setText(com.hs.smart.a4xlib.R.string.camera_offline);
            }
        }
    }

    /**
     * 是否显示设备休眠唤醒
     */
    private void setSleepVisiable(RealDeviceViewHolder holder, boolean visiable, HomeBean.DeviceBean itemDeviceBean) {
        // The sleep layout is null-checked, so a layout without it still binds.
        if (holder.deviceSleepLL != null) {
            // A device needing a forced update never shows the sleep overlay, even when asleep.
            if (itemDeviceBean.isA4xData && AddxDeviceSettingManager.isDeviceForceUpdate(itemDeviceBean.a4xData)) {
                holder.deviceSleepLL.setVisibility(View.GONE);
            } else {
                if (visiable) {
                    holder.deviceSleepLL.setVisibility(View.VISIBLE);
                    holder.playIv.setVisibility(View.GONE);
                } else {
                    holder.deviceSleepLL.setVisibility(View.GONE);
                }
            }
        }
        // The listener is set again on each bind, so it always acts on the item bound to this
        // holder.
        if (holder.wakeupBtn != null) {
            holder.wakeupBtn.setOnClickListener(v -> {
                // Clicks are blocked for two seconds to stop repeated wake requests.
                holder.wakeupBtn.setClickable(false);
                holder.wakeupBtn.postDelayed(() -> holder.wakeupBtn.setClickable(true), 2000);
                // Devices with a serial number are woken through AddxDeviceInfoManager; response
                // code 0 counts as success.
                if (itemDeviceBean.isA4xData && itemDeviceBean.a4xData != null && !TextUtils.isEmpty(itemDeviceBean.a4xData.getSerialNumber())) {
                    LogUtils.d("发起唤醒请求");
                    AddxDeviceInfoManager.getInstance().wakeUpDevice(itemDeviceBean.a4xData.getSerialNumber(), (message, data) -> {
                        if (message.getResponseCode() == 0) {
                            EventBus.getDefault().post(EventResult.getResult("wake_up_success", EventResult.RESULT_SUCCESS, null));
                        } else {
                            EventBus.getDefault().post(EventResult.getResult("wake_up_error", EventResult.RESULT_SUCCESS, null));
                        }
                    });
                    // The in-progress event is posted right after the request is issued, before
                    // its callback can report success or error.
                    EventBus.getDefault().post(EventResult.getResult("wake_up_ing", EventResult.RESULT_SUCCESS, null));
                } else {
                    // Other devices are woken by writing WakeUpControl back with deviceStatus 0
                    // and its other fields copied; if wake-up is unsupported, the click does
                    // nothing.
                    DevicePropertiesBean devicePropertiesBean = itemDeviceBean.getDevicePropertiesBean();
                    if (devicePropertiesBean != null && devicePropertiesBean.WakeUpControl != null && devicePropertiesBean.WakeUpControl.value != null
                            && devicePropertiesBean.WakeUpControl.value.isSupport == 1) {
                        Map<String, Object> valueData = new HashMap<>();
                        valueData.put("wakeUpAction",devicePropertiesBean.WakeUpControl.value.wakeUpAction);
                        valueData.put("deviceStatus",0);
                        valueData.put("isSupport",devicePropertiesBean.WakeUpControl.value.isSupport);
                        Map<String, Object> postData = new HashMap<>();
                        postData.put("WakeUpControl", valueData);
                        // The device is looked up by iotId, and onComplete's success flag picks
                        // the success or error event.
                        IPCManager.getInstance().getDevice(itemDeviceBean.iotId).setProperties(postData, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object o) {
                                if (success) {
                                    EventBus.getDefault().post(EventResult.getResult("wake_up_success", EventResult.RESULT_SUCCESS, null));
                                } else {
                                    EventBus.getDefault().post(EventResult.getResult("wake_up_error", EventResult.RESULT_SUCCESS, null));
                                }
                            }
                        });
                        EventBus.getDefault().post(EventResult.getResult("wake_up_ing", EventResult.RESULT_SUCCESS, null));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at construction, since mDeviceList is filled only in the constructor.
        return mDeviceList.size();
    }

    /**
     * Looks up every child view once per holder; deviceSleepLL and wakeupBtn are null-checked
     * wherever they are used.
     */
    public static class RealDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNickName;
        View parentLayout;
        ImageView deviceImageIv;
        TextView offlineTv;
        LinearLayout deviceSleepLL;
        TextView wakeupBtn;
        ImageView playIv;
        ImageView offlineImg;
        LinearLayout offlinLin;
        LinearLayout deviceForceupdateLl;
        TextView updateTipsTv;
        TextView updateBtn;

        public RealDeviceViewHolder(View itemView) {
            super(itemView);
            deviceNickName = (TextView) itemView.findViewById(com.hs.smart.a4xlib.R.id.tv_nick_name);
            parentLayout = itemView.findViewById(R.id.parent_rl);
            deviceImageIv = (ImageView) itemView.findViewById(R.id.device_image_iv);
            offlineTv = (TextView) itemView.findViewById(R.id.offline_iv);
            deviceSleepLL = itemView.findViewById(com.hs.smart.a4xlib.R.id.device_sleep_ll);
            wakeupBtn = itemView.findViewById(com.hs.smart.a4xlib.R.id.wakeup_btn);
            playIv = itemView.findViewById(R.id.play_iv);
            deviceForceupdateLl = itemView.findViewById(R.id.device_forceupdate_ll);
            updateTipsTv = itemView.findViewById(R.id.update_tips_tv);
            updateBtn = itemView.findViewById(R.id.forceupdate_btn);
            offlineImg = itemView.findViewById(R.id.offline_img);
            offlinLin = itemView.findViewById(R.id.offlin_lin);
        }
    }
}
