package sg.com.norreto.getaroom.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads images off the main thread into ImageViews, keeping the loaded bitmaps in a memory cache.
 * Subclasses say how the data becomes a bitmap in loadBitmap.
 */
public abstract class ImageLoader {
    private final int imageSize;

    final ImageCache imageCache;

    /**
     * @param context   the context the images are shown in
     * @param imageSize the size, in pixels, that loadBitmap should decode to
     */
    protected ImageLoader(Context context, int imageSize) {
        this.imageSize = imageSize;
        // An eighth of the memory the device gives this app, in kilobytes
        int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
        imageCache = new ImageCache(memoryClassMb * 1024 / 8);
    }

    public int getImageSize() {
        return imageSize;
    }

    /**
     * Shows the image for the data in the view: at once if it is cached, otherwise once a
     * background thread has loaded it. A null data clears the view.
     *
     * @param data      what loadBitmap decodes, also the cache key (by its string form)
     * @param imageView the view to show the image in; a list row may be rebound meanwhile, so the
     *                  view is tagged with the data it waits for
     */
    public void loadImage(Object data, ImageView imageView) {
        imageView.setTag(data);
        Bitmap bitmap = data == null ? null : imageCache.getBitmapFromMemCache(String.valueOf(data));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(null);
            if (data != null) {
                new BitmapWorkerTask(this, imageView, data).execute();
            }
        }
    }

    /**
     * Decodes the bitmap for the data; runs on a background thread.
     *
     * @return the bitmap, or null if there is none
     */
    protected abstract Bitmap loadBitmap(Object data);
}
