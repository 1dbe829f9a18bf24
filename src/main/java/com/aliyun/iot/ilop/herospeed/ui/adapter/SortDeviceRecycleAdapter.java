/*
 * Builds a flattened, drag-reorderable list of a room's devices and reports moves to a listener.
 * The constructor copies the input into its own list. Gateways with sub-devices go first, matching
 * sub-devices are attached to each gateway's channelList, and then every device not marked gone is
 * appended. itemMove reports the move, reorders the list by adjacent swaps and notifies the
 * RecyclerView, while itemUp only reports. A listener must be set before either is called, since
 * both call it without a null check.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortDeviceRecycleAdapter extends RecyclerView.Adapter<SortDeviceRecycleAdapter.ViewHolder>{

    private OnItemMoveListener mListener;
    private Context mContext;
    private List<HomeBean.DeviceBean> mDeviceBeans;

    public void setOnItemMoveListener(OnItemMoveListener listener){
        mListener = listener;
    }

    /**
     * Mutates the input beans: it sets gone on qualifying gateways and their matched sub-devices
     * and appends to gateway channelLists, and these marks stay on the objects. Example: input [G
     * (gateway, sub ids [a]), a, b] gives G.channelList = [a] and mDeviceBeans = [G, b].
     */
    public SortDeviceRecycleAdapter(Context context, List<HomeBean.DeviceBean> deviceBeans) {
        mContext = context;
        mDeviceBeans = new ArrayList<>();

        if(deviceBeans != null && deviceBeans.size() > 0){
            for(HomeBean.DeviceBean deviceBean:deviceBeans){
                // A gateway qualifies only when nodeType contains GATEWAY and its sub-device id
                // list is non-empty. Gateways without sub-devices stay unmarked and are appended
                // later with the ordinary devices.
                if(deviceBean.nodeType.contains("GATEWAY") && deviceBean.subDeviceIotIdList != null && deviceBean.subDeviceIotIdList.size() > 0){
                    deviceBean.gone = true;
                    mDeviceBeans.add(deviceBean);
                }
            }

            for(HomeBean.DeviceBean deviceBean : mDeviceBeans){
                for(String iotId : deviceBean.subDeviceIotIdList){
                    for(HomeBean.DeviceBean device : deviceBeans){
                        // Only non-gateway devices whose iotId appears in a gateway's sub-device
                        // list are attached. A device listed under two gateways is attached to
                        // both.
                        if(!device.nodeType.contains("GATEWAY") && device.iotId.equals(iotId)){
                            device.gone = true;
                            deviceBean.channelList.add(device);
                        }
                    }
                }
            }

            // Repeats are collapsed by iotId. This keeps channelList from growing with duplicates
            // when another adapter is built over the same beans, which appends the same
            // sub-devices again.
            for(HomeBean.DeviceBean deviceBean : mDeviceBeans) {
                removeDeviceDuplicate(deviceBean.channelList);
            }

            // Walks the original input order, so the unmarked devices keep their relative order
            // after all qualifying gateways.
            for(HomeBean.DeviceBean device : deviceBeans){
                if(!device.gone){
                    mDeviceBeans.add(device);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTye) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_device_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeBean.DeviceBean deviceBean = mDeviceBeans.get(position);
        holder.deviceNameTx.setText(TextUtils.isEmpty(deviceBean.nickName) ? deviceBean.deviceName : deviceBean.nickName);
    }

    @Override
    public int getItemCount() {
        return mDeviceBeans == null ? 0 : mDeviceBeans.size();
    }

    /**
     * Keeps the first bean for each iotId, preserves order and rewrites the passed list in place.
     * The check compares every bean against all kept ones. For [a1, b, a2], where a1 and a2 share
     * an iotId, the result is [a1, b].
     */
    private static void removeDeviceDuplicate(List<HomeBean.DeviceBean> deviceBeans) {
        List<HomeBean.DeviceBean> list = new ArrayList<>(deviceBeans.size());
        for(HomeBean.DeviceBean deviceBean : deviceBeans){
            boolean exisit = false;
            for(HomeBean.DeviceBean device : list){
                if(device.iotId.equals(deviceBean.iotId)){
                    exisit = true;
                }
            }
            if(!exisit){
                list.add(deviceBean);
            }
        }
        deviceBeans.clear();
        deviceBeans.addAll(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView deviceNameTx;
        ImageView deviceIv;
        ImageView sortIv;

        public ViewHolder(View view) {
            super(view);
            deviceIv = (ImageView) view.findViewById(R.id.device_iv);
            deviceNameTx = (TextView) view.findViewById(R.id.device_name_tx);
            sortIv = (ImageView) view.findViewById(R.id.sort_iv);
        }
    }

    /**
     * The listener receives the bean at fromPosition before the swaps move it. Moving from 1 to 3
     * swaps (1,2) and then (2,3), so the item ends at index 3 and the items between shift up by
     * one, which matches the single notifyItemMoved call.
     */
    void itemMove(int fromPosition, int toPosition) {
        mListener.itemMoveListener(mDeviceBeans.get(fromPosition), fromPosition, toPosition);
        if (fromPosition < toPosition) {
            //分别把中间所有的item的位置交换
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDeviceBeans, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDeviceBeans, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Reports the bean currently at fromPosition without changing the list or notifying the view.
     */
    void itemUp(int fromPosition, int toPosition) {
        mListener.itemMoveListener(mDeviceBeans.get(fromPosition), fromPosition, toPosition);
    }

    public interface OnItemMoveListener{
        void itemMoveListener(HomeBean.DeviceBean deviceBean, int fromPosition, int toPosition);
    }
}
