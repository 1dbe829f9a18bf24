package com.hs.smart.a4xlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.hs.smart.a4xlib.manager.AddxGlobalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.addx.AddxCloud;
import standin.ownserver.OwnServer;

/** addx_init_fail: the addx cloud refuses the account's token. */
@RunWith(RobolectricTestRunner.class)
public class AddxInitFailTest {

    /** The login still opens the main screen, and the home stops asking the addx cloud with the refused token. */
    @Test
    public void aRefusedAddxSignInStillOpensTheAppAndTheHomeStopsAskingTheAddxCloud() throws Exception {
        AppFlow.account("max@example.com", "Secret123", "US");
        AddxCloud.state.tokens.remove(AddxCloud.tokenFor(OwnServer.state.accounts.get("max@example.com").userId));
        AppFlow.logIn(AppFlow.toLogin(), "max@example.com", "Secret123");
        AppFlow.open(MainActivity.class);
        assertTrue(AppFlow.await(() -> AddxGlobalManager.getInstance().isAddxTokenError()));
        assertFalse(AddxGlobalManager.getInstance().isInitSuccess());
    }
}
