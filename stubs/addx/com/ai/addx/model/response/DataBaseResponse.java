/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.DataBaseResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

/** A reply whose data is one text (e.g. the id of a started task). */
public class DataBaseResponse extends BaseResponse {
    private String data;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
