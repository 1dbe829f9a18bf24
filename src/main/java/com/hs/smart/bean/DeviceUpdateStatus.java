package com.hs.smart.bean;

/**
 * Declaration order fixes ordinal() and compareTo, so reordering the constants changes both.
 */
public enum  DeviceUpdateStatus {
     /** 强更**/
     forceUpdate,
     /** 正在升级**/
     updating,
     /** 需要升级**/
     needUpdate,
     /** 正常状态**/
     normal
}
