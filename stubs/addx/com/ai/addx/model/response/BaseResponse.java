/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.BaseResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;

/** Every addx cloud reply: result 0 is success, a negative result an error with its message. */
public class BaseResponse implements Serializable {
    private int result;
    private String msg;

    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
