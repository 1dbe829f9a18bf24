/*
 * Stand-in for the addx common library's com.addx.common.utils.FileUtils: not the real library, only the members the app calls.
 */
package com.addx.common.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    /** True when the directory exists or was made. */
    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** True when the file exists or was made, with its parent directories. */
    public static boolean createOrExistsFile(String path) {
        File file = new File(path);
        if (file.exists()) return file.isFile();
        File parent = file.getParentFile();
        if (parent != null && !createOrExistsDir(parent.getPath())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
