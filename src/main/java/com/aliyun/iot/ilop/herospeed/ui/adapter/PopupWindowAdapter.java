/*
 * Backs a list-style popup of payment options, where each Integer in mMenu is a code: 1, 2 and 3
 * choose an icon and label, and 5 makes the row's group invisible while it keeps its space. One
 * row, at index mSelect, gets the selected background and check image. changeSelected moves that
 * highlight and redraws only when the index actually changes. Rows reuse convertView and find
 * their children through ViewHolder.get.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.widget.ViewHolder;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;

public class PopupWindowAdapter extends BaseAdapter {

    private static final String TAG = "PopupWindowAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<Integer> mMenu;
    private OnItemClickListener listener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected until
     * changeSelected is called, and an index outside the list highlights nothing.
     */
    private int mSelect = 0;

    public PopupWindowAdapter(Context context, ArrayList<Integer> menu) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mMenu = menu;
    }

    /**
     * Skipping an unchanged index avoids an unneeded full redraw.
     */
    public void changeSelected(int positon){
        if(positon != mSelect){
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mMenu.size();
    }

    @Override
    public Integer getItem(int position) {
        return mMenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when the menu list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a recycled row keeps its previous
        // contents until they are overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_pay_item_layout_item, parent, false);
        }

        final LinearLayout payGroup = (LinearLayout) ViewHolder.get(convertView, R.id.pay_group);
        final ImageView payIcon = (ImageView) ViewHolder.get(convertView, R.id.pay_icon);
        final TextView payName = (TextView) ViewHolder.get(convertView, R.id.pay_name);
        final ImageView payCheck = (ImageView) ViewHolder.get(convertView, R.id.pay_choose);

        // The Integer is unboxed for the comparison. VISIBLE is set explicitly in the other branch
        // because a recycled row may have been hidden by an earlier code 5.
        if(mMenu.get(position) == 5){
            payGroup.setVisibility(View.INVISIBLE);
        } else {
            payGroup.setVisibility(View.VISIBLE);
        }

        // Codes outside 1–3, such as 5, set no icon or label here.
        switch (mMenu.get(position)){
            case 1:
                payIcon.setImageResource(com.longse.theme.R.drawable.alipay);
                payName.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typeb);
                payName.setTextColor(mContext.getResources().getColor(com.ai.addxbase.R.color.black));
                break;
            case 2:
                payIcon.setImageResource(com.longse.theme.R.drawable.wechat_pay);
                payName.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typec);
                payName.setTextColor(mContext.getResources().getColor(com.ai.addxbase.R.color.black));
                break;
            case 3:
                payIcon.setImageResource(com.longse.theme.R.drawable.paypal);
                payName.setText(com.hs.smart.a4xlib.R.string.cloud_order_pay_typed);
                payName.setTextColor(mContext.getResources().getColor(com.ai.addxbase.R.color.black));
                break;
        }

        // Both branches set background and check image so a recycled row never keeps a stale
        // selection state.
        if (mSelect == position){
            payGroup.setBackgroundResource(com.longse.theme.R.drawable.pay_item);
            payCheck.setImageResource(com.longse.theme.R.mipmap.checkbox_checked);
        } else {
            payGroup.setBackgroundResource(com.longse.theme.R.drawable.pay_no_choose);
            payCheck.setImageResource(com.longse.theme.R.drawable.pay_unchoose_click);
        }

        return convertView;
    }

    /**
     * Receives the position of the tapped payment option.
     */
    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
