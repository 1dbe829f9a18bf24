package com.ai.addxbind.devicebind.entity

import com.ai.addxbase.bluetooth.request.BaseRequestData

/** Tells the camera the new password of its hotspot. */
class SetPasswordMessage : BaseRequestData("setApPassword") {
    fun setPassword(password: String) {
        put("password", password)
    }
}
