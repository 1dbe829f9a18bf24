/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.GetSingleDeviceResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;

/** Reply with one camera's current state. */
public class GetSingleDeviceResponse extends BaseResponse {
    private DeviceBean data;

    public DeviceBean getData() { return data; }
    public void setData(DeviceBean data) { this.data = data; }
}
