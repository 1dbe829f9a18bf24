package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

/**
 * A user of an NVR as the user-manager calls send and receive it: name, level (0 administrator,
 * 1 operator, 2 normal user) and, for add and modify, the new and the old password.
 */
public class DeviceUserInfo implements Serializable {
    private String userId;
    private String username;
    private int userLevel;
    private String password;
    private String oldPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
