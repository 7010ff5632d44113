package sg.com.norreto.getaroom.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads one image in the background, caches it and sets it on its view, unless there is none or
 * the view has been given other data since.
 */
class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
    final ImageLoader loader;
    final ImageView imageView;
    final Object data;

    BitmapWorkerTask(ImageLoader loader, ImageView imageView, Object data) {
        this.loader = loader;
        this.imageView = imageView;
        this.data = data;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = loader.loadBitmap(data);
        if (bitmap != null) {
            loader.imageCache.addBitmapToCache(String.valueOf(data), bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && data.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
