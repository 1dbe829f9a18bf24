package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageSettingActivity;
import com.aliyun.iot.ilop.herospeed.page.my.message.MessageTimeActivtiy;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeFirstActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeSecondActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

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

    /** The profile page, opened from the my tab once logged in with a new account. */
    private static Activity profile(String user) throws Exception {
        SkipActivityManage.startUserSettingActivity(AppFlow.loggedIn(user, "Secret123").get());
        return AppFlow.open(UserSettingActivity.class).get();
    }

    /** Types the verification code the own server sent under the given key and confirms it. */
    private static void enterCode(String key) throws Exception {
        Activity second = AppFlow.open(UserChangeSecondActivity.class).get();
        ((EditText) second.findViewById(R.id.verify_code_input)).setText(OwnServer.state.sentCodes.get(key));
        second.findViewById(R.id.user_verify_send).performClick();
    }

    @Test
    public void aNewPasswordIsSetWithACodeAndLogsOut() throws Exception {
        profile("gil@example.com").findViewById(R.id.password_rl).performClick();
        AppFlow.open(UserChangeFirstActivity.class).get().findViewById(R.id.user_change_verify).performClick();
        enterCode("gil@example.com#password");
        Activity first = AppFlow.open(UserChangeFirstActivity.class).get();
        EditText input = first.findViewById(R.id.user_verify_ed);
        input.setText("Short1");
        first.findViewById(R.id.user_change_verify).performClick();
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.psw_short), ShadowToast.getTextOfLatestToast());
        input.setText("Another123");
        first.findViewById(R.id.user_change_verify).performClick();
        AppFlow.open(Login2Activity.class);
        assertEquals(MD5Util.getMD5Encoding("Another123"), OwnServer.state.accounts.get("gil@example.com").passwordMd5);
    }

    @Test
    public void anEmailIsBoundWithTheCodeSentToIt() throws Exception {
        Activity profile = profile("15550001111");
        profile.findViewById(R.id.email_rl).performClick();
        Activity first = AppFlow.open(UserChangeFirstActivity.class).get();
        EditText input = first.findViewById(R.id.user_verify_ed);
        input.setText("not-an-email");
        first.findViewById(R.id.user_change_verify).performClick();
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.error_email), ShadowToast.getTextOfLatestToast());
        input.setText("hoa@example.com");
        first.findViewById(R.id.user_change_verify).performClick();
        enterCode("hoa@example.com");
        AppFlow.await(() -> "hoa@example.com".equals(OwnServer.state.accounts.get("15550001111").mail));
        assertEquals("hoa@example.com", OwnServer.state.accounts.get("15550001111").mail);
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
