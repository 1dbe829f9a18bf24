/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.LoginInfoBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** The saved login: state 1 is logged in. */
public class LoginInfoBean implements Serializable {
    private int state;
    private UserBean user;

    public LoginInfoBean() {
    }

    public LoginInfoBean(int state, UserBean user) {
        this.state = state;
        this.user = user;
    }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public UserBean getUser() { return user; }
    public void setUser(UserBean user) { this.user = user; }
}
