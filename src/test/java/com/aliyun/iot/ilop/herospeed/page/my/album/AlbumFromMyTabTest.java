/*
 * Logs in, records a snapshot file for each of two cameras under the current identity, then opens
 * the local album from the my tab's photo button. The album lists the snapshots of both cameras
 * together, so its list holds a day heading plus both entries.
 */
package com.aliyun.iot.ilop.herospeed.page.my.album;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;
import com.google.android.material.tabs.TabLayout;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job: the my tab's album button opens the local album of every camera's snapshots. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFromMyTabTest {

    @Test
    public void theMyTabsAlbumShowsTheSnapshotsOfEveryCamera() throws Exception {
        Activity main = AppFlow.loggedIn("hugo@example.com", "Secret123").get();
        for (String camera : new String[]{"iot-a", "iot-b"}) {
            // Each camera gets its own small file in the app's files directory, recorded as a
            // live-view snapshot for the current identity.
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), camera + ".png");
            Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayTakePhotoFile(OwnServerHttpUtils.getIdentityID(), camera, photo));
        }
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The last tab is the my tab, whose photo button is only looked up once it is shown.
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        assertTrue(AppFlow.await(() -> main.findViewById(R.id.photo_tv) != null && main.findViewById(R.id.photo_tv).isShown()));
        main.findViewById(R.id.photo_tv).performClick();
        // Three items are expected: one day heading, because both snapshots share a day, and one
        // entry per camera.
        RecyclerView list = AppFlow.open(LocalAlbumActivity.class).get().findViewById(R.id.album_recycler_view);
        // The day's heading, then both snapshots.
        assertTrue(AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
    }
}
