/*
 * Shows a centered confirmation popup for switching the fragment's device between inspection and
 * motion tracking. Type 1 asks to open inspection, any other type to open motion tracking;
 * confirming shows the progress dialog, sends the matching switch request, and reloads the
 * fragment's properties when it completes.
 */
package com.aliyun.iot.ilop.herospeed.page.devicedetail;

import android.view.Gravity;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.hs.smart.a4xlib.R;
import com.hs.smart.iotplayers.view.TipPop;

class TipPopRunnable implements Runnable {
    final LvLiveFragment fragment;

    final int type;

    TipPopRunnable(LvLiveFragment lvLiveFragment, int type) {
        fragment = lvLiveFragment;
        this.type = type;
    }

    @Override
    public void run() {
        // Default text for any type but 1, which swaps in the inspection message.
        int content = R.string.motion_track_cannot_open;

        if (type == 1) {
            content = R.string.inspection_scal_cannot_open;
        }

        // Stored on the fragment so both button handlers dismiss the same popup instance.
        fragment.mTipPop = (TipPop) new TipPop(fragment.getActivity()).createPopup();
       String  contentStr = fragment.getString(content);
        fragment.mTipPop.setContentText(contentStr).cancelTextOnClickListener(v -> fragment.mTipPop.dismiss()).sureTextOnClickListener(v -> {
        fragment.  mTipPop.dismiss();
        fragment.  showProgressDialog();
            // Any type other than 0 or 1 only dismisses the popup and shows the progress dialog.
            if (type == 0) {

                fragment.playerTextureViews.getOperateBusinessInstance().closeInspectionAndOpenMotionTracking(fragment.mDeviceBean,
                        fragment.playerTextureViews.getOperateBusinessInstance().getInspectionBean(), new IPanelCallback() {
                            @Override
                            public void onComplete(boolean result, Object msg) {

                                // Pauses two seconds on the thread that delivers onComplete, then
                                // reloads properties via getProperties(true) whatever the result.
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                fragment.
                                        getProperties(true);
                            }
                        });
            } else if (type == 1) {

                fragment.playerTextureViews.getOperateBusinessInstance().closeMotionTrackingAndOpenInspection(fragment.mDeviceBean,
                        fragment.playerTextureViews.getOperateBusinessInstance().getInspectionBean(), new IPanelCallback() {
                            @Override
                            public void onComplete(boolean result, Object msg) {

                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                fragment.
                                        getProperties(true);
                            }
                        });
            }
        });
        // Anchored to the activity's decor view, so getActivity must be non-null when this runs.
        fragment.mTipPop.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
