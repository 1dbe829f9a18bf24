package com.ai.addxbase.cache;

import com.addx.common.utils.EncryptUtils;
import com.addx.common.utils.LogUtils;
import com.ai.addxbase.DirManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache in memory and on disk: values survive the process in the internal cache directory, the
 * clearable one (which the app may empty) or the kept one.
 */
public class CacheDoubleUtils {
    private static final String TAG = "CacheDoubleUtils";
    private static final Map<Boolean, CacheDoubleUtils> INSTANCES = new ConcurrentHashMap<>();

    private final boolean clearable;
    private final Map<String, Serializable> memory = new ConcurrentHashMap<>();

    private CacheDoubleUtils(boolean clearable) {
        this.clearable = clearable;
    }

    public static CacheDoubleUtils getInstance(boolean clearable) {
        return INSTANCES.computeIfAbsent(clearable, CacheDoubleUtils::new);
    }

    private File file(String key) {
        File dir = new File(DirManager.getInstance().getInternalCachePath(clearable), "double_cache");
        dir.mkdirs();
        return new File(dir, EncryptUtils.encryptMD5ToString(key));
    }

    /** Keeps the value under the key; null removes it. */
    public void put(String key, Serializable value) {
        File file = file(key);
        if (value == null) {
            memory.remove(key);
            file.delete();
            return;
        }
        memory.put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtils.e(TAG, "write " + key, e);
        }
    }

    /** The value kept under the key, from memory or else from disk; null when none. */
    public Object getSerializable(String key) {
        Serializable value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            value = (Serializable) in.readObject();
            memory.put(key, value);
            return value;
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e(TAG, "read " + key, e);
            return null;
        }
    }
}
