/*
 * Maps a token reply: status code, message and a nested token.
 */
package com.hs.smart.a4xlib.bean.response;

public class ResponseUserTokenBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String token;
    }
}
