/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AllLocationResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.LocationBean;

import java.util.List;

/** The admin's locations. */
public class AllLocationResponse extends BaseResponse {
    private List<LocationBean> data;

    public List<LocationBean> getData() { return data; }
    public void setData(List<LocationBean> data) { this.data = data; }
}
