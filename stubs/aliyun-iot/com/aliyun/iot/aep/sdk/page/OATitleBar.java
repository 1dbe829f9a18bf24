/*
 * Stand-in for the Aliyun IoT SDK's OATitleBar (a title bar with a back button): not the real SDK, a
 * plain horizontal bar with a back arrow and a title.
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OATitleBar extends LinearLayout {
    private final TextView back;
    private final TextView title;

    public OATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText("<");
        back.setTextSize(20);
        back.setPadding(32, 16, 32, 16);
        title = new TextView(context);
        title.setTextSize(18);
        addView(back);
        addView(title);
    }

    /** 0 shows the back button, any other type hides it. */
    public void setType(int type) {
        back.setVisibility(type == 0 ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }
}
