/*
 * Tests the contacts list that SkylinkMainActivity shows, fed by a three-row fake contacts
 * provider: rows with and without photos, the section index, search filtering, and what happens on
 * confirming, declining or calling offline. showContacts installs the provider, opens the
 * activity, sets the caller address, loads the contacts fragment and waits until all three rows
 * are laid out. Tests then act on that ListView through list, photo and shown, and check dialogs,
 * toasts and started activities through Robolectric's shadows.
 */
package sg.com.norreto.getaroom.activities;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.norreto.getaroom.Host;
import sg.com.norreto.getaroom.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsLoaderFragmentTest {

    /**
     * Photo uri on the first and third rows; the first row's uri must come back unchanged in the
     * calleeUri extra.
     */
    static final String PHOTO = "android.resource://sg.com.norreto.getaroom/drawable/clear";

    /** The device's contacts, in ContactsQuery's columns and sort order; the filter matches names. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows are added positionally, so each must have as many values as the projection has
         * columns. The filter matches on index 2, and the second row's null photo is why photo(1)
         * stays empty. The ids "1" and "2" are the ids the click tests pass.
         */
        static final String[][] ROWS = {{"1", "k1", "Ann Lee", PHOTO, "Ann Lee", "lee@x.sg"},
                {"2", "k2", "Bob Tan", null, "Bob Tan", "tan@x.sg"},
                {"3", "k3", "Cy Ong", PHOTO, "Cy Ong", "ong@x.sg"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // With a "filter" path segment, the last segment is the search term; otherwise the
            // term is empty and all rows pass. The term is compared as given against the
            // lower-cased name's start: "bo" keeps only "bob tan", and "tan" keeps nothing.
            String term = uri.getPathSegments().contains("filter") ? uri.getLastPathSegment() : "";
            for (String[] row : ROWS) {
                if (row[2].toLowerCase().startsWith(term)) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    SkylinkMainActivity activity;
    ListView list;

    @Before
    public void showContacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(SkylinkMainActivity.class).setup().get();
        activity.setCallerEmail("me@x.sg");
        activity.loadFragment(SkylinkMainActivity.FragmentType.CONTACTS);
        // The list loads asynchronously, so this waits, up to ten seconds, for the fragment to be
        // attached and all three rows to be laid out.
        Host.waitUntil(() -> fragment() != null && fragment().getListView().getChildCount() == 3);
        list = fragment().getListView();
    }

    ContactsLoaderFragment fragment() {
        return (ContactsLoaderFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    ImageView photo(int row) {
        return (ImageView) list.getChildAt(row).findViewById(R.id.contact_photo);
    }

    String shown() {
        return Host.screen(list).replaceAll(" *AppCompatTextView: ", "");
    }

    @Test
    public void listsContactsWithPhotosAndIndex() {
        // Photos load after the rows, so this waits for both rows that have a photo uri.
        Host.waitUntil(() -> photo(0).getDrawable() != null && photo(2).getDrawable() != null);
        assertNull(photo(1).getDrawable());
        assertEquals("Ann Lee\nlee@x.sg\nBob Tan\ntan@x.sg\nCy Ong\nong@x.sg\n", shown());
        // Section 3 must map to position 2, the Cy Ong row.
        assertEquals(2, ((SectionIndexer) list.getAdapter()).getPositionForSection(3));
    }

    @Test
    public void searchFiltersAndCollapseRestores() {
        MenuItem search = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar))
                .getMenu().findItem(R.id.search);
        // setQuery with submit false filters as the text changes, without a submit.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bo", false);
        Host.waitUntil(() -> list.getCount() == 1);
        assertEquals("Bob Tan\ntan@x.sg\n", shown());
        // Collapsing the search must bring back the unfiltered list of three.
        search.collapseActionView();
        Host.waitUntil(() -> list.getCount() == 3);
    }

    @Test
    public void confirmedContactIsCalled() {
        // Position 0 with id 1, the first row's id, as a tap on that row would pass.
        list.performItemClick(list.getChildAt(0), 0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Call Ann Lee (lee@x.sg)?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnCallSentActivity.class.getName(), intent.getComponent().getClassName());
        // The four extras are joined with spaces so one assertion checks them all.
        assertEquals("Ann Lee lee@x.sg " + PHOTO + " me@x.sg", intent.getStringExtra("calleeName") + " "
                + intent.getStringExtra("calleeEmail") + " " + intent.getStringExtra("calleeUri") + " "
                + intent.getStringExtra("callerEmail"));
    }

    @Test
    public void declinedOrOfflineCallStartsNothing() {
        // Position 1 with id 2: the Bob Tan row.
        list.performItemClick(list.getChildAt(1), 1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Declining shows no toast, so the later toast can only come from the offline call.
        assertNull(ShadowToast.getLatestToast());
        // With no active network, confirming the call must show only the internet_unavailable
        // toast and start nothing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(1), 1, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.internet_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
