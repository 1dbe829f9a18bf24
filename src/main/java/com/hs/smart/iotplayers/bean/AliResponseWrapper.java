/*
 * Response envelope pairing an integer code with a typed data payload.
 */
package com.hs.smart.iotplayers.bean;

/**
 * Subclasses fix T so that JSON libraries can read the type of the payload.
 */
public class AliResponseWrapper<T> {
    public int code;
    public T data;
}
