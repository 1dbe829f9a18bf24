package com.ai.addxbase.util;

/**
 * The addresses of the app's web guides on its own server ("ownserver.url" points the app at another
 * one).
 */
public class AppUrlManager {
    private static final AppUrlManager INSTANCE = new AppUrlManager();
    private static final String DEFAULT_SERVER = "https://www.ownserver.example";

    public static AppUrlManager getInstance() {
        return INSTANCE;
    }

    private String base() {
        return System.getProperty("ownserver.url", DEFAULT_SERVER) + "/guide/";
    }

    /** How to install a doorbell: the battery one or the wired one. */
    public String getDoorbellGuide(boolean battery) {
        return base() + (battery ? "doorbell-battery" : "doorbell-wired");
    }

    /** How to pair a doorbell's indoor chime. */
    public String getIndoorUnitGuide() {
        return base() + "indoor-chime";
    }

    /** How to get the camera ready to bind. */
    public String getDeviceCourse(String serialNumber) {
        return base() + "power-on?sn=" + serialNumber;
    }
}
