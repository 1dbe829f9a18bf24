/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline needs native code that does not run
 * under Robolectric): an ImageView that shows the image of its controller or URI; an app resource
 * ("res:///<id>") directly, a web or file image through Glide.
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
