/*
 * Lists messages of two kinds, rows flagged isA4xData that are backed by a recordBean and other
 * rows read from the bean's own fields; each row shows a time, a device name, a picture and an
 * unread dot. The adapter keeps its own list, which the constructor and setData refill. Tapping a
 * row marks it read locally, redraws, reports the read state through AddxMessageManager or
 * IoTRequestControl, and hands the message to OnItemClickListener. Non-A4x rows react only when
 * their type is "MESSAGE".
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

import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.manager.AddxMessageManager;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageRecycleAdapter extends RecyclerView.Adapter<MessageRecycleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Owned list: the constructor and setData clear it and add the given items, so later changes
     * to the caller's list object are not seen here.
     */
    private List<MessageBean> mMessageBeans = new ArrayList<>();
    /**
     * Replaced in the constructor by the localized share_message_all string, which is shown in
     * place of any device name equal to "ALL".
     */
    private String shareDevice = "ALL";

    //定义接口，参数为想要传出的数据
    public interface OnItemClickListener {
        void itemListener(MessageBean bean);
    }

    // 声明自定义的监听器
    private OnItemClickListener mListener;

    // 定义暴露给外面的方法
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public MessageRecycleAdapter(Context mContext, List<MessageBean> messageBeans) {
        this.mContext = mContext;
        mMessageBeans.clear();
        mMessageBeans.addAll(messageBeans);
        shareDevice = mContext.getResources().getString(R.string.share_message_all);
    }

    public void setData(List<MessageBean> messageBeans) {
        mMessageBeans.clear();
        mMessageBeans.addAll(messageBeans);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.fenlenia.lsapp.bitdogbro.R.layout.item_message_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MessageBean bean = mMessageBeans.get(position);

        if (bean.isA4xData) {
            // The record timestamp is multiplied by 1000 before formatting, while gmtCreate below
            // is passed unscaled. The 1000L literal forces long arithmetic, so 1700000000 becomes
            // 1700000000000 instead of wrapping as an int product would.
            holder.mTitleTx.setText(TimeUtil.getSStringToTime(bean.recordBean.getTimestamp() * 1000L));
            holder.mSubTitleTx.setText(bean.recordBean.getDeviceName());
            // A missing value of 0 hides the unread dot; any other value shows it.
            if (bean.recordBean.getMissing() == 0) {
                holder.isRead.setVisibility(View.GONE);
            } else {
                holder.isRead.setVisibility(View.VISIBLE);
            }
            GlideUtil.loadImage(mContext, bean.recordBean.getImageUrl(), com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, holder.mMessageBgIv);
        } else {
            holder.mTitleTx.setText(TimeUtil.getSStringToTime(bean.gmtCreate));
            String deviceName;
            // Falls back to deviceType when nickName is null or empty.
            if (TextUtils.isEmpty(bean.extData.nickName)) {
                deviceName = bean.deviceType;
            } else {
                deviceName = bean.extData.nickName;
            }

            if ("ALL".equals(deviceName))
                deviceName = shareDevice;

            holder.mSubTitleTx.setText(deviceName);
            // Only isRead == 1 hides the dot; 0 or any other value shows it.
            if (bean.isRead == 1) {
                holder.isRead.setVisibility(View.GONE);
            } else {
                holder.isRead.setVisibility(View.VISIBLE);
            }
            GlideUtil.loadImage(mContext, bean.getPicUrl(), com.longse.theme.R.drawable.no_picture, com.longse.theme.R.drawable.no_picture, holder.mMessageBgIv);

        }


        // The position is stored as a tag so the click handler can find the bean in the current
        // list.
        holder.mParentLl.setTag(position);
        holder.mParentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap if the list has been emptied since the row was bound.
                if (null == mMessageBeans || mMessageBeans.size() == 0) return;
                int index = (int) v.getTag();
                //注意这里使用getTag方法获取数据
                if (mMessageBeans.get(index).isA4xData) {
                    mMessageBeans.get(index).recordBean.setMissing(0);
                    notifyDataSetChanged();
                    AddxMessageManager.getInstance().setVideoViewedInfo(mMessageBeans.get(index).recordBean.getTraceId());
                    mListener.itemListener(mMessageBeans.get(index));//itemListener是在接口里面定义的，参数为想要传出的数据
                } else {
                    // Other rows react only when type is "MESSAGE": isRead is set to 1, the list
                    // is redrawn, the status update is sent and the listener is called. Any other
                    // type ignores the tap.
                    if ("MESSAGE".equals(mMessageBeans.get(index).type)) {
                        mMessageBeans.get(index).isRead = 1;
                        notifyDataSetChanged();
                        IoTRequestControl.getInstance().updateMessageStatus(mMessageBeans.get(index));

                        mListener.itemListener(mMessageBeans.get(index));//itemListener是在接口里面定义的，参数为想要传出的数据
                    }
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return mMessageBeans == null ? 0 : mMessageBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mParentLl;
        private ImageView mMessageBgIv;
        private TextView mTitleTx;
        private TextView mSubTitleTx;
        private ImageView isRead;

        public ViewHolder(View itemView) {
            super(itemView);
            mParentLl = itemView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.parent_ll);
            mMessageBgIv = itemView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.message_bg_iv);
            mTitleTx = itemView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.title_tx);
            mSubTitleTx = itemView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.sub_title_tx);
            isRead = itemView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.isRead);
        }
    }
}
