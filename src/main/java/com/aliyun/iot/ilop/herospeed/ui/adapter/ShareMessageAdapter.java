/*
 * Binds a list of share-message records to rows of a RecyclerView. Each row gets a message line
 * that depends on the share direction, a formatted modification time, a status label and the
 * device name. The list is held by reference, and changeData swaps it and forces a full rebind.
 * Tapping a row opens a detail screen for that record and passes along the tag given to the
 * constructor, so every row sends the same value.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.bean.ShareMessageBean;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class ShareMessageAdapter extends RecyclerView.Adapter<ShareMessageAdapter.ViewHolder> {

    /**
     * Passed unchanged to every detail-screen launch and not otherwise read by the adapter.
     */
    private int mShareTag;
    private Context mContext;
    private List<ShareMessageBean> mShareMessageBeans;

    /**
     * Replaces the held list reference rather than copying it, then redraws every row. A null list
     * yields zero rows because getItemCount checks for null.
     */
    public void changeData(List<ShareMessageBean> shareMessageBeans){
        mShareMessageBeans = shareMessageBeans;
        notifyDataSetChanged();
    }

    public ShareMessageAdapter(Context context, List<ShareMessageBean> shareMessageBeans, int shareTag) {
        mContext = context;
        mShareMessageBeans = shareMessageBeans;
        mShareTag = shareTag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewTye) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_message_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareMessageBean shareMessageBean = mShareMessageBeans.get(position);
        // When isReceiver is 0, the share-description string is formatted with the receiver alias,
        // or with the share_all string when that alias is empty or null. Any other isReceiver
        // value uses the from-description string with the initiator alias. For example, isReceiver
        // 0 with an empty receiverAlias formats share_message_description with the share_all text.
        holder.mShareMessageTx.setText(mContext.getString(shareMessageBean.isReceiver == 0 ? com.hs.smart.a4xlib.R.string.share_message_description : com.hs.smart.a4xlib.R.string.from_message_description,
                shareMessageBean.isReceiver == 0 ? TextUtils.isEmpty(shareMessageBean.receiverAlias) ? mContext.getString(com.hs.smart.a4xlib.R.string.share_all) : shareMessageBean.receiverAlias : shareMessageBean.initiatorAlias));
        // gmtModified goes to TimeUtils with a null second argument, so the output format is
        // whatever TimeUtils applies in that case.
        holder.mShareMessageTimeTx.setText(TimeUtils.getDateToString(shareMessageBean.gmtModified, null));
        String shareStatus;
        // Rows are recycled, so the status view is reset to disabled and unfocusable on every
        // bind. Only status -1 turns these back on below.
        holder.mShareMessageStateTx.setEnabled(false);
        holder.mShareMessageStateTx.setFocusable(false);

        // Values outside -1..6 fall to default, which shows the same text as case 6 and leaves
        // the text color as it was.
        switch (shareMessageBean.status) {
            // -1 is the only status that enables the status view and takes its color from the
            // color_red resource instead of the fixed hex value.
            case -1:
                holder.mShareMessageStateTx.setEnabled(true);
                holder.mShareMessageStateTx.setFocusable(true);
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_initialization);
                holder.mShareMessageStateTx.setTextColor(mContext.getResources().getColor(com.hs.smart.a4xlib.R.color.color_red));
                break;
            case 0:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_agree);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            case 1:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_refuse);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            case 2:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.order_cancelled);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            case 3:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_expired);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            case 4:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_occupied);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            case 5:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_delete);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            case 6:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_unbound);
                holder.mShareMessageStateTx.setTextColor(Color.parseColor("#FF2900"));
                break;
            default:
                shareStatus = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_unbound);
                break;
        }
        holder.mShareMessageStateTx.setText(shareStatus);
        // The bound position is stored as the status view's tag. The device name is then read
        // through a second lookup at the same position, so it comes from the same record fetched
        // at the top.
        holder.mShareMessageStateTx.setTag(position);
        holder.mShareDeviceTV.setText(mShareMessageBeans.get(position).deviceName);

        // The listener keeps the position passed to this bind and looks the record up again on
        // click. It therefore opens whatever record sits at that index in the list held at click
        // time.
        holder.mSharerParentLl.setOnClickListener(view -> {
            SkipActivityManage.startShareDetailActivity(mContext, mShareMessageBeans.get(position), mShareTag);
        });
    }


    @Override
    public int getItemCount() {
        return mShareMessageBeans == null ? 0 : mShareMessageBeans.size();
    }

    /**
     * Looks up the five row views from item_share_message_layout once, when the holder is created,
     * so binds reuse them without further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mShareDeviceTV;
        TextView mShareMessageTimeTx;
        TextView mShareMessageStateTx;
        TextView mShareMessageTx;
        LinearLayout mSharerParentLl;
        public ViewHolder(View view) {
            super(view);
            mShareMessageTx = (TextView) view.findViewById(R.id.share_message_tx);
            mShareMessageTimeTx = (TextView) view.findViewById(R.id.share_message_time_tx);
            mShareMessageStateTx = (TextView) view.findViewById(R.id.share_message_state_tx);
            mSharerParentLl = (LinearLayout) view.findViewById(R.id.sharer_parent_ll);
            mShareDeviceTV = (TextView) view.findViewById(R.id.share_device_tv);
        }
    }
}
