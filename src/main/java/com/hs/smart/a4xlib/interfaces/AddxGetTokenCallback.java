package com.hs.smart.a4xlib.interfaces;

/**
 * Outcome of requesting the addx service token. Failure carries the exception, not a code.
 */
public interface AddxGetTokenCallback {
    /**
     * 激活addx服务令牌成功
     *
     * @param userId
     * @param token
     */
    void onGetTokenSuccess(String userId, String token);

    /**
     * 激活addx服务令牌失败
     *
     * @param e
     */
    void onGetTokenError(Exception e);
}
