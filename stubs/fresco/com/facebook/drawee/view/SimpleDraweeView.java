/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline needs native code that does not run
 * under Robolectric): an ImageView that shows the image of its controller or URI; an app resource
 * ("res:///<id>") directly, a web or file image through Glide; a hierarchy may round its corners.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends AppCompatImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clips the image to the hierarchy's rounded corners. */
    public void setHierarchy(com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        com.facebook.drawee.generic.RoundingParams rounding = hierarchy == null ? null : hierarchy.getRoundingParams();
        if (rounding == null) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), rounding.getCornersRadius());
            }
        });
        setClipToOutline(true);
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        show(controller == null ? null : controller.getUri());
    }

    @Override
    public void setImageURI(Uri uri) {
        show(uri);
    }

    public void setImageURI(String uri) {
        show(uri == null ? null : Uri.parse(uri));
    }

    private void show(Uri uri) {
        if (uri == null) {
            setImageDrawable(null);
        } else if (UriUtil.LOCAL_RESOURCE_SCHEME.equals(uri.getScheme())) {
            String path = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
            setImageResource(Integer.parseInt(path));
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }
}
