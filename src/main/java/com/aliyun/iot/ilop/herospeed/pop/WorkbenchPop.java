/*
 * Builds a full-width drop-down menu popup with four text entries: add device, group management,
 * picture mode and device sort. initAttributes sets the layout, the top-entry animation and a
 * half-strength black dim. initViews binds the four TextViews and labels the picture-mode entry
 * from the flag given to the constructor. The four listener setters return the popup so calls can
 * be chained. They skip null listeners. They rely on initViews having bound the views first,
 * because they call setOnClickListener on those fields.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

public class WorkbenchPop extends BaseCustomPopup {

    private TextView mAddDeviceTv, mGroupManageTv, mPictureModeTv, mDeviceSortTv;
    private Context mContext;
    /**
     * Chooses the picture-mode label: true shows the min_picture_mode string, false shows the
     * picture_mode string.
     */
    private boolean mPicmode = true;

    public WorkbenchPop(Context context, boolean isSmallMode) {
        super(context);
        mContext = context;
        mPicmode = isSmallMode;

    }

    @Override
    protected void initAttributes() {
        // Width matches the parent and height wraps the content; a dim value of 0.5 with black
        // darkens what lies behind the popup by half.
        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.workbench_pop_layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_top)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mAddDeviceTv = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.add_device_tv);
        mGroupManageTv = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.group_manage_tv);
        mPictureModeTv = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.picture_mode_tv);
        mDeviceSortTv = view.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.device_sort_tv);
        mPictureModeTv.setText(mPicmode ? mContext.getString(com.hs.smart.a4xlib.R.string.min_picture_mode) : mContext.getString(com.hs.smart.a4xlib.R.string.picture_mode));
    }

    /**
     * A null listener leaves any listener set earlier in place rather than clearing it; the same
     * holds for the three setters below.
     */
    public WorkbenchPop addDeviceClickListener(View.OnClickListener addDeviceClickListener){
        if (addDeviceClickListener != null) {
            mAddDeviceTv.setOnClickListener(addDeviceClickListener);
        }
        return this;
    }

    public WorkbenchPop groupManageClickListener(View.OnClickListener groupManageClickListener){
        if (groupManageClickListener != null) {
            mGroupManageTv.setOnClickListener(groupManageClickListener);
        }
        return this;
    }

    public WorkbenchPop pictureClickListener(View.OnClickListener pictureClickListener){
        if (pictureClickListener != null) {
            mPictureModeTv.setOnClickListener(pictureClickListener);
        }
        return this;
    }

    public WorkbenchPop devcieSortClickListener(View.OnClickListener devcieSortClickListener){
        if (devcieSortClickListener != null) {
            mDeviceSortTv.setOnClickListener(devcieSortClickListener);
        }
        return this;
    }

}
