/*
 * Stand-in for the addx SDK's reply to "how is the binding going": not the real SDK, only what the app reads.
 */
package com.ai.addx.model.response;

import java.io.Serializable;

/** Where a camera's binding stands: waiting, bound (with its serial number) or failed (and why). */
public class BindResultResponse extends BaseResponse {
    public static final int WAITING = 0, BOUND = 1, FAILED = -1;

    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private int status;
        private String serialNumber;
        /** Why it failed (the bind pages' ConnectFailedType codes). */
        private int failedType;

        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getSerialNumber() { return serialNumber; }
        public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
        public int getFailedType() { return failedType; }
        public void setFailedType(int failedType) { this.failedType = failedType; }
    }
}
