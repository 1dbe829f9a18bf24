package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my tab's pages, opened as the my tab opens them once logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Test
    public void logoutEndsTheLoginAndOpensTheLoginScreen() throws Exception {
        Activity main = AppFlow.loggedIn("eve@example.com", "Secret123").get();
        SkipActivityManage.startUserSettingActivity(main);
        Activity profile = AppFlow.open(UserSettingActivity.class).get();
        profile.findViewById(R.id.loginout_tv).performClick();
        AppFlow.open(Login2Activity.class);
        assertFalse(LoginBusiness.isLogin());
    }
}
