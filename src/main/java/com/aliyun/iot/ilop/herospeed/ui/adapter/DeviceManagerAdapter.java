/*
 * Declares an empty public class with no fields or methods.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

public class DeviceManagerAdapter {}
