/*
 * Shows message beans as rows with a title, a subtitle, a creation time and a picture, and
 * forwards taps on rows of type "MESSAGE" to a listener. The list is held by reference, and
 * setData swaps in a new one and redraws every row. Each row's position is stored as a tag on its
 * parent layout, so the click handler can find the bean when the tap happens.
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

import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.projectutils.util.GlideUtil;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Held by reference, so the adapter shows later changes to the caller's list once notified; a
     * null list shows no rows.
     */
    private List<MessageBean> mMessageBeans;
    private Context mContext;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setData(List<MessageBean> mMessageBeans) {
        this.mMessageBeans =mMessageBeans;
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void itemListener(MessageBean messageBean);
    }

    public OrderAdapter(Context context, List<MessageBean> mMessageBeans) {
        mContext = context;
        this.mMessageBeans = mMessageBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MessageBean bean = mMessageBeans.get(position);
        holder.mTitleTx.setText(bean.title);
        // The subtitle is the extData nickname, or deviceType when the nickname is empty.
        holder.mSubTitleTx.setText(TextUtils.isEmpty(bean.extData.nickName) ? bean.deviceType : bean.extData.nickName);
        holder.mMessageTimeTx.setText(TimeUtil.getSStringToTime(bean.gmtCreate));
        GlideUtil.loadImage(mContext, bean.getPicUrl(), com.longse.theme.R.drawable.no_picture,  com.longse.theme.R.drawable.no_picture, holder.mMessageBgIv);
        // The tag and click handler sit on the parent layout, so only taps that reach that layout
        // are handled.
        holder.mParentLl.setTag(position);
        holder.mParentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index= (int) v.getTag();
                // Beans of any other type ignore taps. A "MESSAGE" row expects
                // setOnItemClickListener to have been called before it is tapped.
                if("MESSAGE".equals(mMessageBeans.get(index).type)){
                    mListener.itemListener(mMessageBeans.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessageBeans ==null?0: mMessageBeans.size();
    }

    /**
     * Looks up the row's views once so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mParentLl;
        private ImageView mMessageBgIv;
        private TextView mTitleTx;
        private TextView mSubTitleTx;
        private TextView mMessageTimeTx;

        public ViewHolder(View view) {
            super(view);
            mParentLl= (LinearLayout) view.findViewById(R.id.parent_ll);
            mMessageBgIv= (ImageView) view.findViewById(R.id.message_bg_iv);
            mTitleTx= (TextView) view.findViewById(R.id.title_tx);
            mSubTitleTx= (TextView) view.findViewById(R.id.sub_title_tx);
            mMessageTimeTx= (TextView) view.findViewById(R.id.message_time_tx);
        }
    }
}
