/*
 * Tests the home tab's device list after sign-in: what tapping a card does, what a card shows in
 * large and small mode, how room names are refused, the customer-service button, and reloading an
 * empty home. Each test seeds devices and properties through HomeApis or OwnServer.state and opens
 * MainActivity with openHome. It then finds cards with AppFlow.cardOf and polls DeviceCaches or
 * the views, since answers arrive off the main thread. Tests that check large-mode details set the
 * pic_mode_key toggle in StringCache before opening the home.
 */
package com.aliyun.iot.ilop.herospeed.page.home;

import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.homeId;
import static com.aliyun.iot.ilop.herospeed.page.home.HomeAndSettingsTest.roomId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.util.DeviceCaches;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aliyun.HomeApis;

/** The home tab's device list, from the signed-in app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Before
    public void signedIn() throws Exception {
        HomeAndSettingsTest.signIn();
    }

    @Test
    public void aSleepingCameraTappedSaysToWakeItInsteadOfOpeningThePreview() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-sleep", "Sleepy camera", "pk-cam", "DEVICE");
        // deviceStatus 1 marks the camera as asleep, which is what the tap below should react to.
        HomeApis.setProperty("iot-sleep", "WakeUpControl", new JSONObject("{isSupport:1,deviceStatus:1,wakeUpAction:0}"));
        Activity main = HomeAndSettingsTest.openHome();
        View[] card = new View[1];
        // The card is stored in an array so the lambda can assign it. The wait also covers the
        // camera's properties, which decide what a tap does.
        HomeAndSettingsTest.await("camera listed with its properties", () -> DeviceCaches.getInstance().getDeviceProperties("iot-sleep") != null
                && (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Sleepy camera", R.id.device_cv)) != null);
        // Drains every activity started so far, so the null check after the tap sees only what the
        // tap itself started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        card[0].performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Instead of opening the preview, the tap should toast addx_camera_wakeup_click.
        assertEquals(main.getString(com.hs.smart.a4xlib.R.string.addx_camera_wakeup_click), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A camera a friend shares is listed (the shared list paged after the home's own) and, in large mode, offers no playback. */
    @Test
    public void aCameraSharedWithTheAccountIsListedWithoutPlayback() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-own", "Own camera", "pk-cam", "DEVICE");
        // A null home and room add the device outside the home, and the app is expected to list it
        // as shared.
        HomeApis.addDevice(null, null, "iot-friend", "Friend camera", "pk-cam", "DEVICE");
        // Turns on large mode, where the playback button is part of the card.
        com.aliyun.iot.ilop.herospeed.utils.StringCache.getInstance().addToggleState("pic_mode_key", true);
        Activity main = HomeAndSettingsTest.openHome();
        View[] cards = new View[2];
        HomeAndSettingsTest.await("both cameras listed", () -> (cards[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Own camera", R.id.device_cv)) != null
                && (cards[1] = AppFlow.cardOf(main.getWindow().getDecorView(), "Friend camera", R.id.device_cv)) != null);
        assertTrue(DeviceCaches.getInstance().mDeviceBeans.stream().anyMatch(d -> "iot-friend".equals(d.iotId) && d.isShare));
        assertEquals(View.VISIBLE, cards[0].findViewById(R.id.playback_ll).getVisibility());
        // The own camera offers playback, while the shared one hides it.
        assertEquals(View.GONE, cards[1].findViewById(R.id.playback_ll).getVisibility());
    }

    /** In large mode a camera that reports no battery shows no battery icon. */
    @Test
    public void aCameraWithoutBatteryShowsNoBatteryIcon() throws Exception {
        HomeApis.addDevice(homeId, roomId, "iot-mains", "Mains camera", "pk-cam", "DEVICE");
        com.aliyun.iot.ilop.herospeed.utils.StringCache.getInstance().addToggleState("pic_mode_key", true);
        Activity main = HomeAndSettingsTest.openHome();
        View[] card = new View[1];
        HomeAndSettingsTest.await("camera listed", () -> (card[0] = AppFlow.cardOf(main.getWindow().getDecorView(), "Mains camera", R.id.device_cv)) != null);
        assertEquals(View.GONE, card[0].findViewById(R.id.device_electricity_iv).getVisibility());
    }

    /** One camera's span in its room's grid: 2 is a full row (large mode), 1 half a row (small mode). */
    private static int span(Activity main) {
        androidx.recyclerview.widget.RecyclerView devices = (androidx.recyclerview.widget.RecyclerView)
                HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.room_item_rv, null);
        // Gives 0 while the grid is not shown. Only position 0 is asked, so the result is the
        // first card's span.
        return devices == null ? 0 : ((androidx.recyclerview.widget.GridLayoutManager) devices.getLayoutManager()).getSpanSizeLookup().getSpanSize(0);
    }

    @Test
    public void theCamerasPictureComesFromTheOwnServerAndTheModeButtonHalvesTheRows() throws Exception {
        // dp_id 77 links these picture URLs to the device name DOME0001 through devicePictures.
        standin.ownserver.OwnServer.state.deviceTypes.add(new JSONObject().put("dp_id", "77").put("device_model", "Dome")
                .put("small", "https://pics.example/dome-small.png").put("large", "https://pics.example/dome-large.png"));
        standin.ownserver.OwnServer.state.devicePictures.put("DOME0001", "77");
        HomeApis.addDevice(homeId, roomId, "iot-dome", "DOME0001", "pk-cam", "DEVICE");
        Activity main = HomeAndSettingsTest.openHome();
        HomeAndSettingsTest.await("picture from the own server", () -> DeviceCaches.getInstance().mDeviceBeans != null
                && DeviceCaches.getInstance().mDeviceBeans.stream().anyMatch(d -> "iot-dome".equals(d.iotId)
                && "https://pics.example/dome-small.png".equals(d.getSmall())));

        HomeAndSettingsTest.await("camera listed", () -> HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.room_item_rv, null) != null
                && AppFlow.cardOf(main.getWindow().getDecorView(), "DOME0001", R.id.device_cv) != null);
        int before = span(main);
        HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.ic_change_sort_mode, null).performClick();
        // The starting mode is whatever the toggle already holds, so the expected span is derived:
        // 2 becomes 1, and anything else becomes 2.
        int after = before == 2 ? 1 : 2;
        HomeAndSettingsTest.await("rows rebuilt in the other mode", () -> span(main) == after);
        // The mode is kept for the next home list.
        assertEquals(before != 2, com.aliyun.iot.ilop.herospeed.utils.StringCache.getInstance().queryToggleState("pic_mode_key"));
    }

    @Test
    public void aRoomNameOverSixtyCharactersIsRefusedWithADialog() throws Exception {
        Activity main = HomeAndSettingsTest.openHome();
        HomeAndSettingsTest.await("home loaded", () -> HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.add_group_tx, null) != null);
        HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.add_group_tx, null).performClick();
        Activity add = HomeAndSettingsTest.follow();
        ((android.widget.EditText) add.findViewById(R.id.group_name_et)).setText(new String(new char[61]).replace('\0', 'r'));
        add.findViewById(R.id.save_group_tv).performClick();
        // The refusal dialog is already showing when the click returns.
        android.app.AlertDialog refused = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(add.getString(com.hs.smart.a4xlib.R.string.device_name_tips), shadowOf(refused).getMessage().toString());
        // Idling runs any queued work before the count, so a request sent late would still be
        // counted. The only room should remain the one signIn made.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, standin.aliyun.IoTCloud.state.homes.rooms.size());
    }

    /** A request the cloud refuses comes back as an error event: the add-room screen shows the cloud's message and stays open. */
    @Test
    public void aRoomTheCloudRefusesShowsItsMessageAndTheScreenStays() throws Exception {
        Activity main = HomeAndSettingsTest.openHome();
        HomeAndSettingsTest.await("home loaded", () -> DeviceCaches.getInstance().mHomeBean != null && homeId.equals(DeviceCaches.getInstance().mHomeBean.homeId));
        HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.add_group_tx, null).performClick();
        Activity add = HomeAndSettingsTest.follow();
        // Another phone removed the home meanwhile.
        standin.aliyun.IoTCloud.state.homes.homes.clear();
        ((android.widget.EditText) add.findViewById(R.id.group_name_et)).setText("Garage");
        add.findViewById(R.id.save_group_tv).performClick();
        // The expected text is the cloud's own error message, naming the removed homeId.
        HomeAndSettingsTest.await("the cloud's message", () -> ("homeId not found: " + homeId).equals(ShadowToast.getTextOfLatestToast()));
        // The add-room screen should stay open after the refusal.
        assertTrue(!add.isFinishing());
        assertEquals(1, standin.aliyun.IoTCloud.state.homes.rooms.size());
    }

    @Test
    public void theCustomerServiceButtonOpensTheChatPageInEnglish() throws Exception {
        Activity main = HomeAndSettingsTest.openHome();
        HomeAndSettingsTest.await("home loaded", () -> HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.customer_service_iv, null) != null);
        HomeAndSettingsTest.find(main.getWindow().getDecorView(), R.id.customer_service_iv, null).performClick();
        Activity chat = HomeAndSettingsTest.follow();
        assertEquals("CustomerServiceWebActivity", chat.getClass().getSimpleName());
        android.webkit.WebView web = chat.findViewById(R.id.web_view_pay);
        // The chat URL should end with &lng=en, the English language parameter.
        HomeAndSettingsTest.await("chat page loaded", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("&lng=en"));
    }

    /** An empty home is loaded again each time its tab comes back, so a camera a friend shared meanwhile shows up. */
    @Test
    public void anEmptyHomeReloadsWhenItsTabComesBack() throws Exception {
        Activity main = HomeAndSettingsTest.openHome();
        // A non-empty room name shows that the empty home finished loading before the camera is
        // shared.
        HomeAndSettingsTest.await("home loaded", () -> main.findViewById(R.id.current_room_name_tx) != null
                && ((android.widget.TextView) main.findViewById(R.id.current_room_name_tx)).getText().length() > 0);
        HomeApis.addDevice(null, null, "iot-later", "Later camera", "pk-cam", "DEVICE");
        // Switching to tab 1 and back to tab 0 brings the home tab back, which is when the empty
        // home should reload.
        AppFlow.tab(main, 1);
        AppFlow.tab(main, 0);
        HomeAndSettingsTest.await("shared camera listed", () -> AppFlow.cardOf(main.getWindow().getDecorView(), "Later camera", R.id.device_cv) != null);
    }
}
