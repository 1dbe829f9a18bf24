/*
 * Covers the pages behind the my tab's account security entry, each test starting from a freshly
 * registered, logged-in account. The security helper opens AccountSerurityActivity, and the row
 * helper brings a list position into view before reading it. The tests use the operation log's
 * clearing and paged loading, the permission list's status texts, and the terminal-bind switch,
 * whose effect is checked in OwnServer's account record. They also use the background white-list
 * popup, whose target depends on which settings activities the Robolectric package manager can
 * resolve.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.security.AccountSerurityActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.OperateLogActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.PermissionDetailActivity;
import com.aliyun.iot.ilop.herospeed.page.my.security.PermissionListActivity;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.bean.OperateLogBean;
import com.hs.smart.iotplayers.db.OperateDBTable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ownserver.AccountRoutes;
import standin.ownserver.OwnServer;

/** My tab -> account security: the operation log, the permission pages and binding the account to this phone. */
@RunWith(RobolectricTestRunner.class)
public class SecurityPagesTest {

    /** The security page, opened from the my tab once logged in with a new account. */
    private static Activity security(String user) throws Exception {
        Activity main = AppFlow.loggedIn(user, "Secret123").get();
        // Index 3 is the my tab, where the account security row lives.
        AppFlow.tab(main, 3);
        main.findViewById(R.id.ll_account_security).performClick();
        return AppFlow.open(AccountSerurityActivity.class).get();
    }

