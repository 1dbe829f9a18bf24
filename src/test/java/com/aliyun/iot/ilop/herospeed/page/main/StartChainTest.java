package com.aliyun.iot.ilop.herospeed.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ownserver.AccountRoutes;
import standin.ownserver.OwnServer;

/** The app's start: consent, login with an own-server account, the main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void agreeAndLogInReachesTheMainTabs() throws Exception {
        OwnServer.start();
        OwnServer.state.accounts.put("amy@example.com",
                new AccountRoutes.Account("amy@example.com", MD5Util.getMD5Encoding("Secret123"), "US"));

        Robolectric.buildActivity(StartActivity.class).setup();
        Activity agree = open(FirstAgreeActivity.class);
        agree.findViewById(R.id.iv_select).performClick();
        agree.findViewById(R.id.sure_agree).performClick();
        open(StartActivity.class);

        Activity login = open(Login2Activity.class);
        ((EditText) login.findViewById(R.id.account)).setText("amy@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("Secret123");
        login.findViewById(R.id.login_btn).performClick();

        Activity main = open(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
    }

    /** Waits for the next started screen, checks it is of the given class and opens it. */
    static Activity open(Class<? extends Activity> type) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull("no screen started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
