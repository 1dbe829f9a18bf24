package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRCustomAlarmRecordActivity;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRDetectionConfigActivity;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A custom alarm sound (issue 4 job 3): recorded on the channel's alarm sound screen, uploaded, and set on the stand-in NVR. */
@RunWith(RobolectricTestRunner.class)
public class NVRCustomAlarmSoundTest {
    @Test
    public void aRecordedSoundIsUploadedAndSetOnTheNvr() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone gives 8000 16-bit samples a second (the rate the record screen asks for).
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        standin.aliyun.NvrDevice.put("iot-ch-1", "/api/channel/detection-channel-param", 0, new JSONObject().put("channel", 0)
                .put("alarmSoundEnable", true).put("motionEnable", true).put("schedTime", new JSONArray())
                .put("customAlarmSoundTypeList", new JSONArray()));
        Activity channel = NVRSettingsTest.channelSettings();
        channel.findViewById(R.id.detection_container).performClick();
        Activity detection = AppFlow.open(NVRDetectionConfigActivity.class).get();
        // The row opens the sound screen once the channel's config has arrived (the home's permission requests are passed over).
        assertTrue(AppFlow.await(() -> {
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next == null) {
                detection.findViewById(R.id.sound_and_light_ll).performClick();
            } else if (next.getComponent() == null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        }));
        Activity sound = AppFlow.open(AlarmSoundActivity.class).get();
        sound.findViewById(R.id.add_custom_sound).performClick();
        Activity record = AppFlow.open(NVRCustomAlarmRecordActivity.class).get();

        // The record button is held down until two seconds of sound are recorded, then let go.
        View button = record.findViewById(R.id.record_btn);
        long down = SystemClock.uptimeMillis();
        button.performLongClick();
        java.io.File dir = record.getExternalCacheDir();
        assertTrue(AppFlow.await(() -> {
            java.io.File[] pcm = dir.listFiles((d, name) -> name.endsWith(".pcm"));
            return pcm != null && pcm.length == 1 && pcm[0].length() >= 2 * 16000;
        }));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

        // Save asks for the sound's name.
        ((android.view.ViewGroup) record.findViewById(com.hs.smart.projectutils.R.id.title_layout)).getChildAt(5).performClick();
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) record).getSupportFragmentManager();
        assertTrue(AppFlow.await(() -> fragments.findFragmentByTag("EditInputDialog") != null
                && fragments.findFragmentByTag("EditInputDialog").getView() != null));
        View dialog = fragments.findFragmentByTag("EditInputDialog").getView();
        ((EditText) dialog.findViewById(com.hs.smart.a4xlib.R.id.tv_edit)).setText("Bark");
        dialog.findViewById(com.ai.addxbind.R.id.tv_confirm).performClick();
        assertTrue("custom sound set on the NVR", AppFlow.await(() -> {
            Object set = standin.aliyun.NvrDevice.get("iot-ch-1", "/api/channel/audio-alarm", null);
            return set instanceof JSONObject && "Bark".equals(((JSONObject) set).optString("audioName"))
                    && ((JSONObject) set).optString("audioDownloadUrl").startsWith("https://statics.ownserver.example/audio/");
        }));
        assertTrue(AppFlow.await(record::isFinishing));
    }
}
