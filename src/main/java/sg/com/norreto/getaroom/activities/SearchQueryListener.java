package sg.com.norreto.getaroom.activities;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import sg.com.norreto.getaroom.interfaces.ContactsQuery;

/**
 * Listener to handle search query texts submitted in the search View that is
 * shown when the user clicks on the search action
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ContactsLoaderFragment fragment;

    SearchQueryListener(ContactsLoaderFragment loaderFragment) {
        fragment = loaderFragment;
    }

    /**
     * Not used
     */
    @Override
    public boolean onQueryTextSubmit(final String s) {
        // Returning true marks the submit as handled.
        return true;
    }

    /*
     * Called if the query text is changed when a search filter in the
     * SearchView is active. The new search term is in newText
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        /*
         * If the search filter is an empty string, set the new search term to null
         * to show all contacts
         */
        if (TextUtils.isEmpty(newText)) {
            // Empty input becomes null, so an empty string and null count as the same term.
            newText = null;
        }

        /*
         * If the search filter (query) has changed and
         * 1. if the current query display filter exists and the new query is null OR
         * 2. if the current query is null and has a new query OR
         * 3. if the current query does not equal the new query
         * 4. The new query is notified to the fragment
         */
        if ((fragment.searchTerm != null || newText != null) &&
                (fragment.searchTerm == null || !fragment.searchTerm.equals(newText))) {
            /*
             * Doesn't match filter: sets new query and restarts loader
             */
            fragment.searchTerm = newText;
            // The loader restarts only on a real change; null to null or an equal term skips the
            // reload.
            fragment.searchQueryChanged = true;
            fragment.getLoaderManager().restartLoader(ContactsQuery.QUERY_ID, null, fragment);
        }
        return true;
    }
}
