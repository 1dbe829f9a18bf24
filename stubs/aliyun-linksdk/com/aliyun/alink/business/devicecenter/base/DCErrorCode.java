/*
 * Stand-in for the Aliyun IoT device-center (provisioning) SDK: not the real SDK, only the members the app
 * calls. Discovery and provisioning are walked through against the stand-in devices of
 * standin.devicecenter.Nearby.
 */
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public String code;
    public String msg;

    public DCErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
