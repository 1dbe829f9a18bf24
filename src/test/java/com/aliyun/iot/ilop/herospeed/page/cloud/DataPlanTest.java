/*
 * Exercises the 4G data plan page for a camera. The page loads its packages and the card status
 * from the server state, lists only the camera's 4G orders, and refuses a shared camera with a
 * toast. With Play Services available, a chosen package becomes a Google Play order that stays
 * unpaid when the flow is cancelled. Without them, an addx camera's package opens the web pay page
 * carrying its user serial number. A payment result page opened on its own is also checked to
 * finish at once with a tip.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.wxapi.WXPayEntryActivity;
import com.hs.smart.bean.HomeBean;

import android.webkit.WebView;

import com.aliyun.iot.ilop.herospeed.page.cloud.pay.PayActivity;
import com.aliyun.iot.ilop.herospeed.page.my.order.OrderActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

/** Buying a 4G data plan for a 4G camera, on the own-server stand-in's packages. */
@RunWith(RobolectricTestRunner.class)
public class DataPlanTest {

    @Test
    public void theDataPlanPageShowsTheCardThePackagesAndThe4gOrdersAndASharedCameraIsRefused() throws Exception {
        Activity main = AppFlow.loggedIn("lee@example.com", "Secret123").get();
        HomeBean.DeviceBean camera = new HomeBean.DeviceBean();
        camera.iotId = "iot-4g-1";
        camera.deviceName = "CAM4G1";
        // The flow plan is keyed by device name, not iotId. Card status 2 is expected to show as
        // the card_status_2 text on the status label.
        OwnServer.state.flowPlans.put("CAM4G1", new JSONObject().put("card_status", 2).put("iccid", "8986001"));

        NewPackagePaymentActivity.start(main, camera);
        Activity page = AppFlow.open(NewPackagePaymentActivity.class).get();
        // The server's two packages fill one row of three.
        RecyclerView packages = page.findViewById(R.id.content_recyclerview);
        assertTrue(AppFlow.await(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1));
        assertEquals(page.getString(com.hs.smart.a4xlib.R.string.card_status_2),
                ((android.widget.TextView) page.findViewById(R.id.lessDataNum)).getText().toString());

        // Its orders button lists the camera's 4G orders, not its cloud ones.
        String userId = OwnServer.state.accounts.get("lee@example.com").userId;
        // Two paid orders for the same camera: one for the first IoT card plan with commodity type
        // 2, and one event-recording order with type 1. Only one row may be listed.
        for (CloudRoutes.Order order : new CloudRoutes.Order[]{new CloudRoutes.Order(userId, "iot-4g-1", OwnServer.state.iotCardPlans.get(0), 2, 1, "google"),
                new CloudRoutes.Order(userId, "iot-4g-1", new JSONObject().put("commodity_name", "Event recording, 1 month"), 1, 1, "google")}) {
            order.paid = true;
            OwnServer.state.orders.add(order);
        }
        page.findViewById(R.id.topright).performClick();
        Activity orders = AppFlow.open(OrderActivity.class).get();
        RecyclerView list = orders.findViewById(R.id.orders_recycler_view);
        // Both the adapter count and the child count are checked, so the row is laid out before
        // its price is read.
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertTrue(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.order_price)).getText().toString().endsWith("9.90"));

        // Setting isShare on the same bean makes start refuse the camera before anything opens.
        camera.isShare = true;
        NewPackagePaymentActivity.start(main, camera);
        assertEquals(main.getString(R.string.addx_share_none), ShadowToast.getTextOfLatestToast());
        assertFalse(AppFlow.screenStarted());
    }

    @Test
    public void withPlayServicesADataPlanOrdersOnGooglePlayUnderItsCIdAndStaysUnpaidWhenTheFlowIsCancelled() throws Exception {
        Activity main = AppFlow.loggedIn("liv@example.com", "Secret123").get();
        HomeBean.DeviceBean camera = new HomeBean.DeviceBean();
        camera.iotId = "iot-4g-2";
        camera.deviceName = "CAM4G3";
        NewPackagePaymentActivity.start(main, camera);
        Activity page = AppFlow.open(NewPackagePaymentActivity.class).get();
        RecyclerView packages = page.findViewById(R.id.content_recyclerview);
        assertTrue(AppFlow.await(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1));
        // The toast count taken before buying lets the test show that starting the billing flow
        // raised no error toast.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.btn_open).performClick();
        CloudRoutes.Order[] order = new CloudRoutes.Order[1];
        // The lambda stores the first matching order into the one-slot array and reports whether
        // it found one.
        assertTrue(AppFlow.await(() -> OwnServer.state.orders.stream().filter(o -> o.iotId.equals("iot-4g-2")).findFirst().map(o -> order[0] = o).isPresent()));
        assertEquals("4g-10", order[0].plan.optString("c_id"));
        // Type 2 is the same commodity type as the 4G card order used in the first case.
        assertEquals(2, order[0].commodityType);
        // The billing flow starts (no "(259)" or "(261)" error toast) and the store answers cancelled.
        AppFlow.later(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(order[0].paid);
    }

    @Test
    public void withoutPlayServicesAnAddxCamerasDataPlanOpensThePayPalPageWithItsUserSn() throws Exception {
        // Static and shared across cases, hence the reset to SUCCESS in the finally block.
        GoogleApiAvailability.answer = ConnectionResult.SERVICE_MISSING;
        try {
            Activity main = AppFlow.loggedIn("lin@example.com", "Secret123").get();
            HomeBean.DeviceBean camera = CloudServiceTest.addxCamera("a4x-4g-1", "CAM4G2", "sn-4g-1");
            // This user serial number must appear as the last parameter of the pay address.
            camera.a4xData.setUserSn("usn-4g-1");
            NewPackagePaymentActivity.start(main, camera);
            Activity page = AppFlow.open(NewPackagePaymentActivity.class).get();
            // Pay does nothing until the first package is chosen (posted once the packages load).
            assertTrue(AppFlow.await(() -> {
                page.findViewById(R.id.btn_open).performClick();
                return AppFlow.screenStarted();
            }));
            WebView web = AppFlow.open(PayActivity.class).get().findViewById(R.id.web_view_pay);
            assertTrue(AppFlow.await(() -> shadowOf(web).getLastLoadedUrl() != null));
            // For an addx camera the iot_id parameter carries the serial number, not the iotId,
            // and user_sn closes the query.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(
                    "https://www\\.payserver\\.example/home/order/paypal\\?c_id=4g-10&app_id=1&iot_id=sn-4g-1&user_id=[^&]+&.*&user_sn=usn-4g-1"));
        } finally {
            GoogleApiAvailability.answer = ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void theWeChatPayResultPageTipsAndClosesWhenWeChatIsMissing() {
        // WeChat opens this page with the payment's result; on a phone without WeChat it only tips.
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The page finishes during setup itself, before any user action.
        assertTrue(result.isFinishing());
        assertEquals(result.getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typem), ShadowToast.getTextOfLatestToast());
    }
}
