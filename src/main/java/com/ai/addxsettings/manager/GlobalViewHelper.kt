package com.ai.addxsettings.manager

import android.app.Activity
import com.ai.addxsettings.ui.BaseDeviceConfigActivity

/**
 * The state of the long tasks a camera runs for its settings (SD card format...), by serial number:
 * an open settings page that attached itself for that camera redraws when a task's state changes.
 */
class GlobalViewHelper private constructor() {

    enum class UpdateType { TYPE_SD_CARD, TYPE_FIRMWARE }

    enum class State { LOADING, SUCCESS, FAILED }

    private val states = HashMap<String, HashMap<UpdateType, State>>()
    private val attached = LinkedHashMap<Activity, String>()

    fun attach(activity: Activity, serialNumber: String) {
        attached[activity] = serialNumber
    }

    fun detach(activity: Activity) {
        attached.remove(activity)
    }

    fun getState(serialNumber: String, type: UpdateType): State? = states[serialNumber]?.get(type)

    fun isSDUpdating(serialNumber: String): Boolean = getState(serialNumber, UpdateType.TYPE_SD_CARD) == State.LOADING

    /** Records the task's state and redraws the attached pages of that camera; data is the task's detail. */
    fun updateView(serialNumber: String, type: UpdateType, state: State, data: Any?) {
        states.getOrPut(serialNumber) { HashMap() }[type] = state
        for ((activity, sn) in ArrayList(attached.entries).map { it.key to it.value }) {
            if (sn == serialNumber && activity is BaseDeviceConfigActivity && !activity.isFinishing) {
                activity.updateUi()
            }
        }
    }

    companion object {
        private val INSTANCE = GlobalViewHelper()

        fun getInstance(): GlobalViewHelper = INSTANCE
    }
}
