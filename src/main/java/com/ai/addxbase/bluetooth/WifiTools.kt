package com.ai.addxbase.bluetooth

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import com.ai.addxbase.contentprovider.MyApp

/**
 * Joins the phone to a given Wi-Fi network (a camera's hotspot or a router) and gives the network
 * back afterwards. requestNetwork reports 1 when joined, 2 when the network is not there, 0 on
 * another failure.
 */
class WifiTools private constructor() {

    companion object {
        val instance = WifiTools()
    }

    private val context: Context get() = MyApp.instance.applicationContext
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var addedNetworkId = -1

    /** needMacAddress: the network must be the one of that name with its own hardware address (not a lookalike). */
    @SuppressLint("MissingPermission")
    fun requestNetwork(needMacAddress: Boolean, ssid: String, pwd: String, callback: (Int) -> Unit) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // the hardware address the phone sees the network of that name at
        val bssid = if (needMacAddress) (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).scanResults?.firstOrNull { it.SSID == ssid }?.BSSID else null
        if (needMacAddress && bssid == null) return callback(2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            releaseNetworkIfCan()
            val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid)
            if (bssid != null) specifier.setBssid(MacAddress.fromString(bssid))
            if (pwd.isNotEmpty()) specifier.setWpa2Passphrase(pwd)
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build()
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivity.bindProcessToNetwork(network)
                    callback(1)
                }

                override fun onUnavailable() {
                    callback(2)
                }
            }
            this.networkCallback = networkCallback
            connectivity.requestNetwork(request, networkCallback)
        } else {
            @Suppress("DEPRECATION")
            val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            @Suppress("DEPRECATION")
            val config = WifiConfiguration().apply {
                SSID = "\"$ssid\""
                if (bssid != null) BSSID = bssid
                if (pwd.isEmpty()) allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE) else preSharedKey = "\"$pwd\""
            }
            @Suppress("DEPRECATION")
            addedNetworkId = wifi.addNetwork(config)
            @Suppress("DEPRECATION")
            callback(if (addedNetworkId == -1) 2 else if (wifi.enableNetwork(addedNetworkId, true)) 1 else 0)
        }
    }

    /** Gives back the network requestNetwork took (Android 10 and later). */
    fun releaseNetworkIfCan() {
        val callback = networkCallback ?: return
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivity.bindProcessToNetwork(null)
        try {
            connectivity.unregisterNetworkCallback(callback)
        } catch (e: IllegalArgumentException) {
            // already released
        }
        networkCallback = null
    }

    /** Forgets the network requestNetwork added (before Android 10), so the phone goes back to its own. */
    @Suppress("DEPRECATION")
    fun removeOldNetworkId() {
        if (addedNetworkId == -1) return
        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.removeNetwork(addedNetworkId)
        addedNetworkId = -1
    }
}
