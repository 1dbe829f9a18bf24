package com.fenlenia.lsapp.bitdogbro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsplat.basepush.PushControlCallbackManager;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.addx.AddxCloud;
import standin.ownserver.OwnServer;

/** Push registration after login and its end at logout, as the push SDKs hand the app their tokens. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void loginRegistersTheFcmTokenAtTheAddxCloudAndATpnsTokenAtTheOwnServer() throws Exception {
        standin.aliyun.IoTCloud.state.identityId = "identity-ray"; // the signed-in account's Aliyun identity
        android.app.Activity main = AppFlow.loggedIn("ray@example.com", "Secret123").get();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // Only this class's login: the stand-in clouds keep their state for the whole process.
        assertTrue(AppFlow.await(() -> AddxCloud.state.pushTokens.size() == 1));
        assertEquals(token, AddxCloud.state.pushTokens.values().iterator().next()[1]);
        // FCM also delivers the pushes sent to the account's Aliyun identity.
        assertTrue(AppFlow.await(() -> FirebaseMessaging.getInstance().getTopics().contains("identity-ray")));

        // The TPNS SDK hands over its token (type 2): the own server and the addx cloud get it.
        PushControlCallbackManager.getInstance().onReceiverRegistrationId(2, "tpns-ray-1");
        assertTrue(AppFlow.await(() -> OwnServer.state.tpnsTokens.containsValue("tpns-ray-1")));
        assertTrue(AppFlow.await(() -> "tpns-ray-1".equals(AddxCloud.state.pushTokens.values().iterator().next()[1])));
        assertEquals("PUSH_XG", AddxCloud.state.pushTokens.values().iterator().next()[0]);

        // Logging out stops the push SDK: its FCM token is dropped, so the registered one reaches this phone no more.
        com.aliyun.iot.ilop.herospeed.base.SkipActivityManage.startUserSettingActivity(main);
        AppFlow.open(com.aliyun.iot.ilop.herospeed.page.my.personal.UserSettingActivity.class).get().findViewById(R.id.loginout_tv).performClick();
        AppFlow.open(com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.Login2Activity.class);
        org.junit.Assert.assertNotEquals(token, FirebaseMessaging.getInstance().getToken().getResult());
    }
}
