/*
 * Shows device types as tappable cards with an image, a model name and an optional description,
 * and hands the tapped DeviceTypesBean to an OnItemClickListener. SelectDeviceTypeGroupRecyle
 * creates one of these per group and sets the listener after construction.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceTypesBean;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceTypeRecyle extends RecyclerView.Adapter<SelectDeviceTypeRecyle.ViewHolder> {

    private Context mContext;
    private List<DeviceTypesBean> deviceTypes = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * The list is kept by reference rather than copied, and its size is written to the log.
     */
    public SelectDeviceTypeRecyle( Context ctz , List<DeviceTypesBean> deviceTypesBeans ){
        this.mContext = ctz;
        this.deviceTypes = deviceTypesBeans;
        LogUtils.d( "deviceTypes size is " + deviceTypesBeans.size() );
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder( LayoutInflater.from( mContext ).inflate( R.layout.select_device_type_item_layout, parent, false ) );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceTypesBean deviceTypesBean = deviceTypes.get(position);
        // The small image URL is loaded through GlideUtil, with no_picture passed for both
        // drawable arguments.
        GlideUtil.loadImage( mContext, deviceTypesBean.small,
                com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture,
                holder.deviceIcon );
        holder.typeName.setText( deviceTypesBean.getDevice_model() );
        // The description container is hidden for a null or empty description and shown otherwise;
        // setting it both ways keeps a recycled card from carrying over the previous item's
        // visibility.
        if( TextUtils.isEmpty( deviceTypesBean.getModel_description() ) ){
            holder.contentLl.setVisibility(View.GONE);
        }else{
            holder.contentLl.setVisibility(View.VISIBLE);
        }
        holder.typeString.setText( deviceTypesBean.getModel_description() );
        holder.itemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if( mListener != null ) {
                    mListener.itemListener( deviceTypesBean );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout contentLl;
        private ImageView deviceIcon;
        private TextView typeName,typeString;

        private LinearLayout itemParent;

        public ViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById( R.id.deviceIcon );
            typeName = itemView.findViewById( R.id.typeName );
            typeString = itemView.findViewById( R.id.typeString );
            itemParent = itemView.findViewById( R.id.itemParent );
            contentLl = itemView.findViewById( R.id.contentLl );
        }
    }

    /**
     * Callback for a tapped device type; SelectDeviceTypeGroupRecyle takes this same type in its
     * constructor and passes it on to every group.
     */
    public interface OnItemClickListener{
        public void itemListener( DeviceTypesBean deviceTypesBean );
    }
}
