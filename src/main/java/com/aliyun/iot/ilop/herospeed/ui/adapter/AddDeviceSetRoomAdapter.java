/*
 * Supplies room rows to a list and highlights one row by position. getView reuses a recycled row
 * through the holder kept in its tag. It then picks one of two backgrounds by comparing the row
 * position with currentSelection and fills in the room name. setSelection only stores the index
 * and does not notify the list, so a new highlight shows when rows are next drawn.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import java.util.List;

public class AddDeviceSetRoomAdapter extends BaseAdapter {
    private Context ctx;
    private List<HomeBean.RoomBean> rooms;

    /**
     * Starts at 0, so the first room is highlighted before any setSelection call; an index outside
     * the list highlights no row.
     */
    private int currentSelection = 0;//默认选中

    public AddDeviceSetRoomAdapter(Context context,List<HomeBean.RoomBean> rooms) {
        this.ctx = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row ID, so IDs are not stable when the room list changes.
        return i;
    }

    public void setSelection(int selection) {
        currentSelection = selection;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View rootView = view;
        // A null view means there is no row to recycle, so one is inflated and its looked-up
        // children are cached in the tag for later reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            rootView = LayoutInflater.from(ctx).inflate(R.layout.add_last_device_room_item, null);
            viewHolder.roomName = rootView.findViewById(R.id.roomName);
            viewHolder.item_bg = rootView.findViewById(R.id.item_bg);
            rootView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) rootView.getTag();
        }
        // Only the row equal to currentSelection gets the main-color background; every other row
        // is reset to white, so a recycled row keeps no stale highlight.
        if(currentSelection == i){
            viewHolder.item_bg.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_main_color_inner_transparent);
        }else {
            viewHolder.item_bg.setBackgroundResource(com.longse.theme.R.drawable.btn_bg_rect_round_white);

        }
        viewHolder.roomName.setText(rooms.get(i).name);
        return rootView;
    }

    class ViewHolder{
        TextView roomName;
        LinearLayout item_bg;
    }
}
