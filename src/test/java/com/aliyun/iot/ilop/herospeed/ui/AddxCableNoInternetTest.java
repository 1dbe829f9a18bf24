package com.aliyun.iot.ilop.herospeed.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbind.R;
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher;
import com.ai.addxbind.devicebind.ui.BindCameraNextActivity;
import com.ai.addxbind.devicebind.ui.CableGuideActivity;
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity;
import com.ai.addxbind.devicebind.ui.OtherErrorActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.addx.NearbyCamera;

/**
 * Job (cable over Bluetooth): a camera heard over Bluetooth has a network cable in but no internet; the cable guide waits
 * for its internet, and when it never comes the help page opens, whose "problem" link leads to the error guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddxCableNoInternetTest {

    @Test
    public void aCableWithoutInternetEndsAtTheHelpPage() throws Exception {
        Activity search = AddxBluetoothBindTest.searchPage();
        AddxBluetoothBindTest.advertise(new NearbyCamera("U-88", "SN-88", "Garden"), DeviceSearcher.FLAG_CABLE);
        RecyclerView list = search.findViewById(R.id.rv_devices);
        assertTrue("camera listed", AppFlow.await(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();

        AppFlow.open(CableWireChooseActivity.class).get().findViewById(R.id.cable_title_root).performClick();
        CableGuideActivity guide = AppFlow.open(CableGuideActivity.class).get();
        ((MaterialCheckBox) guide.findViewById(R.id.ensure_cable_connected_cb)).setChecked(true);
        guide.findViewById(R.id.tv_next).performClick();
        // the guide looks for the camera with internet for fifty seconds
        AppFlow.await(() -> AppFlow.later(5000) && AppFlow.screenStarted());
        Activity help = AppFlow.open(BindCameraNextActivity.class).get();
        help.findViewById(R.id.have_problem).performClick();
        AppFlow.open(OtherErrorActivity.class);
    }
}
