/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.BindApResponse': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

import java.io.Serializable;

/**
 * The cloud's answer to "bind a camera over Bluetooth": the operation to follow, and the text the app
 * hands the camera (the Wi-Fi to join and the bind code).
 */
public class BindApResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String operationId;
        private String apText;

        public String getOperationId() { return operationId; }
        public void setOperationId(String operationId) { this.operationId = operationId; }
        public String getApText() { return apText; }
        public void setApText(String apText) { this.apText = apText; }
    }
}
