/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AddLocationResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.LocationBean;

/** The location just made. */
public class AddLocationResponse extends BaseResponse {
    private LocationBean data;

    public LocationBean getData() { return data; }
    public void setData(LocationBean data) { this.data = data; }
}
