/*
 * Stand-in for Fresco's ImageRequest (Fresco's image pipeline needs native code that does not run
 * under Robolectric): the URI of an image to show.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri sourceUri;

    private ImageRequest(Uri uri) {
        sourceUri = uri;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : new ImageRequest(uri);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
