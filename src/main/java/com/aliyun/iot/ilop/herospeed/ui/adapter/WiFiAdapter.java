/*
 * Backs a list widget with Wi-Fi scan results, showing each network's SSID. A marker appears on
 * the row whose SSID equals the connected network's, as reported by WifiUtils. Row views are
 * reused through a holder stored in each view's tag. The result list is a public field held by
 * reference, so changes to it show only after the widget is notified.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.utils.WifiUtils;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;
import java.util.List;

public class WiFiAdapter extends BaseAdapter {
    public List<ScanResult> scanResults = new ArrayList<>();
    public Context context;

    public WiFiAdapter(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
    }

    public int getCount() {
        // scanResults must be non-null.
        return this.scanResults.size();
    }

    public Object getItem(int position) {
        return this.scanResults.get(position);
    }

    /**
     * The position is used as the id, so ids do not stay with a network when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use, the row is inflated with a null parent and its views are cached in a
        // holder set as the view's tag. Later calls take that holder back instead of looking the
        // views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.wifi_adapter_item, null);
            holder.collImg = ((ImageView) convertView.findViewById(R.id.img));
            holder.collName = ((TextView) convertView.findViewById(R.id.ssidName));
            holder.current_select = (ImageView) convertView.findViewById(R.id.current_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The connected SSID is fetched again for every row bound. Visibility is set in both
        // branches because a reused view may come from a row that showed the marker.
        if (scanResults.get(position).SSID.equals(WifiUtils.getCurrentWifiSSID(context))) {
            holder.current_select.setVisibility(View.VISIBLE);
        } else {
            holder.current_select.setVisibility(View.GONE);
        }
        holder.collName.setText(this.scanResults.get(position).SSID);
        return convertView;
    }

    class ViewHolder {
        ImageView collImg;
        TextView collName;
        ImageView current_select;
    }
}
