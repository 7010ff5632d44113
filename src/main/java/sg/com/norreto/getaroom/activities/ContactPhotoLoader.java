package sg.com.norreto.getaroom.activities;

import android.content.Context;
import android.graphics.Bitmap;

import sg.com.norreto.getaroom.utils.ImageLoader;

/**
 * Subclass of ImageLoader to use with fetching the photos for contacts list
 */
class ContactPhotoLoader extends ImageLoader {

    /**
     * Stores a reference to the containing fragment
     */
    final ContactsLoaderFragment fragment;

    /**
     * Creates a new avatar/contact image loader.
     *
     * @param loaderFragment    the fragment that decodes the contact photos
     * @param context           the context where the ImageLoader will be used
     * @param imgThumbnailSize  the thumbnail size
     */
    ContactPhotoLoader(ContactsLoaderFragment loaderFragment, Context context, int imgThumbnailSize) {
        // The thumbnail size is passed up, so getImageSize in loadBitmap returns it.
        super(context, imgThumbnailSize);
        // Decoding is delegated to this fragment. The data is cast to String, so any other type
        // throws ClassCastException.
        fragment = loaderFragment;
    }

    /**
     * Decodes the contact photo for the given data.
     *
     * @param data the contact photo reference, as a String
     * @return the decoded Bitmap
     */
    @Override
    protected Bitmap loadBitmap(Object data) {
        /*
         * Uses the parent fragment to decode and return a thumbnail bitmap
         * of the image size
         */
        return fragment.decodeContactPhoto((String) data, getImageSize());
    }
}
