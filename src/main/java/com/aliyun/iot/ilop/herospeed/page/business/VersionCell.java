package com.aliyun.iot.ilop.herospeed.page.business;

/**
 * Result callback for an app update check: one success or one failure call.
 */
public interface VersionCell {
    /**
     * 检测更新成功
     * @param version 返回的版本
     * @param mandatory 是否强制更新 true-需要强制更新 false-不需要强制更新
     * @param url app安装包下载地址
     */
    public void onCheckSuccess(String version, boolean mandatory, String url);

    /**
     * 检测更新失败
     *
     * @param typeNotSupport 该类型app不支持 例：IOS不支持安卓的检测更新
     * @param noInternet 无网络
     */
    public void checkFailure(String typeNotSupport, String noInternet);
}
