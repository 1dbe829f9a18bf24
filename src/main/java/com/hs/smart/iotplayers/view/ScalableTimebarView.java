package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hs.smart.iotplayers.utils.SizeUtils;

/**
 * The playback time bar of the player pages: the app's time bar (herospeed ui.view), whose length
 * can also be set from a seek bar between getMinWidth (36 hours on one screen) and getMaxWidth
 * (10 minutes on one screen), and which tells a ScalChangeListener when a pinch or a scale button
 * changes it.
 */
public class ScalableTimebarView extends com.aliyun.iot.ilop.herospeed.ui.view.ScalableTimebarView {

    public interface ScalChangeListener {
        void moveWidthChange(int width);
    }

    private ScalChangeListener scalChangeListener;
    private boolean scalingByProgressBar;

    public ScalableTimebarView(Context context) {
        super(context);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The timeline length that shows secondsInOneScreen seconds on one screen width. */
    private int lengthFor(int secondsInOneScreen) {
        long totalSeconds = (getMostRightTimeInMillisecond() - getMostLeftTimeInMillisecond()) / 1000;
        return (int) ((float) SizeUtils.getScreenResolution(getContext())[0] * totalSeconds / secondsInOneScreen);
    }

    public int getMaxWidth() {
        return lengthFor(600);
    }

    public int getMinWidth() {
        return lengthFor(3600 * 36);
    }

    /** Sets the timeline length to width (from a seek bar running from getMinWidth to getMaxWidth). */
    public void scaleTimebarByProgressBar(int width) {
        int current = getLayoutParams() == null ? 0 : getLayoutParams().width;
        if (current <= 0 || width <= 0) {
            return;
        }
        scalingByProgressBar = true;
        scaleTimebarByFactor((float) width / current, true);
        scalingByProgressBar = false;
    }

    @Override
    public void scaleTimebarByFactor(float scaleFactor, boolean scaledByButton) {
        super.scaleTimebarByFactor(scaleFactor, scaledByButton);
        if (scalChangeListener != null && !scalingByProgressBar) {
            scalChangeListener.moveWidthChange(getLayoutParams().width);
        }
    }

    public void setScalChangeListener(ScalChangeListener scalChangeListener) {
        this.scalChangeListener = scalChangeListener;
    }
}
