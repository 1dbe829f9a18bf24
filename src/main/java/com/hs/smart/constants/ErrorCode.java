package com.hs.smart.constants;

/**
 * Error codes for the Google Play purchase flow. They run consecutively from 257 to 262.
 */
public interface ErrorCode {
    /**
     * Google play 已经断开链接
     */
    int GOOGLE_PLAY_DISCONNECTED = 257;
    /**
     * 链接 Google Play 失败
     */
    int GOOGLE_PLAY_CONNECTED_FAILED = 258;
    /**
     * 从服务器获取订单Id失败
     */
    int REQUEST_GOOGLE_ORDER_ID = 259;
    /**
     * 消费 Google 订单失败
     */
    int CONSUME_GOOGLE_ORDER_FAILED = 260;
    /**
     * 无法找到商品
     */
    int GOOGLE_PLAY_COULD_NOT_FIND_PRODUCT = 261;
    /**
     * 启动谷歌购买功能失败
     */
    int GOOGLE_PLAY_START_PURCHASE_FAILED = 262;
}
