/*
 * Builds a horizontal bar in code from two TextViews. The left one starts as "<" and takes all the
 * spare width; the right one is sized to its text. The setters only relabel or restyle these two
 * views and attach click listeners, and getTextRight exposes the right view for direct changes.
 */
package com.aliyun.iot.ilop.herospeed.page.widget.customToolBar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The toolbar of the older register screens: a back text on the left and a text (the chosen region)
 * on the right, each clickable.
 */
public class CustomToolBar extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp converted to pixels for the current screen density; at density 3.0 this gives 48px
        // of side padding on each text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        leftText = new TextView(context);
        leftText.setText("<");
        leftText.setPadding(pad, 0, pad, 0);
        rightText = new TextView(context);
        rightText.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 makes the left text fill the leftover width, which pushes the
        // right text to the end of the bar.
        addView(leftText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Takes a drawable or color resource id, not a color value.
     */
    public void setBgColor(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setLeftBackText(String text) {
        leftText.setText(text);
    }

    /**
     * Expects a resolved color int, not a resource id.
     */
    public void setLeftBackTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * The size is in raw pixels, not sp, so it does not follow the user's font scale.
     */
    public void setLeftBackTextSize(int px) {
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public TextView getTextRight() {
        return rightText;
    }
}
