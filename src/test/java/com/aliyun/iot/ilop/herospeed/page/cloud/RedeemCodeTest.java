package com.aliyun.iot.ilop.herospeed.page.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.code.GetRedeemCodeActivity;
import com.aliyun.iot.ilop.herospeed.utils.MD5Util;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

/** Redeem code: an addx camera's plan page (through its cloud intro) takes a code and its password. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    @Test
    public void anEmptyPasswordSendsNothingAndAValidCodeOpensThePlan() throws Exception {
        Activity main = AppFlow.loggedIn("red@example.com", "Secret123").get();
        // The server keeps the password as the MD5 the app sends.
        OwnServer.state.redeemCodes.put("CODE-1", new JSONObject().put("password", MD5Util.getMD5Encoding("4321")).put("c_id", "3-basic-30"));
        HomeBean.DeviceBean camera = CloudServiceTest.addxCamera("sn-red-1", "Garden", "sn-red-1");
        SkipActivityManage.startCloudPayActivity(main, camera);
        AppFlow.open(A4xDeviceCloudIntrdActivity.class).get().findViewById(R.id.toget).performClick();
        CloudServiceActivity plans = AppFlow.open(CloudServiceActivity.class).get();
        plans.findViewById(R.id.btn_exchange).performClick();
        Activity redeem = AppFlow.open(GetRedeemCodeActivity.class).get();
        ((EditText) redeem.findViewById(com.hs.smart.a4xlib.R.id.code)).setText("CODE-1");
        redeem.findViewById(R.id.get_now).performClick();
        // Nothing to wait for when nothing is sent: half a second for a request that would go out.
        for (int i = 0; i < 50; i++) {
            AppFlow.later(10);
            Thread.sleep(10);
        }
        assertTrue("no request without a password", OwnServer.state.redeemCodes.containsKey("CODE-1"));

        ((EditText) redeem.findViewById(R.id.pwd)).setText("4321");
        redeem.findViewById(R.id.get_now).performClick();
        assertTrue(AppFlow.await(redeem::isFinishing));
        CloudRoutes.Order order = OwnServer.state.orders.get(OwnServer.state.orders.size() - 1);
        assertEquals("sn-red-1", order.iotId);
        assertEquals("redeem", order.payWay);
        assertTrue(order.paid);
        // Back on the plan page, the redeemed plan shows as running.
        shadowOf(plans).receiveResult(redeem.getIntent(), shadowOf(redeem).getResultCode(), shadowOf(redeem).getResultIntent());
        TextView time = plans.findViewById(R.id.service_time_tv);
        assertTrue(AppFlow.await(() -> time.getText().toString().endsWith(plans.getString(com.hs.smart.a4xlib.R.string.a4x_cloud_detail_expiration_time))));
    }
}
