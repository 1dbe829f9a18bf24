/*
 * Stand-in for the addx common library's Utils (com.addx.common.utils): not the real library. Finds
 * the running application, as the library does.
 */
package com.addx.common.utils;

import android.app.Application;

public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
