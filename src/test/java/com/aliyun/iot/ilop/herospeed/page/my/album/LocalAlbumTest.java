package com.aliyun.iot.ilop.herospeed.page.my.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.http.OwnServerHttpUtils;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListTest;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.db.DeviceMediaDBTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Jobs: a camera's gallery button on the home tab opens its local album, which shows the snapshot taken of it; chosen pictures and videos are deleted there. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    @Test
    public void theCamerasSnapshotIsInItsAlbum() throws Exception {
        Activity main = DeviceMessageListTest.homeWithCamera("gus@example.com");
        // A recording, a snapshot and (the newest) another snapshot the live view saved for the camera.
        File[] saved = new File[3];
        for (int i = 0; i < 3; i++) {
            saved[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), i == 0 ? "rec-1.mp4" : "snap-" + i + ".png");
            Files.write(saved[i].toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            DeviceMediaDBTable.insert(i == 0 ? DeviceMediaDBTable.DeviceMedia.livePlayRecordVideoFile(OwnServerHttpUtils.getIdentityID(), "iot-cam-m", saved[i])
                    : DeviceMediaDBTable.DeviceMedia.livePlayTakePhotoFile(OwnServerHttpUtils.getIdentityID(), "iot-cam-m", saved[i]));
            Thread.sleep(5);
        }

        DeviceMessageListTest.tapInRow(main, R.id.gallery_ll);
        Activity album = AppFlow.open(LocalAlbumActivity.class).get();
        RecyclerView list = album.findViewById(R.id.album_recycler_view);
        // The day's heading, then the three, newest first.
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppFlow.open(AlbumDetailActivity.class).get();
        assertEquals("snap-2.png", ((TextView) detail.findViewById(R.id.album_name)).getText().toString());

        // A long press chooses a cell and the menu's delete takes it off the list at once, then off the phone;
        // the day's heading goes with the last one.
        for (File newest : new File[]{saved[2], saved[1], saved[0]}) {
            int shown = newest == saved[0] ? 0 : list.getAdapter().getItemCount() - 1;
            list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
            album.findViewById(R.id.album_delete).performClick();
            // The list changes with the tap, as the page tells its adapter (a later change broke the list),
            // and is laid out anew down to the last entry left; a focused cell taller than the list may
            // have scrolled the day's heading out of view.
            assertEquals(shown, list.getAdapter().getItemCount());
            assertTrue(AppFlow.await(() -> shown == 0 ? album.findViewById(R.id.no_message_ll).isShown()
                    : list.findViewHolderForAdapterPosition(shown - 1) != null && list.findViewHolderForAdapterPosition(shown) == null));
            assertTrue(AppFlow.await(() -> !newest.exists()));
        }
        // Back leaves the choosing mode.
        ((android.view.ViewGroup) album.findViewById(R.id.album_toolbar).findViewById(R.id.title_layout)).getChildAt(1).performClick();
    }
}
