/*
 * Keeps decoded bitmaps in memory by URL in one shared LRU cache, reached through a lazily created
 * singleton. init must be called before getImage or addImgIntoCache, because the cache field stays
 * null until then.
 */
package com.hs.smart.iotplayers.datamanager;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 功能:图片内存缓存
 */
public class ImageCache {
    //图片内存缓存
    private LruCache<String, Bitmap> cache;

    private static class ImageCacheHolder {
        private static final ImageCache IMAGE_CACHE = new ImageCache();
    }

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return ImageCacheHolder.IMAGE_CACHE;
    }

    public void init() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 4;   //单位byte
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting each bitmap's bytes makes the limit a byte budget. A 256 MB heap limit
                // allows 64 MB of bitmaps, and the least recently used ones are evicted beyond
                // that.
                return value.getByteCount() ;
            }
        };
    }

    //从缓存中读取图片
    public Bitmap getImage(String url) {
        return cache.get(url);
    }

    //缓存中没有时放入图片
    public void addImgIntoCache(String key, Bitmap bitmap) {
        if (getImage(key) == null) {
            cache.put(key, bitmap);
        }
    }
}
