/*
 * Shows purchase orders in a RecyclerView, one row per OrderListBean, with device type, pay date,
 * order content and a price prefixed by a currency symbol. The list and context come from the
 * constructor, and changeData later replaces both and redraws every row. onBindViewHolder turns
 * the pay time from seconds into milliseconds, formats it through getStringToDate, and picks the
 * content fields by the isCloud flag. The list must be non-null, because getItemCount calls size
 * on it directly.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.bean.OrderListBean;
import com.aliyun.iot.ilop.herospeed.utils.CurrencyUtilKt;
import com.fenlenia.lsapp.bitdogbro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderHolder> {
    private List<OrderListBean> mOrders;
    private Context mContext;
    private SimpleDateFormat sdf;
    /**
     * Set only in the constructor and untouched by changeData, so one adapter instance always
     * shows a single kind of order content.
     */
    private boolean isCloud;

    public OrderListAdapter(List<OrderListBean> orders, Context context, boolean isCloud){
        this.mOrders = orders;
        this.mContext = context;
        this.isCloud = isCloud;
    }

    public void changeData(List<OrderListBean> orders, Context context){
        this.mOrders = orders;
        this.mContext = context;
        this.notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public OrderListAdapter.OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_order, parent, false);
        OrderListAdapter.OrderHolder viewHolder = new OrderListAdapter.OrderHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OrderListAdapter.OrderHolder holder, int position) {
        OrderListBean orderBean = mOrders.get(position);

        holder.deviceType.setText(orderBean.getDeviceType());
        // getPayTime is parsed as a Long and multiplied by 1000 because Date expects milliseconds;
        // an unset value of "0" gives 0 * 1000 = 0, whose text "0" is caught by getStringToDate
        // and shown as "0".
        holder.payTime.setText(mContext.getResources().getString(com.hs.smart.a4xlib.R.string.order_time) + ":" + getStringToDate(String.valueOf(Long.valueOf(orderBean.getPayTime()) * 1000)));
        String content = "";
        // Cloud orders show pay content and pay type; other orders show the service cycle and life
        // cycle joined by a space.
        if (isCloud){
            content = orderBean.getPayContent() + " " + orderBean.getPayType();
        } else {
            content = orderBean.getServiceCycle() + " " + orderBean.getLiftCycle();
        }
        holder.payContent.setText(mContext.getResources().getString(com.hs.smart.a4xlib.R.string.order_content) + ":" + content);

        // Starts at 1 and stays 1 if getCurrency throws, since the catch ignores the exception;
        // getMoneySymbol then maps 1 to USD.
        int currency = 1;
        try {
            currency = orderBean.getCurrency();
        } catch (Exception e){

        }
        holder.payPrice.setText(getMoneySymbol(currency) + orderBean.getPayPrice());
    }

    private String getMoneySymbol(int currency){
        // Only code 2 maps to CNY; every other value, including the default 1, maps to USD, and
        // the util resolves the symbol for that currency code.
        return CurrencyUtilKt.getCurrentLangEvnCurrencySymbol((currency == 2 ? "CNY" : "USD"));
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    /**
     * The exact text "0" returns "0" rather than the epoch date. Any other text is parsed as
     * milliseconds and formatted as yyyy-MM-dd in the default time zone; non-numeric text throws
     * NumberFormatException. A new formatter is built on every call and kept in sdf.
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

    /**
     * Looks up the four row views once per inflated row so that binding does no findViewById
     * calls.
     */
    class OrderHolder extends RecyclerView.ViewHolder {
        private TextView deviceType;
        private TextView payTime;
        private TextView payContent;
        private TextView payPrice;

        public OrderHolder(View itemView) {
            super(itemView);

            deviceType = itemView.findViewById(R.id.order_device_type);
            payTime = itemView.findViewById(R.id.order_pay_time);
            payContent = itemView.findViewById(R.id.order_pay_content);
            payPrice = itemView.findViewById(R.id.order_price);
        }

    }
}
