package sg.com.norreto.getaroom.activities;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;

import sg.com.norreto.getaroom.listeners.OnContactsInteractionListener;

/**
 * The device's contacts that have an email address.
 */
public class ContactsLoaderFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    String searchTerm;
    boolean searchQueryChanged;
    boolean highlightSelectedItem;
    OnContactsInteractionListener contactsListener;
    String callerEmail;

    void clearSelection() {
    }

    Bitmap decodeContactPhoto(String photoData, int imageSize) {
        return null;
    }

    ListView getListView() {
        return null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
