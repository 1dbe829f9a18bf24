/*
 * Drives the profile's change-password flow through UserChangeFirstActivity and
 * UserChangeSecondActivity under Robolectric. It reads the verification code from OwnServer's
 * recorded codes, so the test can type it in short and then in full. After the full code, the test
 * returns to the first page to try two passwords that break the rules. Each refusal is read from
 * the latest toast, and the account's stored hash is checked at the end.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeFirstActivity;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeSecondActivity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

/** Profile -> change password: a code shorter than 6 goes nowhere; a password over 32 or without the mix is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChecksTest {

    @Test
    public void aShortCodeAndPasswordsAgainstTheRulesAreRefused() throws Exception {
        MyPagesTest.profile("mia@example.com").findViewById(R.id.password_rl).performClick();
        // The verify button leads to the second page with the code entry. The code OwnServer
        // recorded for this account is kept under the address plus "#password".
        AppFlow.open(UserChangeFirstActivity.class).get().findViewById(R.id.user_change_verify).performClick();
        Activity second = AppFlow.open(UserChangeSecondActivity.class).get();
        EditText code = second.findViewById(R.id.verify_code_input);
        String sent = OwnServer.state.sentCodes.get("mia@example.com#password");
        // Five characters, one below the six the check needs: the page must stay open and no other
        // screen may start.
        code.setText(sent.substring(0, 5));
        second.findViewById(R.id.user_verify_send).performClick();
        assertFalse(second.isFinishing());
        assertFalse(AppFlow.screenStarted());
        // With the whole code the flow moves on, and the password is then typed on a freshly
        // opened UserChangeFirstActivity.
        code.setText(sent);
        second.findViewById(R.id.user_verify_send).performClick();
        Activity first = AppFlow.open(UserChangeFirstActivity.class).get();
        EditText input = first.findViewById(R.id.user_verify_ed);
        // 26 letters plus 7 digits make 33 characters, one over the limit of 32, so password_error
        // is shown.
        input.setText("Abcdefghijklmnopqrstuvwxyz0123456");
        first.findViewById(R.id.user_change_verify).performClick();
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.password_error), ShadowToast.getTextOfLatestToast());
        // Within the length limit but with no capital letter, so psw_check is shown instead.
        input.setText("lowercase123");
        first.findViewById(R.id.user_change_verify).performClick();
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.psw_check), ShadowToast.getTextOfLatestToast());
        // The stored hash is still the MD5 of "Secret123", so neither refused password reached the
        // account.
        assertEquals(MD5Util.getMD5Encoding("Secret123"), OwnServer.state.accounts.get("mia@example.com").passwordMd5);
    }
}
