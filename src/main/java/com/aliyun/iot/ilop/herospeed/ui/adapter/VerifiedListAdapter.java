/*
 * Shows records with a nickname, an ICCID and a status label chosen from the record's
 * realNameStatus code, and hands the tapped record to a click listener. The list is held by
 * reference. changeData replaces both the list and the context and then redraws every row.
 * getStringToDate turns a millisecond timestamp string into year-month-day text.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.VerifiedListBean;
import com.fenlenia.lsapp.bitdogbro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VerifiedListAdapter extends RecyclerView.Adapter<VerifiedListAdapter.OrderHolder> {

    /**
     * Created anew on each getStringToDate call whose input is not "0".
     */
    private SimpleDateFormat sdf;
    private List<VerifiedListBean> mVerifiedListBean;
    private Context mContext;
    private OnItemClickListener listener;

    public VerifiedListAdapter(List<VerifiedListBean> mVerifiedListBeans, Context context) {
        mVerifiedListBean = mVerifiedListBeans;
        mContext = context;
    }

    /**
     * The context is replaced as well, so later status strings are resolved through the new one.
     */
    public void changeData(List<VerifiedListBean> mVerifiedListBeans, Context context) {
        mVerifiedListBean = mVerifiedListBeans;
        mContext = context;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_verified, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // The position is kept in the item view's tag and read back at click time. The listener
        // therefore receives the record at that index in the list current when the tap happens.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(view -> {
            int pos = (int) view.getTag();
            // listener is called without a null check, so setOnItemClickListener must be called
            // before any row is tapped.
            listener.itemClick(mVerifiedListBean.get(pos));
        });
        holder.deviceType.setText(mVerifiedListBean.get(position).getNickname());
        holder.deviceIccId.setText(mVerifiedListBean.get(position).getIccid());
        // 30007 or 0 shows verified_no in red. 30005 and 30006 show their strings in grey. Any
        // other code shows no status text.
        if (mVerifiedListBean.get(position).getRealNameStatus() == 30007 || mVerifiedListBean.get(position).getRealNameStatus() == 0) {
            holder.deviceStatus.setTextColor(Color.parseColor("#F73F2E"));
            holder.deviceStatus.setText(mContext.getString(com.hs.smart.a4xlib.R.string.verified_no));
        } else if (mVerifiedListBean.get(position).getRealNameStatus() == 30005) {
            holder.deviceStatus.setTextColor(Color.parseColor("#9B9B9B"));
            holder.deviceStatus.setText(mContext.getString(com.hs.smart.a4xlib.R.string.verified_real_name));
        } else if (mVerifiedListBean.get(position).getRealNameStatus() == 30006) {
            holder.deviceStatus.setTextColor(Color.parseColor("#9B9B9B"));
            holder.deviceStatus.setText(mContext.getString(com.hs.smart.a4xlib.R.string.verified_no_real_name));
        } else {
            holder.deviceStatus.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mVerifiedListBean.size();
    }

    /**
     * The string "0" is returned unchanged. Any other value must parse as a long of epoch
     * milliseconds; Long.valueOf throws NumberFormatException otherwise. The output uses the
     * default time zone and locale of the device.
     */
    public String getStringToDate(String data) {
        if ("0".equals(data)) {
            return "0";
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            Long time = Long.valueOf(data);
            Date date = new Date(time);
            return sdf.format(date);
        }
    }

    /**
     * Nickname, ICCID and status are written into the views with ids order_device_type,
     * order_pay_time and order_price respectively.
     */
    class OrderHolder extends RecyclerView.ViewHolder {

        private TextView deviceType;
        private TextView deviceIccId;
        private TextView deviceStatus;

        public OrderHolder(View view) {
            super(view);
            deviceType = (TextView) view.findViewById(R.id.order_device_type);
            deviceIccId = (TextView) view.findViewById(R.id.order_pay_time);
            deviceStatus = (TextView) view.findViewById(R.id.order_price);
        }
    }

    public interface OnItemClickListener {
        void itemClick(VerifiedListBean device);
    }
}
