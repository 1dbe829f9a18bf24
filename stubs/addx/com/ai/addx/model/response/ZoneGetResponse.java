/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.ZoneGetResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.ZoneBean;

import java.util.ArrayList;
import java.util.List;

/** A camera's zones. */
public class ZoneGetResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private List<ZoneBean> list = new ArrayList<>();

        public List<ZoneBean> getList() { return list; }
        public void setList(List<ZoneBean> list) { this.list = list; }
    }
}
