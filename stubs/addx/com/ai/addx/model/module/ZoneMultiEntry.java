/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.module.ZoneMultiEntry': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.module;

import android.graphics.Bitmap;

/**
 * A row of the zone list: its type (0 no zone, 1 a zone, 2 the title of the unusable zones, 3 an
 * unusable zone), its zone, and the last picture of the camera to draw it on.
 */
public class ZoneMultiEntry {
    private final int itemType;
    private final Object data;
    private Bitmap bitmap;

    public ZoneMultiEntry(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() { return itemType; }
    public Object getData() { return data; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
}
