/*
 * Generic wrapper pairing an integer result code with a typed data payload.
 */
package com.hs.smart.bean.common;

public class LvCommonResponse<DATA> {
    public int code;
    public DATA data;
}
