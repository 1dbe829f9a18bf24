/*
 * Two outcomes for a caller: success, or an error code and message.
 */
package com.ai.addxbase;

/** Outcome of A4xContext.initA4xSdk. */
public interface AddxVideoContextInitCallBack {
    void success();

    void fail(int errorCode, String errorMsg);
}
