/*
 * Grid adapter for the player's operation buttons. Each OperateBean supplies a functionId and a
 * funStatus. The functionId indexes both the label array, loaded from the operate_functions string
 * resource, and one of three icon arrays. The funStatus decides which icon array is used and which
 * text colour is applied. Because functionId is used directly as an array index, it must fall
 * inside every one of those arrays.
 */
package com.hs.smart.iotplayers.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.smart.iotplayers.R;
import com.hs.smart.iotplayers.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

public class FunctionsAdapter extends BaseAdapter {

    public Context context;
    public String[] functionsName;
    public List<OperateBean> operateBeans = new ArrayList<>();
    /**
     * Icons used when funStatus is 2. Each of the three icon arrays holds eight entries, so only
     * functionId values 0 to 7 can be drawn. Any other value throws ArrayIndexOutOfBoundsException
     * in getView.
     */
    public int[] drawableEnableId = {R.drawable.hs_player_operate_enable_1, R.drawable.hs_player_operate_enable_2, R.drawable.hs_player_operate_enable_3, R.drawable.hs_player_operate_enable_4, R.drawable.hs_player_operate_enable_5, R.drawable.hs_player_operate_noclick_6, R.drawable.hs_player_operate_enable_7, R.drawable.hs_player_operate_enable_8};
    /**
     * Icons used when funStatus is 1.
     */
    public int[] drawableAbleId = {R.drawable.hs_player_operate_able_1, R.drawable.hs_player_operate_able_2, R.drawable.hs_player_operate_able_3, R.drawable.hs_player_operate_able_4, R.drawable.hs_player_operate_able_5, R.drawable.hs_player_operate_able_6, R.drawable.hs_player_operate_able_7, R.drawable.hs_player_operate_able_8};
    /**
     * Icons used for any funStatus other than 1 or 2.
     */
    public int[] drawableNoClick = {R.drawable.hs_player_operate_no_1, R.drawable.hs_player_operate_no_2, R.drawable.hs_player_operate_no_3, R.drawable.hs_player_operate_noclik_4, R.drawable.hs_player_operate_noclick_5, R.drawable.hs_player_operate_enable_6, R.drawable.hs_player_operate_noclick_7, R.drawable.hs_player_operate_noclick_8};

    public FunctionsAdapter(Context context, List<OperateBean> operateBeans) {
        this.context = context;
        this.operateBeans = operateBeans;
        // Labels are read once, at construction, with the context passed in. Their order must
        // match the functionId indexes used by the icon arrays.
        functionsName = context.getResources().getStringArray(R.array.operate_functions);
    }

    @Override
    public int getCount() {
        return operateBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return operateBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.player_functions_item_layout, null);
            viewHolder.collImg = (ImageView) convertView.findViewById(R.id.collImg);
            viewHolder.collName = (TextView) convertView.findViewById(R.id.collName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Statuses 1 and 2 share the dark text colour and differ only in which icon array is used.
        // Every other value falls through to grey text with the no-click icon. For example,
        // funStatus 0 with functionId 3 shows drawableNoClick[3] in grey.
        if (operateBeans.get(position).getFunStatus() == 1) {//可用的
            viewHolder.collName.setTextColor(Color.parseColor("#4A4A4A"));
            viewHolder.collImg.setImageResource(drawableAbleId[operateBeans.get(position).getFunctionId()]);
        } else if (operateBeans.get(position).getFunStatus() == 2) {//可用的，被选中的
            viewHolder.collName.setTextColor(Color.parseColor("#4A4A4A"));
            viewHolder.collImg.setImageResource(drawableEnableId[operateBeans.get(position).getFunctionId()]);
        } else {//不可用
            viewHolder.collName.setTextColor(Color.parseColor("#9B9B9B"));
            viewHolder.collImg.setImageResource(drawableNoClick[operateBeans.get(position).getFunctionId()]);
        }
        viewHolder.collName.setText(functionsName[operateBeans.get(position).getFunctionId()]);
        return convertView;
    }

    class ViewHolder {
        ImageView collImg;
        TextView collName;
    }
}
