package com.aliyun.iot.ilop.herospeed.control;

/**
 * 回调接口
 */
public interface AliDevicePropertiesCallback<T> {
    /**
     *  成功
     * @param result
     */
    void onResult( T result );

    /**
     *  失败
     * @param msg
     * @param errorCode 错误code
     */
    void onFailure(String msg , int errorCode);
}
