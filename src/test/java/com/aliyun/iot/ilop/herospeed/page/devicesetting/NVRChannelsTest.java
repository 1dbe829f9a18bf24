/*
 * Covers two flows from the NVR settings page, both of which pick channels by their names, Door
 * and Yard. The first checks that the selection page refuses to leave zero channels. It also
 * checks that the chosen set is saved as the ChannelSelect property on IoTCloud. The second shares
 * one channel by QR code and reads the device list the server stored with the code.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.NVR;
import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.tapCheckBox;
import static com.aliyun.iot.ilop.herospeed.page.devicesetting.NVRSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.ChannelSelectionActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.my.share.ShareByQRCodeActivity;
import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.IoTCloud;

/** The NVR's channels shown on it and shared by QR code, from its settings, on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRChannelsTest {
    @Test
    public void channelsShownAndSharedByQrCode() throws Exception {
        Activity settings = NVRSettingsTest.nvrSettings();
        settings.findViewById(R.id.channel_select_ll).performClick();
        Activity shown = AppFlow.open(DeviceChannelSelectionActivity.class).get();
        tapCheckBox(shown, "Door");
        // Unticking Door alone must bring up the at_least_one_channel toast, so Door has to be the
        // only channel ticked at the start.
        assertEquals(shown.getString(R.string.at_least_one_channel), ShadowToast.getTextOfLatestToast());
        tapCheckBox(shown, "Yard");
        // Yard is ticked before Door is cleared, so at least one channel stays selected
        // throughout.
        tapCheckBox(shown, "Door");
        shown.findViewById(R.id.save_btn).performClick();
        // Channel 0 must end up unselected and channel 1 selected. Comparing the string form fixes
        // the key order too.
        NVRSettingsTest.awaitEquals("[{\"isSelect\":0,\"channelNo\":0},{\"isSelect\":1,\"channelNo\":1}]",
                () -> IoTCloud.state.homes.properties.get(NVR).getJSONObject("ChannelSelect").get("value").toString());

        settings.findViewById(R.id.shared_user_ll).performClick();
        Activity share = AppFlow.open(ChannelSelectionActivity.class).get();
        tapCheckBox(share, "Yard");
        share.findViewById(R.id.share).performClick();
        Activity qr = AppFlow.open(ShareByQRCodeActivity.class).get();
        // The server keeps the code before its answer reaches the screen, where the expiry replaces the layout's placeholder.
        String until = qr.getString(com.hs.smart.a4xlib.R.string.share_by_qr_title2, "");
        // Only the start of the text is compared, because the expiry follows the title part that
        // is formatted with an empty argument.
        assertTrue(AppFlow.await(() -> text(qr, R.id.invalid_time).startsWith(until)));
        // Reads the first stored code, so this case expects the map to hold just the one made
        // here.
        String shared = IoTCloud.state.homes.shareQrCodes.values().iterator().next().toString();
        // The list must hold exactly two ids, each either the NVR or iot-ch-1, and the channel id
        // must be among them.
        assertTrue(shared, shared.matches("\\[\"(" + NVR + "|iot-ch-1)\",\"(" + NVR + "|iot-ch-1)\"]") && shared.contains("ch-1"));
    }
}
