package com.ai.addxbind.devicebind

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.addx.common.steps.PageStep
import com.ai.addxbase.bluetooth.BindPermissionHelper

/**
 * A page step that needs the phone's Bluetooth on: when it is off the system asks the user to switch
 * it on; the step succeeds when it is on afterwards.
 */
class BlueToothStep(activity: Activity) : PageStep(activity) {

    override fun execute(callback: StepResultCallback) {
        if (BindPermissionHelper.isPhoneBluetoothOpen()) {
            callback.onStepResult(this, PageStepResult.Succeed)
            return
        }
        val host = activity as? FragmentActivity
        if (host == null || BluetoothAdapter.getDefaultAdapter() == null) {
            callback.onStepResult(this, PageStepResult.Failed)
            return
        }
        val fragment = EnableFragment()
        fragment.step = this
        fragment.callback = callback
        host.supportFragmentManager.beginTransaction().add(fragment, "BlueToothStep").commitNowAllowingStateLoss()
    }

    /** Asks the system to switch Bluetooth on and hears the answer. */
    class EnableFragment : Fragment() {
        var step: BlueToothStep? = null
        var callback: StepResultCallback? = null
        private var launched = false
        private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val step = step ?: return@registerForActivityResult
            callback?.onStepResult(step, if (BindPermissionHelper.isPhoneBluetoothOpen()) PageStepResult.Succeed else PageStepResult.Failed)
        }

        override fun onStart() {
            super.onStart()
            if (step != null && !launched) {
                launched = true
                launcher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        }
    }
}
