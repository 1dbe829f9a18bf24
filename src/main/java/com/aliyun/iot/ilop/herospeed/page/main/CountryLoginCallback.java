/*
 * Finishes the login after a country has been picked and saved for a user who had no country when
 * the platform authCode login succeeded. On success it hides the dialog, marks LoginHandler as
 * logged in with the chosen country, records the login and continues to addXLogin. On failure it
 * calls loginError.
 */
package com.aliyun.iot.ilop.herospeed.page.main;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.ilop.herospeed.bean.LongSeLoginResult;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;

class CountryLoginCallback implements NetCall {
    final StartActivity activity;
    final IoTSmart.Country country;
    final LongSeLoginResult longSeLoginResult;

    CountryLoginCallback(StartActivity activity, IoTSmart.Country country, LongSeLoginResult longSeLoginResult) {
        this.activity = activity;
        this.country = country;
        this.longSeLoginResult = longSeLoginResult;
    }

    @Override
    public void success(String response) {
        activity.dismissProgressDialog();
        // Login state, country and the login record are written before addXLogin, which requests
        // the Addx token and later opens MainActivity.
        LoginHandler.getInstance().setLogin(true);
        LoginHandler.getInstance().setCountry(country.domainAbbreviation);
        LoginHandler.getInstance().insertLoginRecord();
        activity.addXLogin(longSeLoginResult);
    }

    @Override
    public void failed(String exception) {
        activity.dismissProgressDialog();
        activity.loginError();
    }

}
