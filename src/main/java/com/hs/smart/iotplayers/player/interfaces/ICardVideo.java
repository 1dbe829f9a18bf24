package com.hs.smart.iotplayers.player.interfaces;

/**
 * A recording on the camera's memory card as the card playback lists it: its clip and snapshot, its
 * time span in milliseconds, the device it came from, its event type and the colour that marks it on
 * the time bar.
 */
public interface ICardVideo {
    String getVideoUrl();

    String getSnapshotUrl();

    long getBeginTimeInMs();

    long getEndTimeInMs();

    String getDeviceName();

    int getEventType();

    int getColor();
}
