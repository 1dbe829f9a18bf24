/*
 * Checks and requests overlay, storage/media and notification permissions, choosing what to check
 * by the running API level. Overlay access is a settings screen on API 23+ and counts as granted
 * below that. Storage checks switch from READ/WRITE_EXTERNAL_STORAGE to READ_MEDIA_IMAGES above
 * API 32, and notifications are requested only on 33+. The request methods just start the system
 * flow; results arrive later in the activity's permission callback.
 */
package com.hs.smart.projectutils.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.hs.smart.projectutils.base.BaseApplication
import kotlin.math.absoluteValue

/**
 *@desc 权限相关工具类
 */
class PermissionUtil {

    companion object {
        /**
         * 是否有权限显示在其他应用上层
         *
         * @param context
         */
        @JvmStatic
        fun canDrawOverlays(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(context)
            } else {
                true
            }
        }

        /**
         * 请求显示在其他应用上层的权限
         *
         * @param context
         */
        @JvmStatic
        fun requestDrawOverlays(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent =
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                // Opens the system settings page for this package. No result comes back here, so
                // callers must call canDrawOverlays again afterwards.
                context.startActivity(intent)
            }
        }
        /**
         * Returns true only when everything needed is already granted. Otherwise it requests just
         * the missing permissions and returns false at once, which means "not yet granted" rather
         * than "denied". Checks use the BaseApplication instance; the request uses the given
         * activity.
         */
        @JvmStatic
        fun requestReadStoragePermission(activity: Activity): Boolean {
            var permissionState = true
            var readState = false //读取状态
            var writeState = false //写入状态

            // Above API 32 write access counts as granted, so only READ_MEDIA_IMAGES is checked
            // and can be requested.
            if (Build.VERSION.SDK_INT > 32) {
                writeState = true
                readState =
                    ActivityCompat.checkSelfPermission(
                        BaseApplication.getInstance() as Context,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) == PackageManager.PERMISSION_GRANTED
            } else {
                readState =
                    ActivityCompat.checkSelfPermission(
                        BaseApplication.getInstance() as Context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED

                writeState =
                    ActivityCompat.checkSelfPermission(
                        BaseApplication.getInstance() as Context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
            }

            if (!readState || !writeState) {
                permissionState = false
                val permission: ArrayList<String> = arrayListOf()
                if (!readState) {
                    if (Build.VERSION.SDK_INT > 32) {
                        permission.add(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                if (!writeState) {
                    permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // The activity's onRequestPermissionsResult receives this request code together
                // with the grant results.
                ActivityCompat.requestPermissions(
                    activity,
                    permission.toTypedArray(),
                    65552
                )
            }
            return permissionState
        }
        fun requestNotificationAndroid13(activity: Activity) {
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), (-1925850455).absoluteValue
                )
            }
        }
    }
}
