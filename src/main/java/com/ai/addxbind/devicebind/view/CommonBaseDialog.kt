package com.ai.addxbind.devicebind.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.ai.addxbind.R

/** A prompt of the bind pages: a title, a text and two buttons (choose_wifi_*), filled by the page. */
class CommonBaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common_base)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
