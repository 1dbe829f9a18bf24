package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer;

/**
 * Bodies of the camera's data-channel answers.
 */
public class CommandDataBeans {

    /** The camera's present position, as getCurCoordinate answers it ("pan,tilt"). */
    public static class SaveRocker {
        public String coordinate;
    }
}
