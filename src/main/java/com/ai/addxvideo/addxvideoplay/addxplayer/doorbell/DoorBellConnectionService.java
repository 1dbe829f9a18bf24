package com.ai.addxvideo.addxvideoplay.addxplayer.doorbell;

import android.telecom.ConnectionService;

/**
 * The connection service the doorbell phone account names (the system registers an account only for
 * one). A ring does not go through it: DoorBellMonitor.addNewIncomingCall opens the live page itself.
 */
public class DoorBellConnectionService extends ConnectionService {
}
