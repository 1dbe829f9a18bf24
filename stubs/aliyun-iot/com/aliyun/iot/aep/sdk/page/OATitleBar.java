/*
 * Stand-in for the Aliyun IoT SDK's OATitleBar (a title bar with a back button): not the real SDK.
 * A horizontal bar; its back button and title are the children with the ids named
 * ali_sdk_openaccount_back and ali_sdk_openaccount_title when the layout gives them, else it makes
 * its own.
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OATitleBar extends LinearLayout {
    private View back;
    private TextView title;

    public OATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private View child(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void ensureViews() {
        if (back != null) {
            return;
        }
        back = child("ali_sdk_openaccount_back");
        View t = child("ali_sdk_openaccount_title");
        title = t instanceof TextView ? (TextView) t : null;
        if (back == null) {
            TextView arrow = new TextView(getContext());
            arrow.setText("<");
            arrow.setTextSize(20);
            arrow.setPadding(32, 16, 32, 16);
            addView(arrow, 0);
            back = arrow;
        }
        if (title == null) {
            title = new TextView(getContext());
            title.setTextSize(18);
            addView(title);
        }
    }

    /** 0 shows the back button, any other type hides it. */
    public void setType(int type) {
        ensureViews();
        back.setVisibility(type == 0 ? VISIBLE : GONE);
    }

    public void setTitle(String text) {
        ensureViews();
        title.setText(text);
    }

    public void setBackClickListener(OnClickListener listener) {
        ensureViews();
        back.setOnClickListener(listener);
    }
}
