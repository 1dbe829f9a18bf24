package com.ai.addxbind.devicebind.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AddxFunJump
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeActivity
import com.ai.addxbind.devicebind.zendesk.Question
import com.base.resmodule.view.MyToolBar

/** Where the bind and help pages lead. */
object BindJumpUtils {

    /**
     * A support chat for the page (its tag) on the toolbar, when the service offers one. It offers
     * none here, so the toolbar stays as it is; false tells the page so.
     */
    @JvmStatic
    fun setChatInfoIfNeed(toolBar: MyToolBar, pageTag: String): Boolean = false

    /**
     * The bind flow ends well: the app hears of the camera (DEVICE_SERIAL_NO of the intent) through
     * ADDXBind's callback, and every bind page closes.
     */
    @JvmStatic
    fun onBindGuideSuccess(activity: Activity, intent: Intent?) {
        val serialNumber = intent?.getStringExtra("DEVICE_SERIAL_NO") ?: ""
        ADDXBind.getBuilder().bindCallback?.onBindSccess(serialNumber)
        BlankFinishActivity.clearBind(activity)
        activity.finish()
    }

    /** The feedback form, for question when there is one. */
    @JvmStatic
    fun toFeedbackActivity(context: Context, question: Question?) {
        AddxFunJump.jumpToActivityByClassName(context, "com.ai.addxbase.zendesk.FeedbackActivity",
            Intent().putExtra("SELECTTION_QUESTION", question))
    }

    /** The help page that reads the camera's QR code for the question. */
    @JvmStatic
    fun toQuestionScanQrCodeActivity(context: Context, question: Question) {
        context.startActivity(Intent(context, ScanQrCodeActivity::class.java)
            .putExtra("SELECTTION_QUESTION", question))
    }
}
