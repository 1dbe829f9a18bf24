/*
 * Stand-in for the Aliyun IoT SDK's LineTextView (an underlined text): not the real SDK.
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LineTextView extends androidx.appcompat.widget.AppCompatTextView {
    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
