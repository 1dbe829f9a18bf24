/*
 * Drives the custom alarm sound path through the shared recordAndSave helper. The helper feeds the
 * microphone silence and seeds the channel's detection parameters. It then walks from the channel
 * settings through detection config and the alarm sound page to the recording page. There it holds
 * the record button past the early countdown texts, saves and names the clip. The test case then
 * checks that NvrDevice got the name and a download URL built from the upload count, and that the
 * recording page finished.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRCustomAlarmRecordActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRDetectionConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.aliyun.NvrDevice;
import standin.ownserver.OwnServer;

/** A channel's own alarm sound: recorded, uploaded to the own server and set on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRCustomAlarmRecordTest {
    @Test
    public void recordedSoundIsUploadedAndSetOnTheNvr() throws Exception {
        NVRCustomAlarmRecordActivity record = recordAndSave("Bark");
        // The audio-alarm value appears only after the upload and the device write, so the name is
        // polled first.
        NVRSettingsTest.awaitEquals("Bark", () -> ((JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/audio-alarm", null)).getString("audioName"));
        JSONObject set = (JSONObject) NvrDevice.get("iot-ch-1", "/api/channel/audio-alarm", null);
        // The file number in the URL equals the number of uploads OwnServer holds, so the clip
        // must be the latest upload.
        assertEquals("https://statics.ownserver.example/audio/" + OwnServer.state.uploads.size() + ".pcm", set.getString("audioDownloadUrl"));
        // The recording page must finish after a successful save.
        assertTrue(AppFlow.await(record::isFinishing));
    }

    /** From the channel settings' detection row to the alarm sound: records two seconds and saves them under the name. */
    static NVRCustomAlarmRecordActivity recordAndSave(String soundName) throws Exception {
        // The microphone gives silence at its own pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping 20 ms per read keeps the reads from returning at once, so recording
                    // time passes as the countdown expects.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see that it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
                // Reports every requested byte as read without writing anything into data.
                return size;
            }
        });
        // The empty custom sound list and the empty schedule give the detection page a minimal
        // config to load.
        NvrDevice.put("iot-ch-1", "/api/channel/detection-channel-param", 0, new JSONObject().put("channel", 0)
                .put("alarmSoundType", 0).put("customAlarmSoundTypeList", new JSONArray()).put("schedTime", new JSONArray()));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.detection_container).performClick();
        NVRDetectionConfigActivity detection = AppFlow.open(NVRDetectionConfigActivity.class).get();
        // Waits for the loaded config before tapping the sound row.
        AppFlow.await(() -> detection.getMViewModel().getChannelDetectionConfig() != null);
        detection.findViewById(R.id.sound_and_light_ll).performClick();
        AppFlow.open(AlarmSoundActivity.class).get().findViewById(R.id.add_custom_sound).performClick();
        NVRCustomAlarmRecordActivity record = AppFlow.open(NVRCustomAlarmRecordActivity.class).get();

        View button = record.findViewById(R.id.record_btn);
        // The long click starts recording, which goes on until the ACTION_UP below.
        button.performLongClick();
        // Held until the countdown shows at least two seconds gone (or the recording's end), then let go.
        java.util.List<String> early = java.util.Arrays.asList("", record.getString(com.hs.smart.a4xlib.R.string.time_remaining, 15),
                record.getString(com.hs.smart.a4xlib.R.string.time_remaining, 14));
        // The empty text and the 15 and 14 seconds remaining texts count as too early. Any other
        // recording_tv text lets the hold end.
        assertTrue(AppFlow.await(() -> !early.contains(NVRSettingsTest.text(record, R.id.recording_tv))));
        // An ACTION_UP with zero times and coordinates ends the hold. No down event is sent,
        // because the long click began the press.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        NVRSettingsTest.fillAndSave(record);
        // The name dialog is found by its fragment tag, and requireView throws if it has no view
        // yet.
        View name = ((FragmentActivity) record).getSupportFragmentManager().findFragmentByTag("EditInputDialog").requireView();
        ((TextView) name.findViewById(com.hs.smart.a4xlib.R.id.tv_edit)).setText(soundName);
        name.findViewById(com.ai.addxbind.R.id.tv_confirm).performClick();
        // Returns right after confirming the name, so callers poll for the outcome.
        return record;
    }
}
