/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.DeleteRecordResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply to deleting event videos: the trace ids that could not be deleted. */
public class DeleteRecordResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<String> failedTraceIdList = new ArrayList<>();

        public List<String> getFailedTraceIdList() { return failedTraceIdList; }
        public void setFailedTraceIdList(List<String> list) { this.failedTraceIdList = list; }
    }
}
