package com.hs.smart.iotplayers.bean;

/**
 * One of the player's device functions (light, flip...): its index in the function list and its
 * status (1 available, 2 available and on, 3 not supported).
 */
public class OperateBean {
    public int functionId;
    public int funStatus;

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public int getFunStatus() {
        return funStatus;
    }

    public void setFunStatus(int funStatus) {
        this.funStatus = funStatus;
    }
}
