/*
 * Reports whether the app is exempt from the system's battery optimizations, and can open the
 * system prompt that asks the user to grant that exemption; below Android M the check returns true
 * and the request does nothing.
 */
package com.hs.smart.projectutils.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

class PowerUtil {
    companion object {
        @JvmStatic
        fun inBatteryWhiteList(context: Context) =
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                powerManager.isIgnoringBatteryOptimizations(context.packageName)
            } else {
              true
            }

        @JvmStatic
        fun requestBatteryWhiteList(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent  = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    // The prompt finds the app through a package: URI built from this app's
                    // package name.
                    data = Uri.parse("package:${context.packageName}")
                }
                context.startActivity(intent)
            }
        }
    }
}
