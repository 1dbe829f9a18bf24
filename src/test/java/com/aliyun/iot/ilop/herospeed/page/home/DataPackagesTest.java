/*
 * Checks the data package page of a 4G camera, whose two tabs are filled from the account's orders
 * on the own server. The order helper puts paid orders straight into OwnServer.state, and
 * PackageListActivity.start opens the page for a DeviceBean built by hand. The rows helper reads
 * each tab's list into one string for comparison. An order whose end time is still ahead is
 * expected on the first tab as in use, and one that has ended on the second tab as used.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.packageList.PackageListActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

/**
 * A 4G camera's data packages: the plan in use on the available tab, the plan that ran out
 * on the unavailable tab, from the account's own-server orders (the 4G page's link to this screen is
 * checked in CameraSettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DataPackagesTest {

    private static void order(String user, String iotId, int months, long endTime) throws Exception {
        // The user must already exist in OwnServer.state.accounts, because the userId is read from
        // that entry. The service cycle is the month count and the life cycle is 30 days per
        // month, so 12 months gives 360.
        CloudRoutes.Order o = new CloudRoutes.Order(OwnServer.state.accounts.get(user).userId, iotId,
                new JSONObject().put("commodity_name", months + " months").put("service_cycle", months).put("life_cycle", 30 * months), 2, 1, "google");
        o.paid = true;
        // endTime is in seconds, like the caller's now.
        o.endTime = endTime;
        OwnServer.state.orders.add(o);
    }

    /** The package names (service/life cycle) and button texts the tab's list shows. */
    private static String rows(Fragment tab) {
        // Only the rows the RecyclerView has attached are read. Each row adds its name, a space,
        // the button text and ';', and an empty list gives "".
        RecyclerView list = tab.getView().findViewById(R.id.orders_recycler_view);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(((TextView) list.getChildAt(i).findViewById(R.id.package_name)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.package_button)).getText()).append(';');
        }
        return b.toString();
    }

    @Test
    public void thePlanInUseIsAvailableAndTheOneRunOutIsNot() throws Exception {
        // Devices left from earlier tests are cleared first. The camera then goes into the most
        // recently added room.
        IoTCloud.state.homes.devices.clear();
        String home = HomeApis.addHome("Farm", "Barn");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(IoTCloud.state.homes.rooms.size() - 1).getString("roomId"),
                "iot-pk-1", "PK4G1", "pk-cam", "DEVICE");
        // This blocks until the main screen is open for the signed-in account.
        Activity main = AppFlow.loggedIn("pia@example.com", "Secret123").get();
        // In seconds since the epoch: the 1-month order ends a day from now (in use), and the
        // 12-month order ended a day ago (used).
        long now = System.currentTimeMillis() / 1000;
        order("pia@example.com", "iot-pk-1", 1, now + 86400);
        order("pia@example.com", "iot-pk-1", 12, now - 86400);
        HomeBean.DeviceBean camera = new HomeBean.DeviceBean();
        camera.iotId = "iot-pk-1";
        camera.deviceName = "PK4G1";

        // The page is started directly from the main screen for this bean, with no home list in
        // between.
        PackageListActivity.start(main, camera);
        FragmentActivity page = AppFlow.open(PackageListActivity.class).get();
        java.util.List<Fragment> tabs = page.getSupportFragmentManager().getFragments();
        // One fragment is expected per tab: available and unavailable.
        assertEquals(2, tabs.size());
        String using = page.getString(com.hs.smart.a4xlib.R.string.using);
        String used = page.getString(com.hs.smart.a4xlib.R.string.used);
        // The current rows are passed as the failure message, so a mismatch shows what the tab
        // actually listed. 1/30 is the 1-month order's service and life cycle.
        assertTrue(rows(tabs.get(0)), AppFlow.await(() -> ("1/30 " + using + ";").equals(rows(tabs.get(0)))));
        assertTrue(rows(tabs.get(1)), AppFlow.await(() -> ("12/360 " + used + ";").equals(rows(tabs.get(1)))));
    }

    /** Pulling up on a tab that lists no order ends the load at once and the list stays empty. */
    @Test
    public void pullingUpOnAnEmptyTabEndsTheLoad() throws Exception {
        // No order in this test names iot-pk-none, so both tabs start empty.
        Activity main = AppFlow.loggedIn("quin@example.com", "Secret123").get();
        HomeBean.DeviceBean camera = new HomeBean.DeviceBean();
        camera.iotId = "iot-pk-none";
        camera.deviceName = "PK4G9";

        PackageListActivity.start(main, camera);
        FragmentActivity page = AppFlow.open(PackageListActivity.class).get();
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            com.scwang.smartrefresh.layout.SmartRefreshLayout layout = tab.getView().findViewById(R.id.refresh_rl);
            // A press low on the layout followed 20 ms later by a release 500 px higher makes an
            // upward pull, which starts the layout's load-more.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
            // With nothing to load, the loading state is expected to end, and the list stays
            // empty.
            assertTrue(AppFlow.await(() -> !layout.isLoading()));
            assertEquals("", rows(tab));
        }
    }
}
