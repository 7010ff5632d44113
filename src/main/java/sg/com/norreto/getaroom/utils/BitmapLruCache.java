/*
 * Holds bitmaps in a string-keyed LRU cache and weighs each entry in whole kilobytes, so the
 * maxSize given to the constructor is a kilobyte budget.
 */
package sg.com.norreto.getaroom.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Implementation of a bitmap LRU cache
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

    final ImageCache cache;

    BitmapLruCache(final ImageCache cache, final int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Integer division truncates, so 3000 bytes weighs 2 and 500 bytes gives 0, which is raised to
     * 1 so that no entry is weightless.
     */
    protected int sizeOfBitmap(final String key, final Bitmap value) {

        final int itemSize = ImageCache.getBitmapSize(value);

        final int size;

        // convert to kilobytes
        final int sizeKb = itemSize / 1024;

        // every entry counts at least 1 KB
        if (sizeKb == 0) {
            size = 1;
        } else {
            size = sizeKb;
        }

        return size;
    }
}
