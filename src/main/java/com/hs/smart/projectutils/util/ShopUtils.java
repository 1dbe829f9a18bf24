/*
 * Opens a shop page in an external browser. Each public method builds a URL from the given id or
 * name, and openUrl fires an ACTION_VIEW intent from the application context.
 */
package com.hs.smart.projectutils.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.log.LogUtils;

/**
 * Opens the brand's shop page (JD in China, Amazon elsewhere) in the browser.
 */
public class ShopUtils {

    public static void gotoJdShopPage(String shopId) {
        openUrl("https://mall.jd.com/index-" + shopId + ".html");
    }

    public static void gotoAmazonShopPage(String storeName) {
        openUrl("https://www.amazon.com/stores/" + storeName);
    }

    private static void openUrl(String url) {
        Context context = BaseCore.getInstance().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The application context has no task of its own, so NEW_TASK is required here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No browser installed.
            LogUtils.e(e);
        }
    }
}
