/*
 * Serializable contract for media items, each giving a type code, a sort time, a type label and a
 * file name.
 */
package com.hs.smart.iotplayers.db;

import android.content.Context;

import java.io.Serializable;

public interface Media extends Serializable {

    int PIC_INFO = 408;
    int DEVICE_MEDIA = 409;
    int TITLE_MEDIA = -1;

    int getMediaType();

    long timeForSort();

    String typeString(Context context);

    String fileName();
}
