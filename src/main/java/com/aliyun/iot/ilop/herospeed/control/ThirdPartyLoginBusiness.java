package com.aliyun.iot.ilop.herospeed.control;

import android.content.Context;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.GoogleSignInActivity;

public class ThirdPartyLoginBusiness {
    public  void  login(Context  context) {
        GoogleSignInActivity.start(context);
    }
}
