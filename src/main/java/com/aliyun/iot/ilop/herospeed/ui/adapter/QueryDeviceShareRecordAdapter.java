/*
 * Lists device share records, showing each ShareMessageBean's device name and a label for its
 * share status. The switch on status picks the label and color and decides whether the status view
 * is enabled; only status -1 leaves it enabled and focusable. A tap on the status view reads the
 * row position from the view's tag and hands that bean to the ItemOnClickListener registered
 * through setOnItemClick. changeData swaps the list and redraws, and a null list yields zero rows.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.ShareMessageBean;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.List;

public class QueryDeviceShareRecordAdapter extends RecyclerView.Adapter<QueryDeviceShareRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<ShareMessageBean> mShareMessageBeans;
    /**
     * onClick calls this directly, so it must be set through setOnItemClick before a status view
     * can be tapped.
     */
    private ItemOnClickListener mItemOnClickListener;

    /**
     * Keeps the given reference as is; null is accepted because getItemCount treats it as an empty
     * list.
     */
    public void changeData(List<ShareMessageBean> shareMessageBeans){
        mShareMessageBeans = shareMessageBeans;
        this.notifyDataSetChanged();
    }

    public QueryDeviceShareRecordAdapter(Context context, List<ShareMessageBean> shareMessageBeans) {
        this.mContext = context;
        this.mShareMessageBeans = shareMessageBeans;
    }

    public void setOnItemClick(ItemOnClickListener onItemClickListener) {
        this.mItemOnClickListener = onItemClickListener;
    }

    @Override
    public QueryDeviceShareRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's context.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_query_device_share_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareMessageBean shareBean = mShareMessageBeans.get(position);
        holder.mDeviceShareNameTx.setText(shareBean.deviceName);
        String content = "";
        // Every case sets enabled, focusable, text and color together because holders are
        // recycled, and a row last bound as -1 must not stay enabled.
        switch (shareBean.status){
            case -1:   //待处理
                // The only state that keeps the status view enabled and focusable, drawn in red to
                // show it still needs action.
                holder.mDeviceShareStateTx.setEnabled(true);
                holder.mDeviceShareStateTx.setFocusable(true);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_initialization);
                holder.mDeviceShareStateTx.setTextColor(mContext.getResources().getColor(com.hs.smart.a4xlib.R.color.color_red));
                break;
            case 0:   //已同意
                // Statuses 0 to 6 all disable the view and share one grey color; they differ only
                // in the label string.
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_agree);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            case 1:   //已拒绝
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_refuse);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            case 2:   //已取消
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.order_cancelled);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            case 3:   //已过期
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_expired);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            case 4:   //已占用
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_occupied);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            case 5:   //已删除
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_delete);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            case 6:   //已解绑
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_unbound);
                holder.mDeviceShareStateTx.setTextColor(Color.parseColor("#ff838b99"));
                break;
            // Unknown status codes get the same label as status 6 and are disabled, but no text
            // color is set, so the view keeps the color it already has.
            default:
                holder.mDeviceShareStateTx.setEnabled(false);
                holder.mDeviceShareStateTx.setFocusable(false);
                content = mContext.getString(com.hs.smart.a4xlib.R.string.share_status_unbound);
                break;
        }
        holder.mDeviceShareStateTx.setText(content);
        // Stores the bind-time position that the click handler reads back from the tag.
        holder.mDeviceShareStateTx.setTag(position);
        holder.mDeviceShareStateTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is unboxed from Integer; the bean is then looked up in the current list
                // at that index.
                int position = (int) v.getTag();
                mItemOnClickListener.onClickItem(mShareMessageBeans.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so changeData(null) empties the view without a null
        // dereference here.
        return mShareMessageBeans == null ? 0 : mShareMessageBeans.size();
    }

    /**
     * Caches the name and status text views for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDeviceShareNameTx;
        TextView mDeviceShareStateTx;

        public ViewHolder(View view) {
            super(view);
            mDeviceShareNameTx = (TextView) view.findViewById(R.id.device_share_name_tx);
            mDeviceShareStateTx = (TextView) view.findViewById(R.id.device_share_state_tx);
        }
    }

    public interface ItemOnClickListener {
        void onClickItem(ShareMessageBean shareMessageBean);
    }
}
