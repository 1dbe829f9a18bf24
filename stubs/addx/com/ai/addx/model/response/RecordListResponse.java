/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.RecordListResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.RecordBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of event videos, newest first. */
public class RecordListResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<RecordBean> list = new ArrayList<>();

        public List<RecordBean> getList() { return list; }
        public void setList(List<RecordBean> list) { this.list = list; }
    }
}
