package com.ai.addxbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.addx.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;

import java.io.Serializable;
import java.util.List;

/**
 * Opens addx screens that live in packages built on this one, by class name.
 */
public class AddxFunJump {
    private static final String TAG = "AddxFunJump";

    /** The admin manages who the camera is shared with; a user it is shared with sees its admin. */
    public static void jumpToSharePage(Activity activity, DeviceBean device) {
        String page = device.isAdmin() ? "com.ai.addxsettings.ui.share.DeviceSharedAdminActivity"
                : "com.ai.addxsettings.ui.share.DeviceSharedGuestActivity";
        Intent intent = new Intent();
        intent.putExtra("DEVICE_BEAN", device);
        jumpToActivityByClassName(activity, page, intent);
    }

    /**
     * Feedback on a question about the cameras: the feedback page, for the one camera when there is one
     * (with several it takes the first, as it does without any).
     */
    public static void toFeedbackSelectDevice(Context context, List<? extends DeviceBean> devices, Serializable question) {
        Intent intent = new Intent();
        intent.putExtra("SELECTTION_QUESTION", question);
        if (devices.size() == 1) {
            intent.putExtra("USERSN", devices.get(0).getUserSn());
        }
        jumpToActivityByClassName(context, "com.ai.addxbase.zendesk.FeedbackActivity", intent);
    }

    /** The app's device list, over the pages opened on top of it (the end of the hotspot bind flow). */
    public static void jumpToApDeviceList(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        jumpToActivityByClassName(activity, "com.aliyun.iot.ilop.herospeed.page.main.MainActivity", intent);
    }

    /** Starts the activity of that class name with the intent's extras; logs if the app has none such. */
    public static void jumpToActivityByClassName(Context context, String className, Intent intent) {
        Intent start = intent != null ? new Intent(intent) : new Intent();
        start.setClassName(context, className);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (start.resolveActivity(context.getPackageManager()) == null) {
            LogUtils.e(TAG, "no screen " + className);
            return;
        }
        context.startActivity(start);
    }
}
