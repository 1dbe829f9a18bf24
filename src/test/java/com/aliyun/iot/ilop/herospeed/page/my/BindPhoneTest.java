/*
 * Opens the profile's phone row and checks UserChangeFirstActivity's verify step twice. Input
 * containing letters raises the error_phone toast and sends no code. A ten-digit number goes on to
 * the code step, which uses the code from the server state, and ends up as the account's phone.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.personal.UserChangeFirstActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

/** Profile -> bind phone: a malformed number is refused before any code is sent; a good one is bound with its code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void aBadPhoneIsRefusedAndAGoodOneIsBoundWithItsCode() throws Exception {
        MyPagesTest.profile("pia@example.com").findViewById(R.id.phone_rl).performClick();
        Activity first = AppFlow.open(UserChangeFirstActivity.class).get();
        EditText input = first.findViewById(R.id.user_verify_ed);
        input.setText("12ab");
        first.findViewById(R.id.user_change_verify).performClick();
        assertEquals(first.getString(com.hs.smart.a4xlib.R.string.error_phone), ShadowToast.getTextOfLatestToast());
        // sentCodes is keyed by the target the code went to, so having no entry for the bad input
        // proves no code was sent.
        assertFalse(OwnServer.state.sentCodes.containsKey("12ab"));
        input.setText("5550001234");
        first.findViewById(R.id.user_change_verify).performClick();
        MyPagesTest.enterCode("5550001234");
        // The await's result is ignored; the assertEquals after it reports the failure if the
        // binding never lands.
        AppFlow.await(() -> "5550001234".equals(OwnServer.state.accounts.get("pia@example.com").phone));
        assertEquals("5550001234", OwnServer.state.accounts.get("pia@example.com").phone);
    }
}
