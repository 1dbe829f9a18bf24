/*
 * Sets a gesture pattern for a logged-in user through the account security switch. It then
 * rebuilds StartActivity so the lock screen opens, and draws a wrong pattern four times. After
 * three wrong tries the lock page stays open and the login holds. The fourth try ends the login,
 * opens the login screen and stores "false" under gesture_lock in StringCache.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.StartActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.AccountSerurityActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.GestureLockActivity;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start's gesture lock: the code gives three chances, the next wrong pattern logs out. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockFailTest {

    @Test
    public void wrongPatternsPastTheChancesLogOutAndDropTheLock() throws Exception {
        ActivityController<? extends Activity> main = AppFlow.loggedIn("uma@example.com", "Secret123");
        AppFlow.tab(main.get(), 3);
        main.get().findViewById(R.id.ll_account_security).performClick();
        CompoundButton lockSwitch = AppFlow.open(AccountSerurityActivity.class).get().findViewById(R.id.gesture_switch);
        // The pressed state is set along with the checked state, as a tap on the switch would
        // leave it; the page then opens GestureLockActivity.
        lockSwitch.setPressed(true);
        lockSwitch.setChecked(true);
        Activity set = AppFlow.open(GestureLockActivity.class).get();
        // The same pattern is drawn twice: once to enter it and once to confirm it.
        MyPagesTest.draw(set, 1, 2, 3, 6);
        MyPagesTest.draw(set, 1, 2, 3, 6);

        // The main screen is torn down and StartActivity is built fresh, as on a new app start.
        main.pause().stop().destroy();
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity lock = AppFlow.open(GestureLockActivity.class).get();
        for (int i = 0; i < 3; i++) {
            MyPagesTest.draw(lock, 7, 8, 9, 6);
        }
        // Three wrong patterns leave the lock page open and the user logged in.
        assertFalse(lock.isFinishing());
        assertTrue(LoginBusiness.isLogin());
        MyPagesTest.draw(lock, 7, 8, 9, 6);
        // The fourth wrong pattern leads to the login screen.
        AppFlow.open(Login2Activity.class);
        assertFalse(LoginBusiness.isLogin());
        assertEquals("false", StringCache.getInstance().queryCache("gesture_lock", ""));
    }
}
