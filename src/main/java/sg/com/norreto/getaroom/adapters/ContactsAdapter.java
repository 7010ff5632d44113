package sg.com.norreto.getaroom.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.interfaces.ContactsQuery;
import sg.com.norreto.getaroom.utils.ImageLoader;

/**
 * Shows each contact of a ContactsQuery cursor with its name, email address and photo thumbnail,
 * and gives the list its fast-scroll index from the sort key column.
 */
public class ContactsAdapter extends CursorAdapter implements SectionIndexer {

    /**
     * The sections of the fast-scroll index
     */
    private static final String ALPHABET = " ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private final AlphabetIndexer alphabetIndexer;

    public ContactsAdapter(Context context, ImageLoader imageLoader) {
        super(context, null, 0);
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        // The indexer gets its cursor in swapCursor
        alphabetIndexer = new AlphabetIndexer(null, ContactsQuery.SORT_KEY, ALPHABET);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.contact_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.contact_name)).setText(cursor.getString(ContactsQuery.DISPLAY_NAME));
        ((TextView) view.findViewById(R.id.contact_email)).setText(cursor.getString(ContactsQuery.EMAIL_KEY));
        // Contacts without a photo have no thumbnail URI, which clears the view
        imageLoader.loadImage(cursor.getString(ContactsQuery.PHOTO_THUMBNAIL_URI),
                (ImageView) view.findViewById(R.id.contact_photo));
    }

    /**
     * Also hands the new cursor to the fast-scroll index.
     */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        alphabetIndexer.setCursor(newCursor);
        return super.swapCursor(newCursor);
    }

    @Override
    public Object[] getSections() {
        return alphabetIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return alphabetIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return alphabetIndexer.getSectionForPosition(position);
    }
}
