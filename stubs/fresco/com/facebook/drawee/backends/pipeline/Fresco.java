/*
 * Stand-in for Fresco's entry point (Fresco's image pipeline needs native code that does not run under
 * Robolectric): builds the controller that tells a SimpleDraweeView which image to show.
 */
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class Fresco {

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static class PipelineDraweeControllerBuilder {
        private Uri uri;

        public PipelineDraweeControllerBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
            this.uri = request == null ? null : request.getSourceUri();
            return this;
        }

        public PipelineDraweeControllerBuilder setOldController(DraweeController old) {
            return this;
        }

        /** Animated images are shown as their first frame. */
        public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
            return this;
        }

        public DraweeController build() {
            Uri built = uri;
            return () -> built;
        }
    }
}
