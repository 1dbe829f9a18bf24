/*
 * Tests two platform-delivered paths: addx token renewal and the network-state receiver. The token
 * test signs in through AppFlow, then expires the current addx token in AddxCloud. The next
 * device-list query is refused, and the test waits until ApiClient holds the replacement token.
 * The network tests register a NetWorkStateReceiver whose listener appends each reported state to
 * a list. They reshape Robolectric's connectivity networks and send CONNECTIVITY_ACTION
 * broadcasts. They idle the main looper so the receiver runs, then compare the list with the
 * expected sequence of changes.
 */
package com.hs.smart.a4xlib.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ai.addxnet.ApiClient;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.projectutils.net.NetWorkStateReceiver;
import com.hs.smart.projectutils.net.NetworkStateEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import standin.addx.AddxCloud;

/** The addx token-expired broadcast and the network-state receiver, as the platform delivers them. */
@RunWith(RobolectricTestRunner.class)
public class TokenAndNetworkTest {

    @Test
    public void anExpiredAddxTokenIsReplacedFromTheOwnServer() throws Exception {
        AppFlow.loggedIn("lea@example.com", "Secret123");
        // expireToken needs the current token, so the test first waits for login to have put one
        // in ApiClient.
        assertTrue(AppFlow.await(() -> !ApiClient.getInstance().getmToken().isEmpty()));
        // expireToken returns the token that should replace the old one. ApiClient still holds the
        // old token until the refresh completes.
        String fresh = AddxCloud.expireToken(ApiClient.getInstance().getmToken());
        // The addx cloud refuses the old token: its SDK broadcasts ADDX_TOKEN_EXPIRED to the manifest receiver,
        // and OwnRequestControl fetches the account's new token from the own server.
        AddxDeviceInfoManager.getInstance().queryDeviceList("home");
        assertTrue(AppFlow.await(() -> fresh.equals(ApiClient.getInstance().getmToken())));
    }

    @Test
    public void theNetworkStateReceiverReportsOnlyChanges() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<NetworkStateEnum> seen = new ArrayList<>();
        app.registerReceiver(new NetWorkStateReceiver(seen::add), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Clearing drops the shadow's default networks, so only the networks the test adds decide
        // the reported state.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Two identical broadcasts on Wi-Fi should give one WIFI entry, because the receiver drops
        // a repeat of the same state.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so the receiver has run only after idling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(cm).clearAllNetworks();
        // With every network removed, the receiver should report NONE, which is a change from
        // WIFI.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The expected list is WIFI, NONE: one entry per change, with the duplicate Wi-Fi
        // broadcast absent.
        assertEquals(List.of(NetworkStateEnum.WIFI, NetworkStateEnum.NONE), seen);
    }

    @Test
    public void wifiIsReportedWhenMobileDataIsListedAfterIt() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<NetworkStateEnum> seen = new ArrayList<>();
        app.registerReceiver(new NetWorkStateReceiver(seen::add), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Mobile data is connected and added after Wi-Fi, yet the expected report is WIFI alone,
        // so Wi-Fi must win whatever order the networks are listed in.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(8), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of(NetworkStateEnum.WIFI), seen);
    }
}
