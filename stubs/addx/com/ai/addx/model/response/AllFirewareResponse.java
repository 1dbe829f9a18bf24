/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AllFirewareResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The firmware versions a camera can be updated to. */
public class AllFirewareResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean implements Serializable {
            private String version;

            public ListBean(String version) {
                this.version = version;
            }

            public String getVersion() { return version; }
        }
    }
}
