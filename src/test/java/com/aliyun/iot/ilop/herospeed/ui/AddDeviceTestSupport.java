package com.aliyun.iot.ilop.herospeed.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.bean.DeviceInfoForToken;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.util.DeviceCaches;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.aliyun.HomeApis;
import standin.aliyun.IoTCloud;
import standin.ownserver.OwnServer;

/** Device-adding tests: the signed-in account with a home, and the screens the user moves through. */
final class AddDeviceTestSupport {
    private AddDeviceTestSupport() {
    }

    /**
     * Starts the own-server stand-in and gives the account a home with one room (the signed-in user as the login leaves it); what the home page hands
     * to the add-device screen (home id and rooms).
     */
    static DeviceInfoForToken signedInWithHome() throws Exception {
        OwnServer.start();
        AccountDBTable.MyUserInfo user = new AccountDBTable.MyUserInfo();
        user.setUserId("user-1");
        LoginHandler.getInstance().setMyUserInfo(user);
        String homeId = HomeApis.addHome("Home " + System.nanoTime(), "Living room");
        HomeBean home = new HomeBean();
        home.homeId = homeId;
        DeviceCaches.getInstance().mHomeBean = home;
        DeviceCaches.getInstance().mRoomBeans.clear();
        for (JSONObject room : IoTCloud.state.homes.rooms) {
            if (homeId.equals(room.optString("homeId"))) {
                HomeBean.RoomBean bean = new HomeBean.RoomBean();
                bean.roomId = room.optString("roomId");
                bean.name = room.optString("name");
                DeviceCaches.getInstance().mRoomBeans.add(bean);
            }
        }
        DeviceInfoForToken info = new DeviceInfoForToken();
        info.setHomeId(homeId);
        info.setmRoomBeans(DeviceCaches.getInstance().mRoomBeans);
        return info;
    }

    /** Runs the main looper until the condition holds (replies of the stand-ins come from other threads). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, on the screen. */
    static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null || !type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + started[0]);
        }
        return open(type, started[0]);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Opens the screen with the intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the screens a test opened (they leave the app's event bus). */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Taps the row showing the text (the nearest view around it that takes taps); false when none does. */
    static boolean tap(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
