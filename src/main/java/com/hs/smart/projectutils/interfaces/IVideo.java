/*
 * Gives a time span in milliseconds and a color for an item.
 */
package com.hs.smart.projectutils.interfaces;

public interface IVideo {

    public long getBeginTimeInMs();

    public long getEndTimeInMs();

    public int getColor();
}
