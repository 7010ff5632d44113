package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to do nothing when an option is selected on the corresponding dialog. Use this
 * when the dialog should just be dismissed without further action.
 */
class EmptyDialogListener implements DialogInterface.OnClickListener {
    final ContactsLoaderFragment fragment;

    EmptyDialogListener(ContactsLoaderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * No action: the dialog dismisses itself after a button click.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
