/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.request.GridType': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model.request;

/** Row types of the vehicle grids: a section title, an empty section's note, or a vehicle or picture. */
public final class GridType {
    public static final int DATA = 0;
    public static final int TAB = 1;
    public static final int NO_DATA = 2;

    private GridType() {
    }
}
