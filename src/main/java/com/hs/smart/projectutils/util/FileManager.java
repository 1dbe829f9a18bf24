package com.hs.smart.projectutils.util;

import com.hs.smart.projectutils.BaseCore;

import java.io.File;

/**
 * The app's working folders: cached images (shares, crops) and the user's icons. Each is made when
 * first asked for.
 */
public class FileManager {

    public static String getCacheFileDir() {
        return dir("cache_files");
    }

    public static String getIconFileDir() {
        return dir("icon_files");
    }

    private static String dir(String name) {
        File base = BaseCore.getInstance().getApplicationContext().getExternalFilesDir(null);
        if (base == null) {
            base = BaseCore.getInstance().getApplicationContext().getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
