package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to handle the confirmation actions in room exit dialog
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final RoomFragment fragment;

    ExitConfirmListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Confirmed exit is handed to the presenter; the fragment is not finished here.
        fragment.presenter.exitCall();
    }
}
