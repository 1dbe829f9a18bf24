package com.ai.addxbind.devicebind

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.ui.CableGuideActivity
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity
import com.ai.addxbind.devicebind.ui.ConnResultActivity
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel

/** Where binding a camera found over Bluetooth goes next. */
object BindHelper {

    /**
     * The camera becomes the one to bind. One with a network cable in may be bound over it (the
     * cable-or-Wi-Fi choice); the others get the Wi-Fi over Bluetooth.
     */
    @JvmStatic
    fun jumpToBindFlow(activity: Activity, data: DeviceSearcher.ScanData, viewModel: DeviceBindViewModel) {
        BleWifiManager.INSTANCE.setMBindItem(data)
        ADDXBind.setBindType(ADDXBind.BindType.WIFI_AP)
        if (data.cableEnabled() && activity is BaseActivity) {
            CableWireChooseActivity.start(activity, activity.intent, true)
        } else {
            ChooseWifiActivity.start(activity, activity.intent)
        }
    }

    /**
     * Binding over the network cable: without the cable in, or with it in but no internet, the cable
     * guide says what to do; otherwise the cloud's bind text (no Wi-Fi) goes to the camera over
     * Bluetooth and the result page waits for the bind.
     */
    @JvmStatic
    fun jumpToCableBindFlow(activity: Activity, item: DeviceSearcher.ScanData, viewModel: DeviceBindViewModel) {
        ADDXBind.setBindType(ADDXBind.BindType.CABLE_AP)
        if (!item.cableEnabled()) {
            CableGuideActivity.start(activity, false, activity.intent)
            return
        }
        if (!item.isNetoworkEnabled()) {
            CableGuideActivity.start(activity, true, activity.intent)
            return
        }
        val owner = activity as? LifecycleOwner ?: return
        viewModel.mGetApTextData.removeObservers(owner)
        viewModel.mGetApTextData.observe(owner) {
            viewModel.mGetApTextData.removeObservers(owner)
            val data = it.second
            if (it.first != RxViewModel.State.SUCCESS || data == null) {
                ToastUtils.showShort(R.string.network_low)
                return@observe
            }
            BleWifiManager.INSTANCE.setMessage(data)
            ConnResultActivity.start(activity, data.operationId, activity.intent)
        }
        viewModel.queryDeviceBindByApText("", "", DeviceViewModel.sBindCode)
    }
}
