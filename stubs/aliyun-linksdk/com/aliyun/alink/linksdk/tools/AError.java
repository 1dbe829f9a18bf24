/*
 * Stand-in for the Aliyun link SDK error (com.aliyun.alink.linksdk.tools.AError): not the real SDK,
 * only the members the app calls.
 */
package com.aliyun.alink.linksdk.tools;

public class AError {
    private int code;
    private String msg;
    private int subCode;
    private String subMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
