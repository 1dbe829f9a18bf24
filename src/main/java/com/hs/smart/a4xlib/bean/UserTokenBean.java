/*
 * Groups a user id, a service token and an area. The fields start empty, the no-argument
 * constructor leaves them so, and toString prints all three.
 */
package com.hs.smart.a4xlib.bean;

public class UserTokenBean {
    public String userId = "";
    public String token = "";
    public String area = "";

    public UserTokenBean(String userId, String token, String area) {
        this.userId = userId;
        this.token = token;
        this.area = area;
    }

    public UserTokenBean() {
    }


    @Override
    public String toString() {
        return "UserTokenBean{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", area='" + area + '\'' +
                '}';
    }
}
