/*
 * Sorts home devices so that those with isA4xData true come before those with it false. Two
 * devices with the same flag compare equal, so a stable sort such as List.sort keeps their
 * existing relative order.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.hs.smart.bean.HomeBean;

import java.util.Comparator;

public class HomeDeviceComparator implements Comparator<HomeBean.DeviceBean> {

    @Override
    public int compare(HomeBean.DeviceBean first, HomeBean.DeviceBean second) {
        if(second.isA4xData != first.isA4xData){
            if(second.isA4xData == true){
                return 1;
            }
            else
                return -1;
        }
        return 0;
    }
}
