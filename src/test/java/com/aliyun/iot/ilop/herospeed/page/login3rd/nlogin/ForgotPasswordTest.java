/*
 * Resets a forgotten password through FastRegisterActivity, reached from the login screen's reset
 * link. It sends a code to the account, types the new password twice and submits, then checks that
 * the server now stores the new password's MD5. It then logs in with the new password and waits
 * until MainActivity starts; AppFlow.open asserts which screen started. It uses RegisterTest's
 * sendCode and fill.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ownserver.OwnServer;

/** Forgot password (FastRegisterActivity from the login screen), in its own process as after an app start. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aForgottenPasswordIsResetAndLogsIn() throws Exception {
        AppFlow.account("kim@example.com", "Secret123", "US");
        Login2Activity login = AppFlow.toLogin();
        login.findViewById(R.id.reset_password).performClick();
        Activity forget = AppFlow.open(FastRegisterActivity.class).get();
        String code = RegisterTest.sendCode(forget, "kim@example.com");
        // The account field is passed as null, so it keeps the address sendCode typed in.
        RegisterTest.fill(forget, null, code, "Another123", "Another123");
        forget.findViewById(R.id.submit_register).performClick();
        assertTrue(AppFlow.await(forget::isFinishing));
        assertEquals(MD5Util.getMD5Encoding("Another123"), OwnServer.state.accounts.get("kim@example.com").passwordMd5);
        AppFlow.logIn(login, "kim@example.com", "Another123");
        AppFlow.open(MainActivity.class);
    }
}
