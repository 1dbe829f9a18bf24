/*
 * Contract for a preset position with a numeric id, a name and an image URL.
 */
package com.hs.smart.interfaces;

public interface IPresetPosition {
    int getId();

    boolean exist();

    void setId(int id);

    String getPositionName();

    void setPositionImageUrl(String positionImageUrl);

    String getPositionImageUrl();
}
