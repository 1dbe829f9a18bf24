/*
 * Stand-in for Fresco's RoundingParams (Fresco's image pipeline needs native code that does not run
 * under Robolectric): the corner radius a SimpleDraweeView clips its image to.
 */
package com.facebook.drawee.generic;

public class RoundingParams {
    private float cornersRadius;

    public RoundingParams setCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    public float getCornersRadius() {
        return cornersRadius;
    }
}
