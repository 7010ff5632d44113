/*
 * Dialog click handler that passes a chosen contact's name, email and photo reference, plus the
 * fragment's caller email, to the fragment's contacts listener, then checks that contact's list
 * row if row highlighting is on.
 */
package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to simply notify the caller that the contact has been selected.
 */
class ContactSelectListener implements DialogInterface.OnClickListener {
    /**
     * List row index of the chosen contact, used only when highlighting is enabled.
     */
    final int position;
    final String photoUri;
    final String email;
    final String displayName;
    final ContactsLoaderFragment fragment;

    ContactSelectListener(ContactsLoaderFragment fragment, String displayName,
                          String email, String photoUri, int position) {
        this.fragment = fragment;
        this.displayName = displayName;
        this.email = email;
        this.photoUri = photoUri;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The caller email is read from the fragment at click time, not fixed when the listener is
        // built.
        fragment.contactsListener.onContactSelected(displayName, email, photoUri, fragment.callerEmail);
        /*
         * Highlight the selected row if enabled
         */
        if (fragment.highlightSelectedItem) {
            fragment.getListView().setItemChecked(position, true);
        }
    }
}
