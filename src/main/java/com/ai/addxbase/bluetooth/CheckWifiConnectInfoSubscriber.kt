package com.ai.addxbase.bluetooth

import com.addx.common.utils.NetworkUtils
import com.ai.addxbase.contentprovider.MyApp
import rx.Subscriber

/**
 * Checks on each tick whether the phone's Wi-Fi is now the network ssid: then it reports connected
 * and stops; when the ticks end first, it reports a failed connection.
 */
class CheckWifiConnectInfoSubscriber(private val ssid: String, private val listener: WifiOprater.ConnectListener) :
    Subscriber<Long>() {

    override fun onNext(tick: Long) {
        if (NetworkUtils.getWifiInfo(MyApp.instance)?.ssid == "\"$ssid\"") {
            unsubscribe()
            listener.onConnected()
        }
    }

    override fun onCompleted() {
        listener.onConnectFailed()
    }

    override fun onError(e: Throwable) {
        listener.onConnectFailed()
    }
}
