package sg.com.norreto.getaroom.interfaces;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

import sg.com.norreto.getaroom.utils.Utils;

/**
 * This interface defines constants for the Cursor and CursorLoader, based on constants defined
 * in the {@link android.provider.ContactsContract.CommonDataKinds.Email} class.
 */
public interface ContactsQuery {

	// An identifier for the loader
	int QUERY_ID = 1;

	// A content URI for the Contacts table
	final static Uri CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

	// The search/filter query Uri
	final static Uri FILTER_URI = ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI;

	// The desired sort order for the returned Cursor.
	// In Android 3.0 and later, the predefined ordering column is
	// ContactsContract.CommonDataKinds.Email.SORT_KEY_PRIMARY
	@SuppressLint("InlinedApi")
	final static String SORT_ORDER = Utils.hasHoneycomb() ? ContactsContract.CommonDataKinds.Email.SORT_KEY_PRIMARY
			: ContactsContract.CommonDataKinds.Email.DISPLAY_NAME;

	// The projection for the Cursor
	// In Android 3.0 and later, if you want a column that contains the primary display name, use
	// ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY
	@SuppressLint("InlinedApi")
	final static String[] PROJECTION = { Email._ID,

	// In Android 3.0 (Honeycomb) and later the data type for LOOKUP_KEY is TEXT. In Android
	// versions prior to Android 3.0, the data type is INTEGER (long).
	Email.LOOKUP_KEY,

	// If Android 3.0 (API Level 11) or newer
	Utils.hasHoneycomb() ? Email.DISPLAY_NAME_PRIMARY
	// Older version
			: Email.DISPLAY_NAME,

	// If Android 3.0 (API Level 11) or newer
	Utils.hasHoneycomb() ? Email.PHOTO_THUMBNAIL_URI
	// Older version - there's no direct URI to retrieve the thumbnail, so the ID column is used instead
			: Email._ID,

	// The sort order column for the returned Cursor, used by the AlphabetIndexer
			SORT_ORDER,

	// The email address for the email
			Email.DATA, };

	// The query column numbers which map to each value in the projection
	final static int ID = 0;
	/**
	 * Each index is that column's position in PROJECTION. Reordering PROJECTION means updating all
	 * of these.
	 */
	final static int LOOKUP_KEY = 1;
	/**
	 * DISPLAY_NAME_PRIMARY on Honeycomb and later, DISPLAY_NAME before that.
	 */
	final static int DISPLAY_NAME = 2;
	/**
	 * Before Honeycomb this index holds Email._ID, the same value as ID, not a URI.
	 */
	final static int PHOTO_THUMBNAIL_URI = 3;
	/**
	 * Holds whichever column SORT_ORDER names, so it always matches the cursor's ordering.
	 */
	final static int SORT_KEY = 4;
	/**
	 * Email.DATA, the email address itself.
	 */
	final static int EMAIL_KEY = 5;

	// Defines the text expression
	@SuppressLint("InlinedApi")
	final static String SELECTION =
			Email.DATA + " NOT LIKE ''";
}
