/*
 * Callback through which a login result object and an error message string are delivered together.
 */
package com.aliyun.iot.ilop.herospeed.interfaces;

import com.aliyun.iot.ilop.herospeed.bean.LongSeLoginResult;

public interface ILongSeLoginCallback {
    void onLoginResult(LongSeLoginResult longSeLoginResult, String errorMessage);
}
