/*
 * On each broadcast, reads the current network state and passes it to the listener only when it
 * differs from the last state reported. The first broadcast always reports, because the stored
 * state starts as null. With a null listener, nothing is stored or reported.
 */
package com.hs.smart.projectutils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听网络变化功能
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private NetworkStateEnum currentNetworkState;

    private NetWorkChangeListener netWorkChangeListener;

    public NetWorkStateReceiver(NetWorkChangeListener netWorkChangeListener) {
        this.netWorkChangeListener = netWorkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        //当前网络的状态：无、数据、WIFI
        NetworkStateEnum networkState = NetworkUtil.getCurrentNetworkState(context);
        if(netWorkChangeListener==null)return;

        if(currentNetworkState!=networkState){
            netWorkChangeListener.stateChanged(networkState);
            currentNetworkState=networkState;
        }

    }
}
