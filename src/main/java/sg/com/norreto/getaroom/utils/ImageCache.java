package sg.com.norreto.getaroom.utils;

import android.graphics.Bitmap;

/**
 * Memory cache of bitmaps.
 */
public class ImageCache {
    static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
