/*
 * Worker thread for a long-press share. It loads the three share string arrays into
 * HSApplication's static lists off the main thread, takes the view's drawable, and posts a
 * MergeShareImageRunnable to the main handler to build and share the image.
 */
package com.aliyun.iot.ilop.herospeed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.utils.MainHandler;

import java.util.Arrays;

class ShareImageThread extends Thread {
    final ShareImageLongClickListener listener;

    final View view;

    ShareImageThread(final ShareImageLongClickListener listener, final View view) {
        super();
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        super.run();
        try {
            // A view that is not an ImageView, or a drawable that is not a BitmapDrawable, throws
            // ClassCastException. The exception is caught and printed, and nothing is posted.
            ImageView ivShareImage = (ImageView) view;
            // The lists are set before the post below, so the merge runnable reads the texts
            // loaded by this thread.
            HSApplication.shareImageTitleTexts = Arrays.asList(HSApplication.getInstance().getResources().getStringArray(R.array.share_device_title));
            HSApplication.shareImageTexts = Arrays.asList(HSApplication.getInstance().getResources().getStringArray(R.array.share_device_text));
            HSApplication.shareImageTopTexts = Arrays.asList(HSApplication.getInstance().getResources().getStringArray(R.array.share_device_top));
            BitmapDrawable bd = (BitmapDrawable) ivShareImage.getDrawable();
            MainHandler.getInstance().post(new MergeShareImageRunnable(this, bd));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
