/*
 * Resumes an auto login that stopped because the stored user info had no country. This happens
 * before the platform login. Once the server saves the picked country, push timing is refreshed
 * and StartActivity.aliLogin runs with the original login result. A failure hides the dialog and
 * calls loginError.
 */
package com.aliyun.iot.ilop.herospeed.page.main;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.herospeed.bean.LongSeLoginResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.fenlenia.lsapp.bitdogbro.push.PushConfig;

class LoginAfterCountryCallback implements NetCall {
    final StartActivity activity;
    final LongSeLoginResult longSeLoginResult;
    final IoTSmart.Country country;

    LoginAfterCountryCallback(StartActivity activity, LongSeLoginResult longSeLoginResult, IoTSmart.Country country) {
        this.activity = activity;
        this.longSeLoginResult = longSeLoginResult;
        this.country = country;
    }

    @Override
    public void success(String response) {
        PushConfig.getInstance().refreshPushTime();
        // aliLogin only starts authCodeLogin with a callback, so the LoginHandler country is set
        // right after that call returns.
        activity.aliLogin(longSeLoginResult);
        LoginHandler.getInstance().setCountry(country.domainAbbreviation);
    }

    @Override
    public void failed(String errorMsg) {
        activity.dismissProgressDialog();
        activity.loginError();
    }
}
