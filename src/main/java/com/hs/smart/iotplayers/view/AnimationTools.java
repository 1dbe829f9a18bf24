package com.hs.smart.iotplayers.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a panel (the date picker) up into view from the bottom and back down. */
public class AnimationTools {
    private static final AnimationTools INSTANCE = new AnimationTools();

    public static AnimationTools with() {
        return INSTANCE;
    }

    /** Shows the cover and slides the panel up from below into its place. */
    public void bottomMoveToViewLocation(View panel, View cover, long duration) {
        cover.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(duration);
        panel.startAnimation(in);
    }

    /** Slides the panel down out of view, then hides it and the cover. */
    public void moveToViewBottom(View panel, View cover, long duration) {
        if (panel.getVisibility() != View.VISIBLE) {
            cover.setVisibility(View.GONE);
            return;
        }
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        out.setDuration(duration);
        panel.startAnimation(out);
        panel.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
    }
}
