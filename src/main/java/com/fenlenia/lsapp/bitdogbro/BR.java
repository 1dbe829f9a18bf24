/*
 * Maps property names to small int ids, declared as public static final int constants on one class
 * with no behaviour. The values run from 0 to 27 without gaps or duplicates, and the names appear
 * in case-sensitive alphabetical order, so recordTime precedes recordingStatus.
 */
package com.fenlenia.lsapp.bitdogbro;

public class BR {
    /**
     * Zero belongs to _all, so every named property id is at least 1.
     */
    public static final int _all = 0;

    public static final int alarmStatus = 1;

    public static final int audioConfig = 2;

    public static final int audioEnable = 3;

    public static final int buzzerOpen = 4;

    public static final int cameraAlarmOpen = 5;

    public static final int channelDetectionConfig = 6;

    public static final int currentTab = 7;

    public static final int currentWeekDay = 8;

    public static final int editMode = 9;

    public static final int emailOpen = 10;

    public static final int flipStatus = 11;

    public static final int fullScreen = 12;

    public static final int hasCloudService = 13;

    public static final int intelligentRecordOpen = 14;

    public static final int lightConfig = 15;

    public static final int lightStatus = 16;

    public static final int motionTrackStatus = 17;

    public static final int notificationOpen = 18;

    public static final int recordTime = 19;

    public static final int recordingStatus = 20;

    public static final int revolution = 21;

    public static final int selectedMessageSize = 22;

    public static final int speed = 23;

    public static final int supportAlarmEnable = 24;

    public static final int talking = 25;

    public static final int timedRecordOpen = 26;

    /**
     * Highest id here, giving 28 constants in all.
     */
    public static final int viewModel = 27;
}
