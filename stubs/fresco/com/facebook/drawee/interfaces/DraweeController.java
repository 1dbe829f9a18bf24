/*
 * Stand-in for Fresco's DraweeController (Fresco's image pipeline needs native code that does not run
 * under Robolectric): what a SimpleDraweeView shows, an image URI.
 */
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
