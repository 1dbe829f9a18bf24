/*
 * Shared keys and ids for push notifications: extra keys, two notification ids, and the doorbell
 * type value.
 */
package com.fenlenia.lsplat.basepush;

public class Constants {

    public static final String SERIALNUMBER      = "serialNumber";

    public static final String NOTIFICATION_TYPE  = "type";
    public static final int ADDX_DOORBELL_NOTIFICATION_ID    = 333;
    public static final int LONGSE_NOTIFICATION_ID  = 111;
    public static final String NOTIFICATION_ADDX_DOORBELL  = "3";

}
