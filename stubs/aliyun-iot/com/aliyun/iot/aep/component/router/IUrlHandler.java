/*
 * Stand-in for the Aliyun IoT SDK router's IUrlHandler: not the real SDK.
 */
package com.aliyun.iot.aep.component.router;

import android.content.Context;
import android.os.Bundle;

public interface IUrlHandler {
    void onUrlHandle(Context context, String url, Bundle bundle, boolean startForResult, int reqCode);
}
