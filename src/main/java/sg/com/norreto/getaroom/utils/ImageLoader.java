package sg.com.norreto.getaroom.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads images off the main thread.
 */
public abstract class ImageLoader {
    private final int imageSize;

    protected ImageLoader(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public int getImageSize() {
        return imageSize;
    }

    protected abstract Bitmap loadBitmap(Object data);
}
