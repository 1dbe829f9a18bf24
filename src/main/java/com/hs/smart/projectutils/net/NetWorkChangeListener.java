package com.hs.smart.projectutils.net;

/**
 * 网络状态变化监听
 */
public  interface NetWorkChangeListener {


    /**
     * 网络状态发生改变
     * @param currentNetWorkEnum 目前当前网络的状态：无、数据、WIFI
     */
    void stateChanged(NetworkStateEnum currentNetWorkEnum);
}
