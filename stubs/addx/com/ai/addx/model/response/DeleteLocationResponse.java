/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.DeleteLocationResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply to deleting a location: when refused because cameras still use it, those cameras. */
public class DeleteLocationResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<DeviceBean> list = new ArrayList<>();

        public List<DeviceBean> getList() { return list; }
        public void setList(List<DeviceBean> list) { this.list = list; }
    }
}
