/*
 * Checks the addx start and login built on AddxGlobalManager, ApiClient and AccountManager,
 * starting each test with freshStart. Logging in sets the token, the area, the node host and the
 * user id. Logout empties the tokens. init ignores an empty token and any call made while an
 * earlier one is running. When a token expires, the expired-token broadcast drives a fresh login,
 * and the next list query succeeds.
 */
package com.hs.smart.a4xlib;

import static com.hs.smart.a4xlib.AddxTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.UserConfigBean;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AddxNode;
import com.ai.addxbase.AddxVideoContextInitCallBack;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxnet.ApiClient;
import com.hs.smart.a4xlib.interfaces.AddxDeviceInfoCallback;
import com.hs.smart.a4xlib.interfaces.AddxTokenExporedCallback;
import com.hs.smart.a4xlib.manager.AddxDeviceInfoManager;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxDeviceInfoCallbackManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxTokenExporedCallbackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.addx.AddxCloud;

/** Job: the addx start and login with the own server's token, token refresh, logout, language, node. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class AddxLoginTest {

    @Before
    public void setUp() throws Exception {
        AddxTestSupport.freshStart();
    }

    @Test
    public void loginStartsTheSdkWithTheNodeOfTheCountryAndLogoutEndsIt() throws Exception {
        // login returns the token it signed in with.
        String token = AddxTestSupport.login("own-1");

        AddxGlobalManager addx = AddxGlobalManager.getInstance();
        assertTrue(addx.isInitSuccess());
        assertTrue(addx.isLogin());
        assertEquals(token, addx.getCurToken());
        assertEquals("US", addx.getCurArea());
        // The area "US" selects the PROD_NODE_US host for ApiClient.
        assertEquals(AddxNode.PROD_NODE_US.toString(), ApiClient.getInstance().getApiHost());
        assertEquals(AddxCloud.state.ownUsers.get("own-1").intValue(), AccountManager.getInstance().getUserId());

        addx.changeLanguage("de");
        assertEquals("de", LanguageUtils.getVicooSupportLanguage());

        addx.logout();
        assertFalse(addx.isLogin());
        // Logout leaves empty strings rather than null in both token holders.
        assertEquals("", addx.getCurToken());
        assertEquals("", ApiClient.getInstance().getmToken());
    }

    @Test
    public void initWithAnEmptyTokenOrWhileOneRunsIsIgnored() throws Exception {
        // Tokens are taken for accounts that never logged in, so only init uses them.
        String first = AddxCloud.tokenFor("own-2");
        String second = AddxCloud.tokenFor("own-3");
        List<String> outcomes = new ArrayList<>();
        AddxGlobalManager addx = AddxGlobalManager.getInstance();

        // Three init calls follow each other without waiting. The empty token gives no callback at
        // all, and the third arrives while the first is still running, so it is dropped. This
        // leaves exactly "first ok", with ApiClient holding the first token.
        addx.init(Locale.US, AddxNode.PROD_NODE_EU, "", callback(outcomes, "empty"));
        addx.init(Locale.US, AddxNode.PROD_NODE_EU, first, callback(outcomes, "first"));
        addx.init(Locale.US, AddxNode.PROD_NODE_EU, second, callback(outcomes, "second"));
        // await returns at the first outcome; the assertion below also proves no second one came
        // by then.
        await(() -> !outcomes.isEmpty());

        assertEquals(List.of("first ok"), outcomes);
        assertEquals(first, ApiClient.getInstance().getmToken());
    }

    @Test
    public void anExpiredTokenIsRefreshedThroughTheTokenExpiredBroadcast() throws Exception {
        String old = AddxTestSupport.login("own-4");
        AddxCloud.addDevice(AddxCloud.state.ownUsers.get("own-4"), "SN-T1", "Porch");
        // What the app's own-server control does on the broadcast: fetch the new token and log in again.
        AddxTokenExporedCallback refresh = () -> AddxGlobalManager.getInstance().login("own-4", AddxCloud.tokenFor("own-4"), "US", false);
        // The refresh callback logs in again as own-4 with whatever token the cloud now holds for
        // it.
        AddxTokenExporedCallbackManager.getInstance().registerCallback(refresh);
        List<List<DeviceBean>> lists = new ArrayList<>();
        AddxDeviceInfoCallback listener = deviceLists(lists);
        AddxDeviceInfoCallbackManager.getInstance().registerCallback(listener);
        try {
            // expireToken makes the cloud refuse the old token and returns the new one.
            String fresh = AddxCloud.expireToken(old);
            // This query still carries the old token. It is refused and delivers a null list, and
            // the refusal sends the expired-token broadcast that runs refresh.
            AddxDeviceInfoManager.getInstance().queryDeviceList("home");
            // the refused list's answer and the new login come on separate threads: wait for both
            await(() -> fresh.equals(ApiClient.getInstance().getmToken()) && AddxGlobalManager.getInstance().isInitSuccess() && lists.size() == 1);

            // After the new login, the same query lists SN-T1.
            AddxDeviceInfoManager.getInstance().queryDeviceList("home");
            await(() -> lists.size() == 2);
            assertEquals(null, lists.get(0));
            assertEquals("SN-T1", lists.get(1).get(0).getSerialNumber());
        } finally {
            // Unregistering in finally keeps both callbacks from reaching later tests, even when
            // an assertion fails.
            AddxTokenExporedCallbackManager.getInstance().unregisterCallback(refresh);
            AddxDeviceInfoCallbackManager.getInstance().unregisterCallback(listener);
        }
    }

    /**
     * Records "ok" or "failed" under the given name, so the test can tell which init call
     * answered.
     */
    private static AddxVideoContextInitCallBack callback(List<String> outcomes, String name) {
        return new AddxVideoContextInitCallBack() {
            @Override
            public void success() {
                outcomes.add(name + " ok");
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                outcomes.add(name + " failed");
            }
        };
    }

    /**
     * Collects only list results, null lists included, and ignores every other callback.
     */
    static AddxDeviceInfoCallback deviceLists(List<List<DeviceBean>> lists) {
        return new AddxDeviceInfoCallback() {
            @Override
            public void onDeviceListResult(String tag, List<DeviceBean> list) {
                lists.add(list);
            }

            @Override
            public void onDeviceInfoResult(String serialNumber, DeviceBean deviceInfo) {
            }

            @Override
            public void onDeleteDeviceSuccess(String serialNumber) {
            }

            @Override
            public void onDeleteDeviceError(int code, String errorInfo, String serialNumber) {
            }

            @Override
            public void onDeviceConfigInfoResult(String cmdType, UserConfigBean userConfigBean) {
            }

            @Override
            public void onAllSharedInfoResult(List<AllSharedRequestResponse.DataBean.ListBean> sharedListBean) {
            }

            @Override
            public void onSetDeviceConfigSuccess(UserConfigBean userDefineConfig) {
            }

            @Override
            public void onSetDeviceConfigError(int code, String errorInfo, UserConfigBean userDefineConfig) {
            }
        };
    }
}
