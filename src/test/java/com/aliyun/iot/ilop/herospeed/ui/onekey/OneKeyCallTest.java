package com.aliyun.iot.ilop.herospeed.ui.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.push.KeySpeakService;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.util.DeviceCaches;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: a doorbell's one-key call rings on the open app; the user answers (video on) and hangs up. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCallTest {

    private static int callState(String iotId) {
        JSONObject touch = IoTCloud.state.homes.properties.get(iotId).optJSONObject("KeySpeekTouch");
        return touch == null ? 0 : touch.optJSONObject("value").optInt("isEnable");
    }

    @Test
    public void anIncomingCallIsAnsweredAndHungUp() throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-door", "Front door", "pkDoor", "DEVICE");
        AppFlow.loggedIn("cal@example.com", "Secret123");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeySpeakService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(KeySpeakService.class, service).create().startCommand(0, 1);
        AppFlow.await(() -> !DeviceCaches.getInstance().mDeviceBeans.isEmpty());

        IoTCloud.push("/thing/events", "{\"identifier\":\"SpeekTouch\",\"iotId\":\"iot-door\",\"value\":{\"action\":0}}");
        QuickConversationActivity call = AppFlow.open(QuickConversationActivity.class).get();
        TextView title = call.findViewById(com.ai.addxbase.R.id.title_tv);
        assertTrue(AppFlow.await(() -> "Front door".contentEquals(title.getText())));

        call.findViewById(R.id.answer_iv).performClick();
        assertTrue("video asked of the doorbell", AppFlow.await(() -> callState("iot-door") == 3));
        call.findViewById(R.id.hand_up_iv).performClick();
        assertTrue("hung up at the doorbell", AppFlow.await(() -> callState("iot-door") == 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }
}
