package com.aliyun.iot.ilop.herospeed.page.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import com.fenlenia.lsapp.bitdogbro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the back-press toast. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void oneBackPressAsksForASecondOne() throws Exception {
        Activity main = AppFlow.loggedIn("cid@example.com", "Secret123").get();
        ((ComponentActivity) main).getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(R.string.twopress), ShadowToast.getTextOfLatestToast());
    }
}
