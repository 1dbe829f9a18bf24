/*
 * These three states are returned by NetworkUtil and delivered to NetWorkChangeListener.
 */
package com.hs.smart.projectutils.net;

/**
 * 网络的状态
 */
public enum NetworkStateEnum {
    NONE,MOBILE,WIFI
}
