/*
 * Stand-in for Fresco's GenericDraweeHierarchyBuilder (Fresco's image pipeline needs native code that
 * does not run under Robolectric): builds a GenericDraweeHierarchy.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    private RoundingParams roundingParams;

    public static GenericDraweeHierarchyBuilder newInstance(Resources resources) {
        return new GenericDraweeHierarchyBuilder();
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams params) {
        roundingParams = params;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(roundingParams);
    }
}
