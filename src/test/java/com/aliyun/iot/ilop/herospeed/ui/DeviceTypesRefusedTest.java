/*
 * Overrides the device-model-pictures route so OwnServer answers with code 5001 and a message,
 * then opens the type screen from home. The test expects the server's message as a toast and the
 * type list to be left without an adapter.
 */
package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.ownserver.AccountRoutes;
import standin.ownserver.OwnServer;

/** Check (pick the device type): when the server refuses the device-type list, the screen shows its message and offers no type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTypesRefusedTest {

    @Test
    public void aRefusedTypeListSaysWhy() throws Exception {
        OwnServer.start();
        // The route is set before fromHome, so the screen's first request already gets the
        // refusal.
        OwnServer.route("/common/device/get-device-model-pictures", call -> AccountRoutes.fail(5001, "Device types are unavailable"));
        AddForSelectDeviceTypeActivity types = AddDeviceTestSupport.fromHome("typ@example.com");
        // The toast text must be exactly the message the server sent.
        assertTrue(AppFlow.await(() -> "Device types are unavailable".equals(ShadowToast.getTextOfLatestToast())));
        RecyclerView list = types.findViewById(R.id.deviceTypeRecycle);
        // A null adapter means no type was ever listed.
        assertNull(list.getAdapter());
    }
}
