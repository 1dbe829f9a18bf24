/*
 * VideoView subclass whose three constructors and setVideoURI override all delegate straight to
 * the platform class, so it behaves like VideoView.
 */
package com.hs.smart.a4xlib.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class A4xVideoView extends VideoView {
    public A4xVideoView(Context context) {
        super(context);
    }

    public A4xVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public A4xVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoURI(Uri uri){
        super.setVideoURI(uri);
    }
}
