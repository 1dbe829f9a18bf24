/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.SharedStatueResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The users a camera is shared with. */
public class SharedStatueResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private List<SharedUserBean> list = new ArrayList<>();

        public List<SharedUserBean> getList() { return list; }
        public void setList(List<SharedUserBean> list) { this.list = list; }

        public static class SharedUserBean implements Serializable {
            private int userId;
            private String userEmail;
            private String serialNumber;

            public int getUserId() { return userId; }
            public void setUserId(int userId) { this.userId = userId; }
            public String getUserEmail() { return userEmail; }
            public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
            public String getSerialNumber() { return serialNumber; }
            public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
        }
    }
}
