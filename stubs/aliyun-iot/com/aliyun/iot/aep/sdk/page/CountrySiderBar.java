/*
 * Stand-in for the Aliyun IoT SDK's CountrySiderBar (the letter index beside the country list): not
 * the real SDK; it is the OpenAccount SiderBar.
 */
package com.aliyun.iot.aep.sdk.page;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.sdk.android.openaccount.ui.widget.SiderBar;

public class CountrySiderBar extends SiderBar {
    public CountrySiderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
