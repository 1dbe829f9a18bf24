/*
 * Tests registration through FastRegisterActivity and provides the form helpers that the
 * forgot-password test reuses. fill types into the four fields; sendCode asks for a code and waits
 * until the own server recorded it and the button shows a countdown. tip and strength read the
 * application's latest popup window. One test registers a new account and checks that the server
 * and the login screen get it. The other submits a form that breaks one rule at a time and checks
 * the tip for each, ending with the server refusing a wrong code.
 */
package com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ownserver.OwnServer;

/** Register and forgot password (FastRegisterActivity), reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Fills the form's fields; null leaves a field as it is. */
    static void fill(Activity page, String account, String code, String password, String again) {
        // The two arrays are parallel, so values[i] goes into the field ids[i]; fill(page, null,
        // code, null, null) sets only the code.
        int[] ids = {R.id.account_et, R.id.verified_code_et, R.id.first_password_et, R.id.second_password_et};
        String[] values = {account, code, password, again};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) page.findViewById(ids[i])).setText(values[i]);
            }
        }
    }

    /** The text of the tip the page shows last. */
    private static String tip(Activity page) {
        // Reads the last popup the application showed, so it must be called right after the step
        // that shows the tip.
        return ((TextView) shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString();
    }

    /** The level the password strength popup shows. */
    private static String strength(Activity page) {
        return ((TextView) shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.password_strong_text)).getText().toString();
    }

    /** Sends a code to the account typed in and returns the code the own server sent. */
    static String sendCode(Activity page, String account) throws InterruptedException {
        fill(page, account, null, null, null);
        page.findViewById(R.id.send_code_btn).performClick();
        // The page takes the answer (the reset's session id) before its countdown starts.
        TextView send = page.findViewById(R.id.send_code_btn);
        // The pattern matches a countdown label such as "60s"; waiting for both makes sure the
        // code is stored and the countdown has begun.
        assertTrue(AppFlow.await(() -> OwnServer.state.sentCodes.containsKey(account) && send.getText().toString().matches("\\d+s")));
        return OwnServer.state.sentCodes.get(account);
    }

    private static Activity openRegister(Login2Activity login) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Register is a ClickableSpan inside the text, so the test calls the first span's onClick
        // rather than clicking the view.
        TextView link = login.findViewById(R.id.register_tx);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        return AppFlow.open(FastRegisterActivity.class).get();
    }

    @Test
    public void aNewAccountIsRegisteredAndFilledIntoTheLogin() throws Exception {
        AppFlow.account("old@example.com", "Secret123", "US");
        Login2Activity login = AppFlow.toLogin();
        Activity register = openRegister(login);
        String code = sendCode(register, "new@example.com");
        // No second code while the countdown runs.
        TextView send = register.findViewById(R.id.send_code_btn);
        // A second tap during the countdown is refused with a tip naming the account.
        send.performClick();
        assertEquals("A verification code was already sent to new@example.com", tip(register));
        // The strength popup rates the password as it is typed.
        fill(register, null, null, "newpass12", null);
        // Each fill updates the strength popup; "newpass12" rates medium.
        assertEquals(register.getString(com.ai.addxbase.R.string.medium), strength(register));
        // The checker's highest level, four kinds of characters over 16, rates high as well.
        fill(register, null, null, "Newpass123!Newpass", null);
        assertEquals(register.getString(com.hs.smart.a4xlib.R.string.height), strength(register));
        // The code and a matching password are filled in; this password also rates high.
        fill(register, null, code, "Newpass123", "Newpass123");
        assertEquals(register.getString(com.hs.smart.a4xlib.R.string.height), strength(register));
        // Ticks the agreement; without it, submit shows login_textg, as the other test checks.
        register.findViewById(R.id.protocol_status).performClick();
        register.findViewById(R.id.submit_register).performClick();
        // Once the account is registered, the page finishes; the server stores it with the country
        // "US", and the login screen's account field gets the new address.
        assertTrue(AppFlow.await(register::isFinishing));
        assertEquals("US", OwnServer.state.accounts.get("new@example.com").country);
        assertEquals("new@example.com", ((EditText) login.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void theRegisterFormIsCheckedBeforeAsking() throws Exception {
        AppFlow.account("old@example.com", "Secret123", "US");
        Activity register = openRegister(AppFlow.toLogin());
        // A five-digit code is refused first, with reset_password_tips.
        fill(register, "new@example.com", "12345", "Newpass123", "Newpass123");
        register.findViewById(R.id.submit_register).performClick();
        assertEquals(register.getString(R.string.reset_password_tips), tip(register));
        // A six-digit code passes; only the second password changes, so the mismatch gives
        // cf_password_tips.
        fill(register, null, "123456", null, "Newpass124");
        register.findViewById(R.id.submit_register).performClick();
        assertEquals(register.getString(R.string.cf_password_tips), tip(register));
        // Fields set earlier stay as they are, so only the password rule is broken each time: too
        // short, then psw_check for "newpassword".
        fill(register, null, null, "New1", "New1");
        register.findViewById(R.id.submit_register).performClick();
        assertEquals(register.getString(R.string.psw_short), tip(register));
        fill(register, null, null, "newpassword", "newpassword");
        register.findViewById(R.id.submit_register).performClick();
        assertEquals(register.getString(R.string.psw_check), tip(register));
        // A valid form still fails without the ticked agreement.
        fill(register, null, null, "Newpass123", "Newpass123");
        register.findViewById(R.id.submit_register).performClick();
        assertEquals(register.getString(R.string.login_textg), tip(register));
        // A wrong code is refused by the own server.
        register.findViewById(R.id.protocol_status).performClick();
        register.findViewById(R.id.submit_register).performClick();
        AppFlow.await(() -> "Wrong verification code".equals(tip(register)));
        assertEquals("Wrong verification code", tip(register));
    }
}
