package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to handle cancel actions in room exit dialog
 */
class EmptyRoomDialogListener implements DialogInterface.OnClickListener {
    final RoomFragment fragment;

    EmptyRoomDialogListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * No action: answering no dismisses the dialog and keeps the call.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        //Empty
    }
}
