package sg.com.norreto.getaroom.activities;

import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.MenuItem;

import sg.com.norreto.getaroom.interfaces.ContactsQuery;

/**
 * Listener to handle expand and collapse events on the search action item
 */
class ActionExpandListener implements MenuItemCompat.OnActionExpandListener {
    final ContactsLoaderFragment fragment;

    ActionExpandListener(ContactsLoaderFragment loaderFragment) {
        fragment = loaderFragment;
    }

    /**
     * Set to null on collapse to return to table view of all contacts
     */
    @Override
    public boolean onMenuItemActionCollapse(final MenuItem item) {
        // Selection is cleared only if a non-empty filter was active.
        if (!TextUtils.isEmpty(fragment.searchTerm)) {
            fragment.clearSelection();
        }
        // A null term makes the restarted contacts loader return all contacts.
        fragment.searchTerm = null;
        /*
         * No arguments are passed to the loader
         */
        fragment.getLoaderManager()
                .restartLoader(ContactsQuery.QUERY_ID, null, fragment);
        // Returning true lets the search action collapse.
        return true;
    }

    /**
     * On action expand does nothing
     */
    @Override
    public boolean onMenuItemActionExpand(final MenuItem item) {
        // Returning true lets the search action expand.
        return true;
    }
}
