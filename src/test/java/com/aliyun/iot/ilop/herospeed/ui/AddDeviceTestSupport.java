package com.aliyun.iot.ilop.herospeed.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import standin.aliyun.HomeApis;

/** Device-adding tests: the way from the app's start to the add-device screens, and taps on them. */
final class AddDeviceTestSupport {
    private AddDeviceTestSupport() {
    }

    /**
     * From the app's start: signs in a new account that has a home with a living room and the given rooms, taps the home list's
     * add button and "add new device"; the device type screen.
     */
    static AddForSelectDeviceTypeActivity fromHome(String user, String... rooms) throws Exception {
        tapAdd(home(user, rooms), com.hs.smart.a4xlib.R.id.add_new_device);
        return AppFlow.open(AddForSelectDeviceTypeActivity.class).get();
    }

    /** From the app's start: a new account with a home of a living room and the given rooms, signed in (location and camera allowed). */
    static Activity home(String user, String... rooms) throws Exception {
        String home = HomeApis.addHome("Home", "Living room");
        for (String room : rooms) {
            HomeApis.addRoom(home, room);
        }
        Activity main = AppFlow.loggedIn(user, "Secret123").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        return main;
    }

    /** Taps the home list's add button and the entry of the given id in its menu. */
    static void tapAdd(Activity main, int entry) throws InterruptedException {
        View[] add = new View[1];
        AppFlow.await("the home list's add button (it shows once the home, room, device and addx device lists have answered)", () -> (add[0] = main.getWindow().getDecorView().findViewById(com.hs.smart.a4xlib.R.id.ic_add_device)) != null);
        add[0].performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /** Puts the phone on the Wi-Fi network; its Wi-Fi for more settings. */
    static ShadowWifiManager phoneOn(String ssid) {
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        ShadowWifiManager wifi = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
        wifi.setConnectionInfo(joined);
        return wifi;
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
