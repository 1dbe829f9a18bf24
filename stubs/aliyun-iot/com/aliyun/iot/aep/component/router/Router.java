/*
 * Stand-in for the Aliyun IoT SDK router (com.aliyun.iot.aep.component.router.Router): not the real
 * SDK, only the members the app calls. It opens the native pages registered with RouterExternal.
 */
package com.aliyun.iot.aep.component.router;

import android.content.Context;

import com.aliyun.iot.aep.routerexternal.RouterExternal;

public final class Router {
    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public void toUrl(Context context, String url) {
        RouterExternal.getInstance().navigate(context, url, null);
    }
}
