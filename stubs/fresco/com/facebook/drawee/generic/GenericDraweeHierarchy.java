/*
 * Stand-in for Fresco's GenericDraweeHierarchy (Fresco's image pipeline needs native code that does
 * not run under Robolectric): how a SimpleDraweeView draws its image (here: its rounding).
 */
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
    private final RoundingParams roundingParams;

    GenericDraweeHierarchy(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }
}
