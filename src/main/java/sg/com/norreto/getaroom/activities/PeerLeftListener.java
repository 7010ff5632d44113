package sg.com.norreto.getaroom.activities;

import android.content.DialogInterface;

/**
 * Listener to exit the call after the peer has left the room.
 */
class PeerLeftListener implements DialogInterface.OnClickListener {
    final RoomFragment fragment;

    PeerLeftListener(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Exit goes through the presenter, the same as a confirmed exit.
        fragment.presenter.exitCall();
    }
}
