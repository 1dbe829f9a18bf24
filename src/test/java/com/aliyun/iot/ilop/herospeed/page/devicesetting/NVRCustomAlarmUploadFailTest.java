/*
 * Makes OwnServer answer the audio upload route with a failure and records through
 * NVRCustomAlarmRecordTest.recordAndSave. It then checks for the failure toast, checks that
 * NvrDevice has no audio alarm stored, and checks that the page stays open.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.NvrDevice;
import standin.ownserver.AccountRoutes;
import standin.ownserver.OwnServer;

/** A channel's own alarm sound that the own server refuses: the user is told, the NVR gets nothing. */
@RunWith(RobolectricTestRunner.class)
public class NVRCustomAlarmUploadFailTest {
    @Test
    public void aRefusedUploadSaysSoAndSetsNothing() throws Exception {
        // The route is replaced before recording, so the upload made after the naming step inside
        // recordAndSave meets the failure.
        OwnServer.route("/common/audio/upload-file", call -> AccountRoutes.fail(1, "Storage full"));
        Activity record = NVRCustomAlarmRecordTest.recordAndSave("Bark");
        NVRSettingsTest.awaitEquals(record.getString(com.ai.addxbase.R.string.uploaded_fail), ShadowToast::getTextOfLatestToast);
        // Checked once, after the toast: null means no audio-alarm value was ever put.
        assertNull(NvrDevice.get("iot-ch-1", "/api/channel/audio-alarm", null));
        assertFalse(record.isFinishing());
    }
}
