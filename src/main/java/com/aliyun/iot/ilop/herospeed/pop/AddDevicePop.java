/*
 * Builds a small centered popup over a dimmed black background that offers two add-device choices.
 * It hands both option views back to the caller so the caller can attach its own click handling,
 * because the popup itself wires no listeners.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class AddDevicePop extends BaseCustomPopup {

    private AppCompatTextView addNewDeviceTextView, addFriendDeviceTextView;

    public AddDevicePop(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.add_device_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        addNewDeviceTextView = view.findViewById(com.hs.smart.a4xlib.R.id.add_new_device);
        addFriendDeviceTextView = view.findViewById(com.hs.smart.a4xlib.R.id.add_friend_device);
    }

    /**
     * Returns null until initViews has looked the views up, so callers should fetch it only after
     * the popup's views exist.
     */
    public View getAddNewDeviceView(){
        return addNewDeviceTextView;
    }

    public View getAddFriendDeviceView(){
        return addFriendDeviceTextView;
    }

}
