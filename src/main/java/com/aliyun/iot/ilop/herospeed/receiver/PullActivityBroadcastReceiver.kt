/*
 * Receives the one-key call broadcast, lights the screen if it is off, and opens
 * QuickConversationActivity with the caller's device id and action code copied over. A null intent
 * or null context makes it do nothing.
 */
package com.aliyun.iot.ilop.herospeed.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

import com.aliyun.iot.ilop.herospeed.ui.onekey.QuickConversationActivity
import com.hs.smart.projectutils.log.LogUtils

class PullActivityBroadcastReceiver : BroadcastReceiver() {

    /**
     * 响应一键呼叫广播
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val deviceId = intent.getStringExtra("iotid")
            // A broadcast without this extra passes 0 on to the activity.
            val action = intent.getIntExtra("QUICK_CONVERSATION_ACTION", 0)
            LogUtils.d("一键呼叫广播:来电设备id -> $deviceId")
            context?.let {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!powerManager.isInteractive) {
                    val wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "longse:notification"
                    )
                    // The lock has a 10000 ms timeout and nothing here releases it, so it lapses
                    // on its own after 10 seconds.
                    wakeLock.acquire(10000)
                }
                val quickConversationIntent = Intent(context, QuickConversationActivity::class.java)
                quickConversationIntent.putExtra("iotid", deviceId)
                quickConversationIntent.putExtra("QUICK_CONVERSATION_ACTION", action)
                // The context given to a receiver is not an activity, so starting one from it
                // needs a new task.
                quickConversationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(quickConversationIntent)
            }
        }
    }
}
