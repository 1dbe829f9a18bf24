package com.ai.addxbind.devicebind.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.addxbase.AccountManager
import com.ai.addxbase.zendesk.ZenDeskRequestManager

/**
 * The help desk for the signed-in user: who they are to it (getIdentity; needed once per run) and the
 * requests they sent (getFeedbackHistory answers on feedbackLiveData; null when it can't be read).
 */
class ZenDeskViewModel : ViewModel() {

    enum class Type { FEEDBACK, CHAT }

    val feedbackLiveData = MutableLiveData<List<String>?>()

    /** Names the user to the help desk by their account; a FEEDBACK start then reads their requests. */
    fun getIdentity(type: Type) {
        if (!AccountManager.getInstance().isLogin) {
            feedbackLiveData.value = null
            return
        }
        initSuccess = true
        if (type == Type.FEEDBACK) getFeedbackHistory(null)
    }

    fun getFeedbackHistory(context: Context?) {
        feedbackLiveData.value = if (initSuccess) ZenDeskRequestManager.getInstance().requests else null
    }

    companion object {
        /** The user is known to the help desk in this run. */
        var initSuccess = false
    }
}
