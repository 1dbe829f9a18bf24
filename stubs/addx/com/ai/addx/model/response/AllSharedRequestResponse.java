/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.response.AllSharedRequestResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The share requests waiting for this user's answer. */
public class AllSharedRequestResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<ListBean> list = new ArrayList<>();

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean implements Serializable {
            private int id;
            private String serialNumber;
            private String deviceName;
            private int adminId;
            private String adminName;
            private int targetId;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getSerialNumber() { return serialNumber; }
            public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
            public String getDeviceName() { return deviceName; }
            public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
            public int getAdminId() { return adminId; }
            public void setAdminId(int adminId) { this.adminId = adminId; }
            public String getAdminName() { return adminName; }
            public void setAdminName(String adminName) { this.adminName = adminName; }
            public int getTargetId() { return targetId; }
            public void setTargetId(int targetId) { this.targetId = targetId; }
        }
    }
}
