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

/** Job: a camera's gallery button on the home tab opens its local album, which shows the snapshot taken of it. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    @Test
    public void theCamerasSnapshotIsInItsAlbum() throws Exception {
        Activity main = DeviceMessageListTest.homeWithCamera("gus@example.com");
        // A snapshot the live view saved for the camera.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "snap-1.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        DeviceMediaDBTable.insert(DeviceMediaDBTable.DeviceMedia.livePlayTakePhotoFile(OwnServerHttpUtils.getIdentityID(), "iot-cam-m", photo));

        DeviceMessageListTest.tapInRow(main, R.id.gallery_ll);
        Activity album = AppFlow.open(LocalAlbumActivity.class).get();
        RecyclerView list = album.findViewById(R.id.album_recycler_view);
        // The day's heading, then the snapshot.
        assertTrue(AppFlow.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppFlow.open(AlbumDetailActivity.class).get();
        assertEquals("snap-1.png", ((TextView) detail.findViewById(R.id.album_name)).getText().toString());
    }
}
