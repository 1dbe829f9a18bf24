package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** The surface the ijk player of non-WebRTC addx cameras draws into. */
public class AddxGLSurfaceView extends SurfaceView {

    public AddxGLSurfaceView(Context context) {
        super(context);
    }

    public AddxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
