/*
 * Drives the camera playback page against a local node server and cloud model. It gives a
 * signed-in user's camera a formatted SD card with one recorded slice and opens the playback page
 * from a plain host activity. It then waits for the SD-card fragment to load that slice, scrolls
 * its time axis to idle, and waits for the camera model to report playback streaming. The steps
 * run in this order because each wait depends on what the step before it set up.
 */
package com.ai.addxsettings;

import static com.ai.addxbind.F3Support.await;
import static com.ai.addxbind.F3Support.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbind.F3Support;
import com.ai.addxsettings.ui.playback.PlaybackActivity;
import com.ai.addxsettings.ui.playback.SdcardControlFragment;
import com.ai.addxsettings.view.PlaybackAxisView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.addx.AddxCloud;
import standin.addx.AddxNodeServer;

/** Job: the playback page of a camera lists the SD card's recordings of the day and plays one back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hs.smart.projectutils.base.BaseApplication.class)
public class PlaybackPageTest {

    @Test
    public void theSdCardsRecordingIsListedAndPlayedBack() throws Exception {
        AddxNodeServer.start();
        F3Support.freshCloud();
        int userId = F3Support.login("own-1");
        DeviceBean device = AddxCloud.addDevice(userId, "CAM-9", "Garden");
        device.sdCard = new DeviceBean.SDCardData();
        device.sdCard.formatStatus = 0;
        // Epoch seconds. The slice runs from ten minutes ago to five minutes ago, so with now =
        // 1000 it is [400, 700].
        long now = System.currentTimeMillis() / 1000;
        AddxCloud.camera("CAM-9").sdSlices.add(new long[]{now - 600, now - 300});

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ADDXSettings.launchPlaybackPage(settings, device);
        PlaybackActivity page = next(settings, PlaybackActivity.class);

        // A one-slot array lets the lambda below, which may only capture effectively final locals,
        // store the fragment it finds.
        SdcardControlFragment[] sd = new SdcardControlFragment[1];
        await(() -> {
            page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SdcardControlFragment)
                    .forEach(f -> sd[0] = (SdcardControlFragment) f);
            return sd[0] != null && !sd[0].getData().isEmpty();
        });
        // The fragment keys its data in milliseconds, so a slice starting at now - 600 = 400
        // seconds is keyed as 400000.
        assertEquals((now - 600) * 1000, (long) sd[0].getData().firstKey());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_normal_page).getVisibility());

        ((PlaybackAxisView) sd[0].getView()).scrollIdle();
        await(() -> "playback".equals(AddxCloud.camera("CAM-9").streaming));
    }
}
