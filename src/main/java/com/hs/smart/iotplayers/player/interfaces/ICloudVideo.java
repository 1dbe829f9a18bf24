package com.hs.smart.iotplayers.player.interfaces;

import com.hs.smart.projectutils.interfaces.IVideo;

/**
 * A cloud recording as the playback screens list and play it: a LinkVisual record (VideoInfo) or an
 * own-cloud segment (OwnCloudFileBean).
 */
public interface ICloudVideo extends IVideo {

    String getFileName();

    void setFileName(String fileName);

    String getBeginTime();

    String getEndTime();

    String getBeginTimeMinuteAndSeconds();

    String getTotalTimeForFiles();

    int getType();

    int getRecordType();

    String getTags();

    String getIntelligentTypeList();

    String getSnapshotUrl();
}
