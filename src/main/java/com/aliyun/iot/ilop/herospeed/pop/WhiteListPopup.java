/*
 * Shows a single settings prompt popup, chosen from ThirdIntentWrapper.getIntentWrapperList.
 * whiteListMatters walks that list in order. For the first wrapper whose activity exists and whose
 * type maps to both a title and a content string, it shows an AppSettingPopup whose sure button
 * starts that wrapper's activity. If no wrapper qualifies, a generic popup opens this app's
 * details page in system settings, falling back to the main settings screen. isNotificationEnabled
 * asks NotificationManagerCompat first and falls back to the app ops service through reflection.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.aliyun.iot.ilop.herospeed.page.bean.ThirdIntentWrapper;
import com.hs.smart.a4xlib.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WhiteListPopup {


    public static void whiteListMatters(Activity activity, View view) {
        // Either argument being null returns before any popup is created or shown.
        if (activity == null || view == null) {
            return;
        }
        // Set once a wrapper popup is shown; the generic popup below appears only while this is
        // still false.
        boolean bool = false;
        for (ThirdIntentWrapper iw : ThirdIntentWrapper.getIntentWrapperList()) {
            if (iw.doesActivityExists()) {
                // A popup object is created for each wrapper whose activity exists, before its
                // type is checked. It is shown only if the switch leaves both ids nonzero.
                final AppSettingPopup whiteSettingPopup = (AppSettingPopup) new AppSettingPopup(activity).createPopup();
                // Types that only set a content text keep this default title
                int titleId = R.string.white_list_title_huawei;
                int contentId = 0;
                // Type codes that share strings are grouped. For example, type 107 sets only
                // contentId and keeps the default title, so both ids are nonzero and the popup is
                // shown.
                switch (iw.getType()) {
                    case 101:
                    case 106:
                    case 108:
                    case 111:
                    case 116:
                        contentId = R.string.white_list_content_oppo;
                        break;
                    case 104:
                        titleId = R.string.white_list_title_vivo_god;
                        contentId = R.string.white_list_content_meizu;
                        break;
                    case 105:
                        titleId = R.string.white_list_title_meizu_god;
                        contentId = R.string.white_list_content_meizu_god;
                        break;
                    case 99:
                        titleId = R.string.white_list_title_huawei;
                        contentId = R.string.white_list_content_huawei;
                        break;
                    case 112:
                        titleId = R.string.white_list_title_letv;
                        contentId = R.string.white_list_content_letv;
                        break;
                    case 114:
                        titleId = R.string.white_list_title_vivo_god;
                        contentId = R.string.white_list_content_lenovo;
                        break;
                    case 115:
                        titleId = R.string.white_list_title_lenovo_god;
                        contentId = R.string.white_list_content_lenovo_god;
                        break;
                    case 107:
                        contentId = R.string.white_list_content_samsung_m;
                        break;
                    case 118:
                        contentId = R.string.white_list_content_samsung_m2;
                        break;
                    case 103:
                        contentId = R.string.white_list_content_samsung_l;
                        break;
                    case 102:
                        titleId = R.string.white_list_title_xiaomi_god;
                        contentId = R.string.white_list_content_xiaomi_god;
                        break;
                    case 110:
                        titleId = R.string.white_list_title_gionee;
                        contentId = R.string.white_list_content_gionee;
                        break;
                    case 113:
                        contentId = R.string.white_list_content_coolpad;
                        break;
                    case 109:
                        titleId = R.string.white_list_title_vivo_god;
                        contentId = R.string.white_list_content_vivo_god;
                        break;
                    case 100:
                    case 117:
                        titleId = R.string.white_list_title_god;
                        contentId = R.string.white_list_content_god;
                        break;
                    // The prompt is offered only on API 24 or newer, and only while the app is not
                    // exempt from battery optimizations. Otherwise both ids are zeroed, so this
                    // wrapper is skipped and the loop goes on to the next one.
                    case 98:
                        boolean dozeNeeded = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                            if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
                                dozeNeeded = true;
                            }
                        }
                        if (dozeNeeded) {
                            titleId = R.string.white_list_title_doze;
                            contentId = R.string.white_list_content_doze;
                        } else {
                            titleId = 0;
                            contentId = 0;
                        }
                        break;
                    case 119:
                        titleId = R.string.white_list_title_vivo_god;
                        contentId = R.string.white_list_content_define;
                        break;
                    // Unknown type codes zero both ids, so the wrapper is skipped even though its
                    // activity exists.
                    default:
                        titleId = 0;
                        contentId = 0;
                        break;
                }
                // Both strings are required. The break at the end leaves the for loop, so at most
                // one wrapper popup is shown per call.
                if (titleId != 0 && contentId != 0) {
                    bool = true;
                    whiteSettingPopup.setTitleText(titleId);
                    whiteSettingPopup.setContentText(contentId);
                    whiteSettingPopup.setSureText(R.string.sure);
                    whiteSettingPopup.sureTextOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the wrapper's own activity first, then closes the prompt.
                            iw.startActivitySafely(activity);
                            whiteSettingPopup.dismiss();
                        }
                    });
                    // Only the wrapper popup clears the background dim; the generic popup below
                    // keeps it.
                    whiteSettingPopup.clearBackgroundDim();
                    whiteSettingPopup.showAtLocation(view, Gravity.CENTER,0,0);
                    break;
                }
            }
        }
        if (!bool) {
            // Reached when no wrapper had an existing activity with a known type, or when the list
            // was empty.
            final AppSettingPopup whiteSettingPopupDefine = (AppSettingPopup) new AppSettingPopup(activity).createPopup();
            whiteSettingPopupDefine.setTitleText(R.string.white_list_title_vivo_god);
            whiteSettingPopupDefine.setContentText(R.string.white_list_content_define);
            whiteSettingPopupDefine.setSureText(R.string.sure);
            whiteSettingPopupDefine.sureTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    try {
                        //Android 2.3（Api Level 9）以上，使用SDK提供的接口
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

                            //Android 2.2（ApiLevel 8）以下，使用SDK非公开的接口
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                        }
                        // If starting the details screen throws, control passes to the catch,
                        // which tries the general settings screen. A failure there is only
                        // printed. The popup is dismissed in every case.
                        activity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();

                        //出现异常则跳转到系统设置界面
                        Intent intent2 = new Intent("android.settings.SETTINGS");
                        try {
                            activity.startActivity(intent2);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    whiteSettingPopupDefine.dismiss();
                }
            });
            whiteSettingPopupDefine.showAtLocation(view, Gravity.CENTER,0,0);
        }
    }


    /**
     * On API 19 and newer, returns the NotificationManagerCompat answer. If that call throws, it
     * falls through to the reflection path. Any reflection failure returns false.
     */
    private static boolean isNotificationEnabled(Context context) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                NotificationManagerCompat notification = NotificationManagerCompat.from(context);
                return notification.areNotificationsEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is read as a static field, so the object passed to get is
            // ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // True only when the app ops mode for this uid and package equals MODE_ALLOWED. Any
            // other mode yields false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }



}
