/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.BindCodeResponse': not the real SDK, only
 * the members the app calls.
 */
package com.ai.addx.model.response;

/** Reply with a bind code: what a new camera is given (by QR code or over its hotspot) to join this user. */
public class BindCodeResponse extends BaseResponse {
    private String data;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
