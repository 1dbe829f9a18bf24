/*
 * Starts a ShareImageThread for the long-pressed view and returns false, so Android treats the
 * long-click as not consumed.
 */
package com.aliyun.iot.ilop.herospeed;

import android.app.Application;
import android.view.View;

 class ShareImageLongClickListener implements View.OnLongClickListener {
    final Application.ActivityLifecycleCallbacks callbacks;

     ShareImageLongClickListener(final Application.ActivityLifecycleCallbacks callbacks) {
        super();
        this.callbacks = callbacks;
    }

    @Override
    public boolean onLongClick(View v) {
        new ShareImageThread(this, v).start();

        return false;
    }
}
