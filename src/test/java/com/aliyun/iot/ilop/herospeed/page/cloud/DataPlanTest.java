package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.wxapi.WXPayEntryActivity;
import com.hs.smart.bean.HomeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.OwnServer;

/** Buying a 4G data plan for a 4G camera, on the own-server stand-in's packages. */
@RunWith(RobolectricTestRunner.class)
public class DataPlanTest {

    @Test
    public void theDataPlanPageShowsTheCardAndThePackagesAndASharedCameraIsRefused() throws Exception {
        Activity main = AppFlow.loggedIn("lee@example.com", "Secret123").get();
        HomeBean.DeviceBean camera = new HomeBean.DeviceBean();
        camera.iotId = "iot-4g-1";
        camera.deviceName = "CAM4G1";
        OwnServer.state.flowPlans.put("CAM4G1", new JSONObject().put("card_status", 2).put("iccid", "8986001"));

        NewPackagePaymentActivity.start(main, camera);
        Activity page = AppFlow.open(NewPackagePaymentActivity.class).get();
        // The server's two packages fill one row of three.
        RecyclerView packages = page.findViewById(R.id.content_recyclerview);
        assertTrue(AppFlow.await(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1));
        assertEquals(page.getString(com.hs.smart.a4xlib.R.string.card_status_2),
                ((android.widget.TextView) page.findViewById(R.id.lessDataNum)).getText().toString());

        camera.isShare = true;
        NewPackagePaymentActivity.start(main, camera);
        assertEquals(main.getString(R.string.addx_share_none), ShadowToast.getTextOfLatestToast());
        assertFalse(AppFlow.screenStarted());
    }

    @Test
    public void theWeChatPayResultPageTipsAndClosesWhenWeChatIsMissing() {
        // WeChat opens this page with the payment's result; on a phone without WeChat it only tips.
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(result.isFinishing());
        assertEquals(result.getString(com.hs.smart.a4xlib.R.string.cloud_order_pay_typem), ShadowToast.getTextOfLatestToast());
    }
}
