/*
 * Starts a third-party sign-in. China builds go through WXEntryActivity with a callback that turns
 * the outcome into an EventBus event, and other builds open GoogleSignInActivity. login returns
 * nothing, so results reach EventBus subscribers and not the caller.
 */
package com.aliyun.iot.ilop.herospeed.control;

import android.content.Context;

import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.GoogleSignInActivity;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.fenlenia.lsapp.bitdogbro.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

public class ThirdPartyLoginBusiness {
    public  void  login(Context  context) {
        // The China build signs in with WeChat, whose result comes back as WX_LOGIN_* events.
        if (AppLocaleUtil.isChinaVersion()) {
            WXEntryActivity.initWeiXin(context);
            // The callback is installed before loginWeixin starts the flow, so it is in place when
            // a result comes back. Each call installs a new callback.
            WXEntryActivity.setWeChatLoginCallback(new WXEntryActivity.WeChatLoginCallback() {
                @Override
                public void weChatLoginSuccess(String refreshToken) {
                    // The refresh token is the event payload, under the WX_LOGIN_SUCCESS key.
                    EventBus.getDefault().post(EventResult.getResult("WX_LOGIN_SUCCESS", EventResult.RESULT_SUCCESS, refreshToken));
                }

                @Override
                public void weChatLoginError(String error) {
                    EventBus.getDefault().post(EventResult.getResult("WX_LOGIN_ERROR", EventResult.RESULT_ERROR, error));
                }
            });
            WXEntryActivity.loginWeixin(context);
            // This return keeps China builds from also opening GoogleSignInActivity.
            return;
        }
        GoogleSignInActivity.start(context);
    }
}