    /** The row at the given position of a list, once it is laid out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A position off screen has no view holder until the list scrolls to it and lays it out.
        // Without the scroll, the wait below would never end.
        list.scrollToPosition(position);
        AppFlow.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theOperationLogShowsTheLoginAndIsCleared() throws Exception {
        // The log for a new account holds only its login.
        security("olg@example.com").findViewById(R.id.logcat_rl).performClick();
        Activity log = AppFlow.open(OperateLogActivity.class).get();
        RecyclerView list = log.findViewById(R.id.operate_recycler_view);
        // A date title, then the login.
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(log.getString(R.string.operate_log_login) + "olg@example.com",
                ((TextView) row(list, 1).findViewById(R.id.operate_content)).getText().toString());

        ((ViewGroup) log.findViewById(com.hs.smart.projectutils.R.id.title_layout)).getChildAt(5).performClick();
        // The title bar's sixth child opens a confirmation popup, and its sure button clears the
        // log.
        shadowOf(log.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.hs.smart.a4xlib.R.id.sure).performClick();
        // The list empties before the page shows its empty view: wait for both.
        AppFlow.await(() -> list.getAdapter().getItemCount() == 0 && log.findViewById(R.id.no_message_ll).getVisibility() == View.VISIBLE);
        // Repeated after the wait because the wait's own result is not checked, so a timeout fails
        // here on the exact value.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, log.findViewById(R.id.no_message_ll).getVisibility());
    }

    @Test
    public void pullingUpTheOperationLogAddsTheNextEntriesOnce() throws Exception {
        Activity security = security("olm@example.com");
        // Eleven entries besides the login: a page of ten, then two more.
        for (int i = 0; i < 11; i++) {
            // Type 2 and the current time put all eleven in one date group with the login.
            OperateLogBean entry = new OperateLogBean();
            entry.setType(2);
            entry.setTime(System.currentTimeMillis());
            entry.setContent("entry " + i);
            OperateDBTable.insert(entry);
        }
        security.findViewById(R.id.logcat_rl).performClick();
        Activity log = AppFlow.open(OperateLogActivity.class).get();
        RecyclerView list = log.findViewById(R.id.operate_recycler_view);
        // 11 items are the date title plus the first page of ten entries, so the twelfth entry is
        // not loaded yet.
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() == 11));
        // Scrolls to the last row so the list sits at its end, where a pull-up loads more.
        row(list, 10);
        SmartRefreshLayout layout = log.findViewById(R.id.operate_refresh_rl);
        // A drag from y=600 up to y=100 within 20 ms is the pull-up gesture that starts loading
        // the next page.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        // Loading must already be under way when the finger lifts, before anything is awaited.
        assertTrue(layout.isLoading());
        assertTrue(AppFlow.await(() -> !layout.isLoading()));
        // The date title and the twelve entries.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void thePermissionListShowsWhatIsGrantedAndExplainsEach() throws Exception {
        Activity security = security("prm@example.com");
        // Only the camera permission is granted, so row 3 shows open and row 4 does not.
        shadowOf(security.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        security.findViewById(R.id.permission_rl).performClick();
        RecyclerView list = AppFlow.open(PermissionListActivity.class).get().findViewById(R.id.permission_rv);
        View camera = row(list, 3);
        assertEquals(security.getString(com.hs.smart.a4xlib.R.string.open), ((TextView) camera.findViewById(R.id.permission_status)).getText().toString());
        // Row 4's permission is not granted, so its status shows ipc_video_permission_set.
        assertEquals(security.getString(com.hs.smart.a4xlib.R.string.ipc_video_permission_set),
                ((TextView) row(list, 4).findViewById(R.id.permission_status)).getText().toString());
        // Notifications are on for the app, so the notification row shows them as open.
        assertEquals(security.getString(com.hs.smart.a4xlib.R.string.open), ((TextView) row(list, 8).findViewById(R.id.permission_status)).getText().toString());
        // The detail page for row 3 is titled with permiss_detail_title_4.
        row(list, 3).findViewById(R.id.permission_detail_ll).performClick();
        Activity detail = AppFlow.open(PermissionDetailActivity.class).get();
        assertEquals(detail.getString(com.hs.smart.a4xlib.R.string.permiss_detail_title_4), ((TextView) detail.findViewById(R.id.permiss_title)).getText().toString());
    }

    @Test
    public void thePhoneIsBoundToTheAccountAndUnbound() throws Exception {
        Activity security = security("bnd@example.com");
        CompoundButton bind = security.findViewById(R.id.bind_switch);
        // Pressed before it is checked, so the change arrives as a tap would leave it, not as a
        // bare programmatic change.
        bind.setPressed(true);
        bind.setChecked(true);
        // A one-element array lets the lambda hand the popup it found back out, since a captured
        // local must be effectively final.
        PopupWindow[] tip = new PopupWindow[1];
        assertTrue(AppFlow.await(() -> (tip[0] = shadowOf(security.getApplication()).getLatestPopupWindow()) != null && tip[0].isShowing()));
        assertEquals(security.getString(com.hs.smart.a4xlib.R.string.other_device_tips),
                ((TextView) tip[0].getContentView().findViewById(com.hs.smart.a4xlib.R.id.pop_title)).getText().toString());
        AccountRoutes.Account account = OwnServer.state.accounts.get("bnd@example.com");
        // Binding stores this phone's id from UserUtil.getOnlyAndroidId on the server's account
        // and sets checkImei to 1.
        assertEquals(UserUtil.getOnlyAndroidId(), account.boundImei);
        assertEquals(1, account.checkImei);
        bind.setChecked(false);
        // Unbinding is seen first in the login handler's cached user info. After that, the
        // server's bound id is the empty string.
        assertTrue(AppFlow.await(() -> !LoginHandler.getInstance().getMyUserInfo().isTerminalBind()));
        assertEquals("", account.boundImei);
    }

    @Test
    public void theBackgroundWhiteListLeadsToThePhonesSettingsPage() throws Exception {
        Activity security = security("wht@example.com");
        // A phone without a known background page: the app's details page.
        security.findViewById(R.id.back_rl).performClick();
        // No activity answers the battery-optimisation request yet, so the popup shows the general
        // content and sure opens the app's details page for this package.
        View pop = shadowOf(security.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(security.getString(com.hs.smart.a4xlib.R.string.white_list_content_define), ((TextView) pop.findViewById(R.id.app_setting_content)).getText().toString());
        pop.findViewById(R.id.app_setting_sure).performClick();
        assertTrue(AppFlow.screenStarted());
        Intent next = shadowOf(security.getApplication()).getNextStartedActivity();
        // Compares action and data in one string, for example the details-settings action followed
        // by " package:" and the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + security.getPackageName(), next.getAction() + " " + next.getDataString());

        // A phone with the battery-optimisation exemption page: that page.
        ComponentName doze = new ComponentName("com.android.settings", "com.android.settings.Doze");
        // The filter matches the battery-optimisation request with a package data scheme.
        // Registering it for a settings activity makes that request resolvable.
        IntentFilter filter = new IntentFilter(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(security.getPackageManager()).addActivityIfNotPresent(doze);
        shadowOf(security.getPackageManager()).addIntentFilterForActivity(doze, filter);
        // The same row now finds a resolvable page, so the popup takes the doze title.
        security.findViewById(R.id.back_rl).performClick();
        pop = shadowOf(security.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(security.getString(com.hs.smart.a4xlib.R.string.white_list_title_doze), ((TextView) pop.findViewById(R.id.app_setting_title)).getText().toString());
        pop.findViewById(R.id.app_setting_sure).performClick();
        assertTrue(AppFlow.screenStarted());
        // Sure now starts the battery-optimisation request rather than the details page.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(security.getApplication()).getNextStartedActivity().getAction());
    }
}
