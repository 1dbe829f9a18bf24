/*
 * Turns the shared scalable time ruler on its side. The axis length comes from the view's height,
 * and vertical() answers true. Each scale change reported through notifyScaleChange is passed on
 * as a height to the single registered ScalChangeListener. changeViewHeight lets the page set that
 * height and redraw.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** The time ruler laid out top to bottom (earlier times above), beside the cloud recording list. */
public class VerScalableTimebarView extends NewScalableTimebarView {

    public interface ScalChangeListener {
        void moveHeightChange(int heightScal);
    }

    private ScalChangeListener scalChangeListener;

    public VerScalableTimebarView(Context context) {
        super(context);
    }

    public VerScalableTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int axisSize() {
        // Before the first layout getHeight() is 0, so the display height in pixels is used
        // instead; on a 1920-pixel-tall screen this gives 1920 until the view is measured.
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected boolean vertical() {
        return true;
    }

    public void setScalChangeListener(ScalChangeListener listener) {
        scalChangeListener = listener;
    }

    @Override
    protected void notifyScaleChange(int newLength) {
        // The listener is optional; without one, scale changes are simply not reported.
        if (scalChangeListener != null) {
            scalChangeListener.moveHeightChange(newLength);
        }
    }

    /** Gives the ruler the height it has on screen. */
    public void changeViewHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params the height is left as it is and only a redraw happens.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        invalidate();
    }
}
