package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageTimeActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void doNotDisturbRefusesAStartLaterThanTheEnd() throws Exception {
        Activity main = AppFlow.loggedIn("fay@example.com", "Secret123").get();
        SkipActivityManage.startMessageSettingActivity(main);
        AppFlow.open(MessageSettingActivity.class).get().findViewById(R.id.msg_time_rl).performClick();
        Activity time = AppFlow.open(MessageTimeActivtiy.class).get();
        ((TextView) time.findViewById(R.id.start_time_tv)).setText("23:00");
        ((TextView) time.findViewById(R.id.end_time_tv)).setText("07:00");
        time.findViewById(R.id.save_tv).performClick();
        assertEquals(time.getString(com.hs.smart.a4xlib.R.string.alarm_time_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
    }
}
