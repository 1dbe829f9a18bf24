package com.aliyun.iot.ilop.herospeed.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a view's corners by clipping it to a rounded outline.
 */
public class CornerUtil {

    /**
     * @param radius the corner radius in pixels (callers convert it from dp)
     */
    public static void clipViewCornerByDp(View view, int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
