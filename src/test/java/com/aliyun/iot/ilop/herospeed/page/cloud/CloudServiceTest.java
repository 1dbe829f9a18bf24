/*
 * Follows a user's path to buying a cloud plan: a device's cloud entry opens an intro page, whose
 * get button opens the plan list, and the open helper waits there until plans load. One case has a
 * free trial activate and then guard a second purchase with a popup. Another sends a paid plan to
 * Google Play billing, where it stays unpaid, and a third sends it to a web pay page when Play
 * Services are reported missing. In the last case an empty catalogue makes buy do nothing. Orders
 * are checked in the server state's order list, looked up by iotId.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.PayActivity;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.hs.smart.bean.HomeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

/** Buy a cloud plan: the plan page a device's cloud entry opens, on the own-server stand-in's plans. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    /**
     * A minimal device with only an iotId and a fixed name. It is not marked as addx, so its cloud
     * entry leads to OwnDeviceCloudIntrdActivity.
     */
    private static HomeBean.DeviceBean camera(String iotId) {
        HomeBean.DeviceBean device = new HomeBean.DeviceBean();
        device.iotId = iotId;
        device.deviceName = "Porch";
        return device;
    }

    /** An addx camera as the home lists it: its iotId, name and the addx serial number. */
    static HomeBean.DeviceBean addxCamera(String iotId, String name, String serialNumber) {
        HomeBean.DeviceBean device = camera(iotId);
        device.deviceName = name;
        // The addx flag and an addx bean carrying the serial number send this device's cloud entry
        // to A4xDeviceCloudIntrdActivity instead, as the empty-catalogue case shows.
        device.isA4xData = true;
        device.a4xData = new com.ai.addx.model.DeviceBean();
        device.a4xData.setSerialNumber(serialNumber);
        return device;
    }

    /** As a user gets there: the device's cloud entry, the intro page (no plan yet), then its button. */
    private static CloudServiceActivity open(Activity host, HomeBean.DeviceBean device) throws Exception {
        SkipActivityManage.startCloudPayActivity(host, device);
        Activity intro = AppFlow.open(OwnDeviceCloudIntrdActivity.class).get();
        intro.findViewById(R.id.toget).performClick();
        CloudServiceActivity page = AppFlow.open(CloudServiceActivity.class).get();
        RecyclerView plans = page.findViewById(R.id.package_list_rv);
        // Returns only once the plan list has at least one row, so callers can tap rows and buy
        // straight away.
        await(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);
        return page;
    }

    /**
     * A linear search that returns the first server order with this iotId, or null while none has
     * been placed; callers poll it inside await.
     */
    private static CloudRoutes.Order order(String iotId) {
        for (CloudRoutes.Order o : OwnServer.state.orders) {
            if (o.iotId.equals(iotId)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void freePlanOpensThenAValidPlanAsksBeforeBuyingAgain() throws Exception {
        OwnServer.start();
        CloudServiceActivity page = open(Robolectric.buildActivity(Activity.class).setup().get(), camera("cloud-free-1"));

        // The first plan row (the 7-day trial) is selected; Buy opens it for free.
        page.findViewById(R.id.btn_buy).performClick();
        // Both conditions are polled together because the order can appear before it is marked
        // paid.
        await(() -> order("cloud-free-1") != null && order("cloud-free-1").paid);
        assertEquals("free", order("cloud-free-1").payWay);
        TextView time = page.findViewById(R.id.service_time_tv);
        await(() -> time.getText().toString().contains(
                page.getString(com.hs.smart.a4xlib.R.string.a4x_cloud_detail_expiration_time)));

        // While that plan runs, Buy asks for confirmation first and orders nothing yet.
        int orders = OwnServer.state.orders.size();
        // The order count taken just before this tap lets the test prove that the second tap
        // placed no order.
        page.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a popup window, so it is read from the application's shadow rather
        // than from the activity's dialogs.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(orders, OwnServer.state.orders.size());
    }

    @Test
    public void aPaidPlanOrdersOnGooglePlayAndStaysUnpaidWhenTheStoreAnswersUnpaid() throws Exception {
        Activity main = AppFlow.loggedIn("pat@example.com", "Secret123").get();
        CloudServiceActivity page = open(main, camera("cloud-paid-1"));
        buyThirdPlan(page);
        await(() -> order("cloud-paid-1") != null);
        assertEquals("google", order("cloud-paid-1").payWay);
        // Idling the main looper lets the store's unpaid answer be handled before paid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(order("cloud-paid-1").paid);
        // The plan id ending in -e30 ties the order to the third row that buyThirdPlan picked.
        assertTrue(order("cloud-paid-1").plan.optString("c_id").endsWith("-e30"));
    }

    @Test
    public void withoutPlayServicesAPaidPlanOpensThePayPalPageForItAndOrdersNothing() throws Exception {
        // GoogleApiAvailability.answer is static and outlives this case, so the finally block
        // restores SUCCESS; without that, later cases would also see Play Services as missing.
        GoogleApiAvailability.answer = ConnectionResult.SERVICE_MISSING;
        try {
            Activity main = AppFlow.loggedIn("pam@example.com", "Secret123").get();
            buyThirdPlan(open(main, camera("cloud-paypal-1")));
            Activity pay = AppFlow.open(PayActivity.class).get();
            WebView web = pay.findViewById(R.id.web_view_pay);
            // The web view loads its address asynchronously, so the test waits for any URL before
            // matching it.
            await(() -> shadowOf(web).getLastLoadedUrl() != null);
            // The pattern pins the plan id to one ending in -e30, the app id to 1 and the iot_id
            // to this device's iotId, and it requires a user id followed by further query
            // parameters.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(
                    "https://www\\.payserver\\.example/home/order/paypal\\?c_id=[^&]*-e30&app_id=1&iot_id=cloud-paypal-1&user_id=[^&]+&.*"));
            assertNull(order("cloud-paypal-1"));
        } finally {
            GoogleApiAvailability.answer = ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void withNoPlanOnOfferBuyDoesNothingAndTheDetailsIntroOffersNoButton() throws Exception {
        OwnServer.start();
        // Map.put returns the previous value, so catalogue keeps the original entry for key 3
        // while key 3 is replaced by empty event and stream arrays.
        org.json.JSONObject catalogue = OwnServer.state.cloudPlans.put(3,
                new org.json.JSONObject().put("event", new org.json.JSONArray()).put("stream", new org.json.JSONArray()));
        try {
            HomeBean.DeviceBean camera = addxCamera("a4x-none-1", "Porch", "sn-none-1");
            SkipActivityManage.startCloudPayActivity(Robolectric.buildActivity(Activity.class).setup().get(), camera);
            AppFlow.open(A4xDeviceCloudIntrdActivity.class).get().findViewById(R.id.toget).performClick();
            CloudServiceActivity page = AppFlow.open(CloudServiceActivity.class).get();
            // Buy gets its action once the (empty) catalogue has loaded; no plan is selected.
            await(() -> page.findViewById(R.id.btn_buy).hasOnClickListeners());
            page.findViewById(R.id.btn_buy).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(AppFlow.screenStarted());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

            // The plan details' link opens the addx intro for no device: it offers no button.
            page.findViewById(R.id.tv_more_detail).performClick();
            assertEquals(android.view.View.GONE, AppFlow.open(A4xDeviceCloudIntrdActivity.class).get().findViewById(R.id.toget).getVisibility());
        } finally {
            // Restores the original catalogue even when an assertion fails, because the server
            // state outlives the case.
            OwnServer.state.cloudPlans.put(3, catalogue);
        }
    }

    /** Picks the third plan row (a paid 30-day plan) and taps Buy. */
    private static void buyThirdPlan(CloudServiceActivity page) throws InterruptedException {
        RecyclerView plans = page.findViewById(R.id.package_list_rv);
        // Position 2 is the third row. Scrolling first makes RecyclerView bind it, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        plans.scrollToPosition(2);
        await(() -> plans.findViewHolderForAdapterPosition(2) != null);
        // The click goes to the row's container view rather than to itemView, since that is where
        // the selection is made.
        plans.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        page.findViewById(R.id.btn_buy).performClick();
    }

    /**
     * Wraps AppFlow.await so that a timeout fails the test with a message instead of passing
     * unnoticed as a false result.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("condition not met in time", AppFlow.await(condition));
    }
}
