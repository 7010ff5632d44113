package sg.com.norreto.getaroom.utils;

import android.graphics.Bitmap;

/**
 * Memory cache of bitmaps, keyed by the data they were loaded from.
 */
public class ImageCache {

    /**
     * The bitmaps, up to the size given in kilobytes
     */
    private final BitmapLruCache memoryCache;

    /**
     * Creates the memory cache.
     *
     * @param memCacheSizeKb the most the cached bitmaps may take, in kilobytes
     */
    ImageCache(int memCacheSizeKb) {
        memoryCache = new BitmapLruCache(this, memCacheSizeKb);
    }

    /**
     * Keeps a bitmap under its key. Called from the loading threads: LruCache is synchronized.
     */
    void addBitmapToCache(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    /**
     * @return the cached bitmap for the key, or null if it is not (or no longer) held
     */
    Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * @return the bytes the bitmap's pixels take
     */
    static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
