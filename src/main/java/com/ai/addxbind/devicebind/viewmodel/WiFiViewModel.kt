/*
 * Turns system broadcasts about the phone's Wi-Fi, the location providers and connectivity into
 * (State, detail) values on one LiveData. The two receivers are registered separately, each at
 * most once. They are unregistered together through the same context. Scan lists are built by
 * scanResults and posted only while listenScan is set.
 */
package com.ai.addxbind.devicebind.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.addx.model.WiFiBean

/**
 * The phone's Wi-Fi as the Wi-Fi page needs it: switched on or off, the location service, and the
 * networks a scan found (one per name, strongest first; is5G marks those on 5 GHz). Each change is a
 * (State, detail) pair on liveData.
 */
class WiFiViewModel : ViewModel() {

    /**
     * Only WIFI_ENABLE, WIFI_DISABLED, LOCATION_SERVICE_DISABLE and WIFI_SCAN_FINISH are posted
     * here. WIFI_SCAN_FINISH carries an ArrayList<WiFiBean>, LOCATION_SERVICE_DISABLE carries
     * false, and the others carry null.
     */
    enum class State {
        WIFI_ENABLE, WIFI_DISABLED, LOCATION_SERVICE_DISABLE, LOCATION_PERMISSION_DENIED,
        LOCATION_PERMISSION_GRANT, WIFI_SCAN_FINISH
    }

    /**
     * android.util.Pair, not Kotlin's; value is set directly, which works because receivers
     * registered without a handler run on the main thread.
     */
    val liveData = MutableLiveData<Pair<State, Any?>>()
    private var listenScan = false
    private var wifiReceiver: BroadcastReceiver? = null
    private var connectionReceiver: BroadcastReceiver? = null

    /** Scan results are reported only while listening (until a page has its list). */
    fun setIsListenScan(listen: Boolean) {
        listenScan = listen
    }

    fun registerWiFiBroadcast(context: Context) {
        // A second call is a no-op, so events are never doubled.
        if (wifiReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                when (intent.action) {
                    // Enabling, disabling, unknown and the -1 default post nothing.
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {
                        WifiManager.WIFI_STATE_ENABLED -> liveData.value = Pair(State.WIFI_ENABLE, null)
                        WifiManager.WIFI_STATE_DISABLED -> liveData.value = Pair(State.WIFI_DISABLED, null)
                    }
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> if (listenScan) {
                        liveData.value = Pair(State.WIFI_SCAN_FINISH, scanResults(c))
                    }
                    LocationManager.PROVIDERS_CHANGED_ACTION -> {
                        val manager = c.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        // Posted only when both GPS and network location are off; switching one
                        // back on posts nothing.
                        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            liveData.value = Pair(State.LOCATION_SERVICE_DISABLE, false)
                        }
                    }
                }
            }
        }
        wifiReceiver = receiver
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        })
    }

    /** A change of the network the phone is on rescans, so the page can fill it in. */
    fun registerWiFiConnectionBroadcast(context: Context) {
        if (connectionReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Any connectivity change rereads the results the system already holds; no new
                // scan is started here.
                if (listenScan) liveData.value = Pair(State.WIFI_SCAN_FINISH, scanResults(c))
            }
        }
        connectionReceiver = receiver
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unRegisterWifiBroadcast(context: Context) {
        // Must be the context used to register; null fields afterwards let the register calls work
        // again.
        wifiReceiver?.let { context.unregisterReceiver(it) }
        connectionReceiver?.let { context.unregisterReceiver(it) }
        wifiReceiver = null
        connectionReceiver = null
    }

    private fun scanResults(context: Context): ArrayList<WiFiBean> {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val out = ArrayList<WiFiBean>()
        val results = try {
            // Without location permission the read throws SecurityException, giving an empty list.
            manager.scanResults
        } catch (e: SecurityException) {
            emptyList()
        }
        // Sorting strongest first (-40 dBm before -70 dBm) and keeping the first entry per name
        // leaves each SSID with its strongest reading; hidden networks with empty names are
        // skipped.
        results.sortedByDescending { it.level }.forEach { result ->
            val ssid = result.SSID
            if (!ssid.isNullOrEmpty() && out.none { it.ssid == ssid }) {
                out.add(WiFiBean().apply {
                    this.ssid = ssid
                    frequency = result.frequency
                    // 2.4 GHz channels lie at 2412-2484 MHz, so 2437 gives false and 5180 gives
                    // true.
                    is5G = result.frequency > 4900
                })
            }
        }
        return out
    }
}
