/*
 * Looks up a mipmap resource id by name in the app's own package, returning 0 when the name is
 * unknown or the lookup throws.
 */
package com.hs.smart.projectutils.util;

import android.content.Context;

public class ResourceUtils {
    public static int getMipmapResourceIdByName(Context context, String uri) {
        //注意，不用再重复检查"uri前缀和packageName"是否一样了
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(uri, "mipmap", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
