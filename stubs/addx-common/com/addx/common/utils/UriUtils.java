/*
 * Stand-in for the addx common library's com.addx.common.utils.UriUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class UriUtils {
    private UriUtils() {
    }

    /** The file a file: or media content: URI points at; null when it has none. */
    public static File uri2File(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = application().getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    return new File(c.getString(0));
                }
            } catch (RuntimeException | ReflectiveOperationException e) {
                return null;
            }
        }
        return null;
    }

    private static Context application() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
