package com.aliyun.iot.ilop.herospeed.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.GoogleSignInActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.wxapi.WXEntryActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ownserver.OwnServer;

/** Google sign-in from the login screen (in its own class and process: after the other start tests in one process it finds no main screen). */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Test
    public void googleSignInLogsInWithTheOwnServer() throws Exception {
        AppFlow.account("joe@gmail.example", "", "US");
        GoogleSignIn.deviceAccount = "joe@gmail.example";
        AppFlow.toLogin().findViewById(R.id.btn_gmail).performClick();
        AppFlow.open(GoogleSignInActivity.class);
        ActivityController<MainActivity> main = AppFlow.open(MainActivity.class);
        assertEquals("joe@gmail.example", LoginHandler.getInstance().getMyUserInfo().getAccount());

        // The saved Google token signs in by itself at the next start.
        main.pause().stop().destroy();
        OwnServer.state.sessions.clear();
        Robolectric.buildActivity(StartActivity.class).setup();
        AppFlow.open(MainActivity.class);
        assertTrue(OwnServer.state.sessions.containsValue("joe@gmail.example"));
    }

    /** The WeChat sign-in's entry screen closes on the answer it is handed (here: the user cancelled). */
    @Test
    public void theWeChatEntryClosesOnItsAnswer() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
    }
}
