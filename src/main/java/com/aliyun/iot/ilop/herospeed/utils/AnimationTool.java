package com.aliyun.iot.ilop.herospeed.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** A button's "working" animation: it pulses until the result arrives and clearAnimation stops it. */
public class AnimationTool {

    public static void startPulseAnimation(View view) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }

    public static void clearAnimation(View view) {
        view.clearAnimation();
    }
}
