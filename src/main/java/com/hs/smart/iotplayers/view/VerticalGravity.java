/*
 * A source-only IntDef over five vertical placement values, 0 through 4. Lint flags other int
 * values where this annotation marks a parameter or field.
 */
package com.hs.smart.iotplayers.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({VerticalGravity.CENTER, VerticalGravity.ABOVE, VerticalGravity.BELOW, VerticalGravity.ALIGN_TOP, VerticalGravity.ALIGN_BOTTOM})
public @interface VerticalGravity {
    int CENTER = 0;
    int ABOVE = 1;
    int BELOW = 2;
    int ALIGN_TOP = 3;
    int ALIGN_BOTTOM = 4;
}
