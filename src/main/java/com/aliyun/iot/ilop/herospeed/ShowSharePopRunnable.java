/*
 * Shows the ShareTipsPop popup centred on the activity's decor view. Any exception while creating
 * or showing it is printed, and the popup is skipped.
 */
package com.aliyun.iot.ilop.herospeed;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;

import com.aliyun.iot.ilop.herospeed.pop.ShareTipsPop;

class ShowSharePopRunnable implements Runnable {

    final Application.ActivityLifecycleCallbacks callbacks;
    final Activity activity;

    ShowSharePopRunnable(final Application.ActivityLifecycleCallbacks callbacks, final Activity activity) {
        super();
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs 2000 ms after MainActivity resumes, so the activity may no longer be showing by
        // then. That case ends up in the catch block.
        try {
            ShareTipsPop popup = (ShareTipsPop) new ShareTipsPop(activity).createPopup();
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
