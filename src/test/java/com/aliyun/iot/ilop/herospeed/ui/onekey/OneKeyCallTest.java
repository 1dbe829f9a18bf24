package com.aliyun.iot.ilop.herospeed.ui.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.push.KeySpeakService;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.file.FileUtils;
import com.hs.smart.util.DeviceCaches;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;

/** Job: a doorbell's one-key call rings on the open app, showing the doorbell's last picture; the user answers (video on) and hangs up; a call the doorbell ends closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneKeyCallTest {

    static int callState(String iotId) {
        JSONObject touch = IoTCloud.state.homes.properties.get(iotId).optJSONObject("KeySpeekTouch");
        return touch == null ? 0 : touch.optJSONObject("value").optInt("isEnable");
    }

    /** From the app's start, signed in with the doorbell "Front door" at home and its call service running; the main screen. */
    static ActivityController<? extends Activity> withDoorbell(String user) throws Exception {
        String home = HomeApis.addHome("Home", "Hall");
        HomeApis.addDevice(home, IoTCloud.state.homes.rooms.get(0).getString("roomId"), "iot-door", "Front door", "pkDoor", "DEVICE");
        ActivityController<? extends Activity> main = AppFlow.loggedIn(user, "Secret123");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeySpeakService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(KeySpeakService.class, service).create().startCommand(0, 1);
        assertTrue(AppFlow.await(() -> !DeviceCaches.getInstance().mDeviceBeans.isEmpty()));
        return main;
    }

    /** The doorbell's button event with the action, pushed on the mobile channel; the clock runs until the app has handled it. */
    static void doorbell(int action, BooleanSupplier handled) throws InterruptedException {
        IoTCloud.push("/thing/events", "{\"identifier\":\"SpeekTouch\",\"iotId\":\"iot-door\",\"value\":{\"action\":" + action + "}}");
        assertTrue("doorbell " + action, AppFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return handled.getAsBoolean();
        }));
    }

    @Test
    public void anIncomingCallIsAnsweredAndHungUp() throws Exception {
        withDoorbell("cal@example.com");
        File picture = new File(FileUtils.getAndroidRootPath() + "/hsiot/deviceImg/iot-door.jpg");
        picture.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        doorbell(0, AppFlow::screenStarted);
        ActivityController<QuickConversationActivity> screen = AppFlow.open(QuickConversationActivity.class);
        QuickConversationActivity call = screen.get();
        TextView title = call.findViewById(com.ai.addxbase.R.id.title_tv);
        assertTrue(AppFlow.await(() -> "Front door".contentEquals(title.getText())));

        call.findViewById(R.id.answer_iv).performClick();
        assertTrue("video asked of the doorbell", AppFlow.await(() -> callState("iot-door") == 3));
        call.findViewById(R.id.hand_up_iv).performClick();
        assertTrue("hung up at the doorbell", AppFlow.await(() -> callState("iot-door") == 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
        screen.pause().stop().destroy();

        // The next call, showing the doorbell's last picture (checked here: no answer is due), is ended at the doorbell (action 1)
        // before anyone answers: its screen closes.
        doorbell(0, AppFlow::screenStarted);
        QuickConversationActivity second = AppFlow.open(QuickConversationActivity.class).get();
        ImageView preview = second.findViewById(R.id.preview_iv);
        assertTrue("the last picture, corners not cut off", AppFlow.await(() -> AppFlow.later(20) && preview.getDrawable() instanceof GlideBitmapDrawable
                && Color.alpha(((GlideBitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0)) == 255));
        doorbell(1, second::isFinishing);
    }
}
