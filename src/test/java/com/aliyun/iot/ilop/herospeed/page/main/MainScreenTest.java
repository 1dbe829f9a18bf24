package com.aliyun.iot.ilop.herospeed.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.aliyun.iot.ilop.herospeed.http.NetCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

/** The main screen: its tabs, the app-version prompt, the back-press toast, logout when the own server has lost the session. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void oneBackPressAsksForASecondOne() throws Exception {
        Activity main = AppFlow.loggedIn("cid@example.com", "Secret123").get();
        ((ComponentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(R.string.twopress), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        Activity main = AppFlow.loggedIn("gus@example.com", "Secret123").get();
        int[] shown = {R.id.tv_empty, R.id.ll_no_device, R.id.user_account_tv};
        for (int i = 1; i < 4; i++) {
            AppFlow.tab(main, i);
            View page = main.findViewById(shown[i - 1]);
            assertTrue(AppFlow.await(() -> page.getVisibility() == View.VISIBLE));
        }
        assertEquals("g****@example.com", ((TextView) main.findViewById(R.id.user_account_tv)).getText().toString());
        // The my tab's cloud video banner (the first of its turning banners) leads to the service store tab.
        androidx.recyclerview.widget.RecyclerView banners = (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) main.findViewById(R.id.store_banner)).getChildAt(0);
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.view_pager);
        assertTrue(AppFlow.await(() -> {
            for (int i = 0; i < banners.getChildCount(); i++) {
                banners.getChildAt(i).performClick();
            }
            return AppFlow.later(100) && pager.getCurrentItem() == 2;
        }));
    }

    @Test
    public void aNewerAppVersionIsOfferedInTheStore() throws Exception {
        AppFlow.account("hal@example.com", "Secret123", "US");
        OwnServer.state.appVersion.put("version_code", "999");
        AppFlow.logIn(AppFlow.toLogin(), "hal@example.com", "Secret123");
        Activity main = AppFlow.open(MainActivity.class).get();
        PopupWindow[] prompt = new PopupWindow[1];
        assertTrue(AppFlow.await(() -> (prompt[0] = shadowOf(main.getApplication()).getLatestPopupWindow()) != null && prompt[0].isShowing()));
        // The prompt is wider than its close icon, so its version line and update button can be read.
        View update = prompt[0].getContentView().findViewById(R.id.update_tv);
        assertTrue(update.getWidth() > 2 * prompt[0].getContentView().findViewById(R.id.close_iv).getWidth());
        update.performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void anExpiredSessionLogsOutToTheLoginScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> main = AppFlow.loggedIn("dan@example.com", "Secret123");
        // Twice in one run: the first main screen is destroyed after the first logout, as on a phone, and must not answer the second.
        for (int round = 0; round < 2; round++) {
            OwnServer.state.sessions.clear();
            String[] answer = new String[1];
            OwnRequestControl.getInstance().setUserCountry("US", new NetCall() {
                @Override
                public void success(String str) {
                    answer[0] = "success";
                }

                @Override
                public void failed(String str) {
                    answer[0] = str;
                }
            });
            AppFlow.await(() -> answer[0] != null);
            assertEquals("Not logged in", answer[0]);
            Activity login = AppFlow.open(Login2Activity.class).get();
            assertTrue(main.get().isFinishing());
            main.pause().stop().destroy();
            // While it lived, the old session's refused addx token may have asked for login once more.
            shadowOf(login.getApplication()).clearNextStartedActivities();
            AppFlow.logIn(login, "dan@example.com", "Secret123");
            main = AppFlow.open(MainActivity.class);
        }
    }
}
