package sg.com.norreto.getaroom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.adapters.ContactsAdapter;
import sg.com.norreto.getaroom.interfaces.ContactsQuery;
import sg.com.norreto.getaroom.listeners.OnContactsInteractionListener;

/**
 * The device's contacts that have an email address, filtered by the action bar's search. A tap
 * asks whether to call the contact; the host activity makes the call.
 */
public class ContactsLoaderFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    private static final String TAG = ContactsLoaderFragment.class.getCanonicalName();

    /**
     * The search filter, or null to list every contact
     */
    String searchTerm;

    /**
     * Set when the search filter changed, until the restarted loader has delivered its rows
     */
    boolean searchQueryChanged;

    /**
     * Whether the confirmed contact's row is left checked
     */
    boolean highlightSelectedItem;

    OnContactsInteractionListener contactsListener;

    /**
     * The registered email that the calls are made from
     */
    String callerEmail;

    private ListView listView;
    private ContactsAdapter adapter;
    private ContactPhotoLoader imageLoader;

    /**
     * Unchecks the checked row.
     */
    void clearSelection() {
        listView.clearChoices();
    }

    /**
     * Decodes a contact's photo thumbnail. Runs on the image loader's background thread.
     *
     * @param photoData the thumbnail's URI
     * @param imageSize the width and height of the returned bitmap
     * @return the thumbnail, or null if it cannot be read or the fragment has left its activity
     */
    Bitmap decodeContactPhoto(String photoData, int imageSize) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        InputStream stream = null;
        try {
            stream = activity.getContentResolver().openInputStream(Uri.parse(photoData));
            Bitmap photo = BitmapFactory.decodeStream(stream);
            return photo == null ? null : Bitmap.createScaledBitmap(photo, imageSize, imageSize, true);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    ListView getListView() {
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(ContactsQuery.QUERY_ID, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search item is in the host's menu; this fragment listens to it
        setHasOptionsMenu(true);
        callerEmail = getArguments().getString("callerEmail");
        // The host activity must implement OnContactsInteractionListener
        contactsListener = (OnContactsInteractionListener) getActivity();
        imageLoader = new ContactPhotoLoader(this, getActivity(),
                getResources().getDimensionPixelSize(R.dimen.contact_thumbnail_size));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri contentUri = ContactsQuery.CONTENT_URI;
        if (searchTerm != null) {
            contentUri = Uri.withAppendedPath(ContactsQuery.FILTER_URI, Uri.encode(searchTerm));
        }
        return new CursorLoader(getActivity(), contentUri, ContactsQuery.PROJECTION,
                ContactsQuery.SELECTION, null, ContactsQuery.SORT_ORDER);
    }

    /**
     * The host activity inflates menu_skylink_main before the fragments are asked, so the search
     * item is already in the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItemCompat.setOnActionExpandListener(searchItem, new ActionExpandListener(this));
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new ContactsAdapter(getActivity(), imageLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Asks whether to call the tapped contact.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is its cursor, moved to the position
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        String displayName = cursor.getString(ContactsQuery.DISPLAY_NAME);
        String email = cursor.getString(ContactsQuery.EMAIL_KEY);
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.call_contact_message, displayName, email))
                .setPositiveButton(R.string.call, new ContactSelectListener(this, displayName, email,
                        cursor.getString(ContactsQuery.PHOTO_THUMBNAIL_URI), position))
                .setNegativeButton(R.string.cancel, new EmptyDialogListener(this))
                .show();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // A checked row of the former rows would mark another contact now
        if (searchQueryChanged) {
            clearSelection();
            searchQueryChanged = false;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader closes the cursor
        adapter.swapCursor(null);
    }
}
