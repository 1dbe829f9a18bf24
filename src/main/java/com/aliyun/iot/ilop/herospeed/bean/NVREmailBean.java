package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

/**
 * The NVR's security email: the one it holds and the one to set.
 */
public class NVREmailBean implements Serializable {
    private String currentEmail;
    private String newEmail;

    public String getCurrentEmail() {
        return currentEmail;
    }

    public void setCurrentEmail(String currentEmail) {
        this.currentEmail = currentEmail;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }
}
