/*
 * Connects the phone to a given Wi-Fi router and reports the outcome through ConnectListener
 * callbacks. connect switches Wi-Fi on if needed and records the SSID of the current connection in
 * mOldNetworkId. It returns early if the phone is already on the target network; otherwise it asks
 * WifiTools.requestNetwork. When that reports state 1, a once-per-second poll runs on the main
 * thread through CheckWifiConnectInfoSubscriber. enableOldNetWork and releaseNetWork hand the
 * network back through WifiTools and report whether connect saw an earlier connection.
 */
package com.ai.addxbase.bluetooth

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import com.addx.common.utils.LogUtils
import com.addx.common.utils.NetworkUtils
import com.ai.addxbase.contentprovider.MyApp

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class WifiOprater {

    companion object {
        /**
         * Shared instance used by callers; it is a var, so it can be replaced.
         */
        var instance: WifiOprater = WifiOprater()
    }

    /**
     * Resolved once when the instance is built, so MyApp.instance must already be set before
     * WifiOprater is first touched.
     */
    private val mWifiManager: WifiManager =
            MyApp.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Holds the quoted SSID of the connection present when connect last ran, or null; connect
     * resets it to null on every call.
     */
    private var mOldNetworkId: String? = null

    fun getWifiManager(): WifiManager {
        return mWifiManager
    }

    fun isWifiEnable(cxt: Context): Boolean {
        // A missing connection info is treated as networkId -1, so this is true only when Wi-Fi is
        // on and the phone is joined to a network.
        return this.mWifiManager.isWifiEnabled && (this.mWifiManager.connectionInfo?.networkId ?: -1) != -1
    }


    /**
     * 现在是零时启用旧网络,
     * true 表示有保存旧网络
     */
    @SuppressLint("MissingPermission")
    fun enableOldNetWork(): Boolean {
        // The return value only reflects whether connect recorded a previous SSID, not whether the
        // release or removal worked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiTools.instance.releaseNetworkIfCan()
        } else {
            WifiTools.instance.removeOldNetworkId()
            LogUtils.d(
                WifiOprater::class.java.simpleName,
                "mOldNetworkId = ${mOldNetworkId}"
            )
        }
        return mOldNetworkId != null
    }


    /**
     * 表示有旧的网络保存
     */
    fun releaseNetWork() :Boolean{
        WifiTools.instance.releaseNetworkIfCan()
        return mOldNetworkId != null
    }

    /**
     * 连接路由器
     * 当前为当前手机连接wifi连接路由
     *
     */
    fun connect(ssid: String, pwd: String, l: ConnectListener) :Unit {
        connect(true,ssid,pwd,l)
    }

    /**
     * 连接路由器
     * 当前为当前手机连接wifi连接路由
     *
     */
    fun connect(needMacAddress :Boolean,ssid: String, pwd: String, l: ConnectListener) {
        // Cleared first so an SSID recorded by an earlier call cannot be reported for this one.
        mOldNetworkId = null
        if (!mWifiManager.isWifiEnabled) {
            /**先启动wifi*/
            val setWifiEnabled = mWifiManager.setWifiEnabled(true)
            // If Wi-Fi cannot be switched on, only onUnavailable is called, not onConnectFailed.
            if (!setWifiEnabled) {
                l.onUnavailable()
                return
            }
        }
        val currentconnectinfo: WifiInfo? = NetworkUtils.getWifiInfo(MyApp.instance)
        if (currentconnectinfo != null) {
            LogUtils.d(
                WifiOprater::class.java.simpleName,
                "$ssid ${currentconnectinfo.ssid}"
            )
            mOldNetworkId = currentconnectinfo.ssid
            // WifiInfo reports the SSID in quotes, so for ssid Home the match is against
            // "\"Home\"".
            if (currentconnectinfo.ssid == "\"$ssid\"") {
                /**已经连接了该路由器*/
                l.onConnected()
                return
            }
        }
        // State 1 starts polling; state 2 calls onConnectFailed and then onUnavailable; any other
        // state calls only onConnectFailed.
        WifiTools.instance.requestNetwork(needMacAddress,ssid, pwd) { state ->
            when (state) {
                1 -> {
                    checkWifiConnectInfoState(ssid, l)
                }
                else -> {
                    l.onConnectFailed()
                    if (state == 2) {
                        /**不可用*/
                        l.onUnavailable()
                    }
                }
            }
        }

    }

    interface ConnectListener {
        fun onConnectFailed()
        fun onUnavailable()
        fun onConnected()
    }

    private var subscribe: Subscription? = null

    //检测wifi是否连接成功，主要是ssid
    private fun checkWifiConnectInfoState(ssid: String, l: ConnectListener) {
        // The previous poll is cancelled so only one check runs at a time; interval(0,
        // 1s).take(20) gives ticks at 0 through 19 seconds.
        subscribe?.unsubscribe()
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .take(20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheckWifiConnectInfoSubscriber(ssid, l))
    }


    fun unbindNetworkAfterM() {
        /**重置进程网路绑定*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val connectivityManager = MyApp.instance
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Passing null removes the process binding, so traffic goes back to the system default
            // network.
            connectivityManager.bindProcessToNetwork(null)
        }
    }


    /** 绑定wifi
     * @param ssid 需要连接的wifi的ssid
     * @param password 需要连接的wifi的password
     * @param type 0表示无密码，1表示wep，2表示wpa
     */
    private fun createWifiConfig(ssid: String, password: String, type: Int): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()

        // 指定对应的SSID,把""加上
        config.SSID = "\"$ssid\""
        // A saved configuration for the same SSID is removed from WifiManager before the new one
        // is returned.
        val isExist = isExist(ssid)
        if (isExist != null) {
            mWifiManager.removeNetwork(isExist.networkId)
        }
        // A type other than 0, 1 or 2 returns a config that carries only the SSID and cleared
        // sets.
        when (type) {
            0 -> {
                // 设置为没有密码
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
            1 -> {
                // wep
                config.hiddenSSID = true
                config.wepKeys[0] = "\"" + password + "\""
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.wepTxKeyIndex = 0
            }
            2 -> {
                // wpa，配置密码
                config.preSharedKey = "\"" + password + "\""
                config.hiddenSSID = false
            }
        }
        return config
    }

    private fun intToIp(paramInt: Int): String {
        // Reads the lowest byte first, so 0x0101A8C0 gives 192.168.1.1.
        return (paramInt and 0xFF).toString() + "." + (paramInt shr 8 and 0xFF) + "." + (paramInt shr 16 and 0xFF) + "." + (paramInt shr 24 and 0xFF)
    }

    //查看以前是否也配置过这个网络
    private fun isExist(SSID: String): WifiConfiguration? {
        val existingConfigs = mWifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            // Saved configurations store the SSID quoted, so the quoted form is compared; the
            // first match is returned.
            if (existingConfig.SSID == "\"" + SSID + "\"") {
                return existingConfig
            }
        }
        return null
    }


}
