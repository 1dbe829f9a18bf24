/*
 * Lists service packages as rows showing a name built from the cycle pair, a purchase date and a
 * status button. packageListType, fixed at construction, chooses the styling: type 1 renders
 * active rows whose button reads using or in the line according to isUsing, and any other type
 * renders every row grey as used. The purchase date is addTime in seconds, multiplied by 1000 and
 * formatted through getStringToDate. changeData swaps the list and context and redraws all rows.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.fenlenia.lsapp.bitdogbro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.OrderHolder> {
    private List<OrderListBean> mOrders;
    private Context mContext;
    private SimpleDateFormat sdf;
    /**
     * 1 selects active-package styling; any other value selects used-package styling for every
     * row.
     */
    private int packageListType;
    private PackageListAdapter.OnItemClickListener listener;

    public PackageListAdapter(List<OrderListBean> orders, Context context, int packageListType) {
        this.mOrders = orders;
        this.mContext = context;
        this.packageListType = packageListType;
    }

    public void changeData(List<OrderListBean> orders, Context context) {
        this.mOrders = orders;
        this.mContext = context;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    @Override
    public PackageListAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_package, parent, false);
        PackageListAdapter.OrderHolder viewHolder = new PackageListAdapter.OrderHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PackageListAdapter.OrderHolder holder, int position) {
        // Stores the bound position on the row view so code holding only the view can find its
        // bean; it is rewritten on each bind because holders are recycled.
        holder.itemView.setTag(position);
        // Service cycle and life cycle joined by "/", for example "1/30" for those two values.
        holder.packageName.setText(mOrders.get(position).getServiceCycle() + "/" + mOrders.get(position).getLiftCycle());

        if (packageListType == 1) {
            holder.squareBg.setImageResource(com.longse.theme.R.drawable.square_red);

            // An isUsing value of exactly 1 marks the current package; any other value shows the
            // in-the-line label with a different color and background.
            if(mOrders.get(position).getIsUsing() == 1){
                holder.packageButton.setText(com.hs.smart.a4xlib.R.string.using);
                holder.packageButton.setTextColor(Color.parseColor("#ADADAD"));
                holder.packageButton.setBackgroundResource(com.longse.theme.R.drawable.gray_white_corners_bg);
            } else {
                holder.packageButton.setText(com.hs.smart.a4xlib.R.string.in_the_line);
                holder.packageButton.setTextColor(Color.parseColor("#FF2900"));
                holder.packageButton.setBackgroundResource(com.longse.theme.R.drawable.red_white_corners_bg);
            }

            // Name and time colors are set in both branches because a recycled holder may still
            // carry the other branch's colors.
            holder.packageName.setTextColor(Color.parseColor("#4A4A4A"));
            holder.packageTime.setTextColor(Color.parseColor("#4A4A4A"));
            // addTime is seconds; times 1000 gives the milliseconds Date expects, and "0" stays
            // "0" and prints as "0".
            holder.packageTime.setText(mContext.getResources().getString(com.hs.smart.a4xlib.R.string.package_purchase_time) + "：" + getStringToDate(String.valueOf(Long.valueOf(mOrders.get(position).getAddTime()) * 1000)));


        } else {
            // Non-1 types ignore isUsing and label every row as used.
            holder.packageButton.setText(com.hs.smart.a4xlib.R.string.used);
            holder.squareBg.setImageResource(com.longse.theme.R.drawable.squire_grey);
            holder.packageButton.setTextColor(Color.parseColor("#ADADAD"));

            holder.packageName.setTextColor(Color.parseColor("#ADADAD"));
            holder.packageTime.setTextColor(Color.parseColor("#ADADAD"));
            holder.packageTime.setText(mContext.getResources().getString(com.hs.smart.a4xlib.R.string.package_purchase_time) + "：" + getStringToDate(String.valueOf(Long.valueOf(mOrders.get(position).getAddTime()) * 1000)));
        }
        // Reapplied after the background is set, because setting a background drawable can replace
        // the view's padding with the drawable's own.
        holder.packageButton.setPadding(40, 4, 40, 4);
    }

    /**
     * "0" returns "0"; otherwise the text is parsed as milliseconds and formatted as yyyy-MM-dd,
     * and non-numeric text throws NumberFormatException.
     */
    public String getStringToDate(String time) {
        if ("0".equals(time)) {
            return "0";
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            Long timeLong = Long.valueOf(time);
            Date d = new Date(timeLong);
            return sdf.format(d);
        }
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        private ImageView squareBg;
        private TextView packageName;
        private TextView packageTime;
        private TextView packageButton;

        public OrderHolder (View itemView) {
            super(itemView);

            squareBg = itemView.findViewById(R.id.square_bg);
            packageName = itemView.findViewById(R.id.package_name);
            packageTime = itemView.findViewById(R.id.package_time);
            packageButton = itemView.findViewById(R.id.package_button);
        }
    }

    /**
     * Receives the bean of the tapped package row.
     */
    public interface OnItemClickListener {
        void itemClick(OrderListBean bean);
    }

}
